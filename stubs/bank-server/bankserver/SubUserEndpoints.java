package bankserver;

/** Stands in for the bank's server: the endpoints of the app's SubUser part, acting on the server's state. */
class SubUserEndpoints {

    static void register(BankServer server) {
    }
}
