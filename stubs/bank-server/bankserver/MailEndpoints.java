package bankserver;

/** Stands in for the bank's server: the endpoints of the app's Mail part, acting on the server's state. */
class MailEndpoints {

    static void register(BankServer server) {
    }
}
