package bankserver;

/** Stands in for the bank's server: the endpoints of the app's Accounts part, acting on the server's state. */
class AccountsEndpoints {

    static void register(BankServer server) {
    }
}
