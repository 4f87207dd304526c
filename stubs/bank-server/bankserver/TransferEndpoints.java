package bankserver;

/** Stands in for the bank's server: the endpoints of the app's Transfer part, acting on the server's state. */
class TransferEndpoints {

    static void register(BankServer server) {
    }
}
