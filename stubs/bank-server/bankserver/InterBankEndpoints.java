package bankserver;

/** Stands in for the bank's server: the endpoints of the app's InterBank part, acting on the server's state. */
class InterBankEndpoints {

    static void register(BankServer server) {
    }
}
