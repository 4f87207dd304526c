package bankserver;

/** Stands in for the bank's server: the endpoints of the app's StopPayment part, acting on the server's state. */
class StopPaymentEndpoints {

    static void register(BankServer server) {
    }
}
