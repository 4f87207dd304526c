package bankserver;

/** Stands in for the bank's server: the endpoints of the app's PositivePay part, acting on the server's state. */
class PositivePayEndpoints {

    static void register(BankServer server) {
    }
}
