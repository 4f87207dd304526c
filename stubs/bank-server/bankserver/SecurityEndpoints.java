package bankserver;

/** Stands in for the bank's server: the endpoints of the app's Security part, acting on the server's state. */
class SecurityEndpoints {

    static void register(BankServer server) {
    }
}
