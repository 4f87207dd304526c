package bankserver;

/** Stands in for the bank's server: the endpoints of the app's Wire part, acting on the server's state. */
class WireEndpoints {

    static void register(BankServer server) {
    }
}
