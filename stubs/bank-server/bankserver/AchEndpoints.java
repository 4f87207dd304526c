package bankserver;

/** Stands in for the bank's server: the endpoints of the app's Ach part, acting on the server's state. */
class AchEndpoints {

    static void register(BankServer server) {
    }
}
