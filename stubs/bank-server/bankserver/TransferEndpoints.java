package bankserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import static bankserver.BankServer.BankError;
import static bankserver.BankServer.Session;
import static bankserver.BankServer.ok;
import static bankserver.BankServer.requireSession;
import static bankserver.Endpoints.customer;
import static bankserver.Endpoints.string;

/**
 * Stands in for the bank's server: the endpoints of the app's Transfer part, acting on the server's state.
 * Account management (hide, nickname, widgets), transfers between the customer's own accounts and to saved
 * recipients (confirmed by OTP), the recipients and the scheduled transfers. It also serves validate/otp for
 * every part: an endpoint that needs an OTP calls awaitOtp with the action the OTP confirms.
 */
class TransferEndpoints {

    static final String FUNDS_TRANSFER = "fundsTransfer";

    /** What an OTP confirms: run once validate/otp has the right OTP; returns the reply's responseData. */
    interface Confirmed {
        JsonObject complete() throws BankError;
    }

    /** The actions waiting for an OTP, by session and service. */
    private static final Map<Session, Map<String, Confirmed>> PENDING = new WeakHashMap<>();

    /** The account numbers whose holder's name a session has been shown, ready to be saved as recipients once confirmed. */
    private static final Map<Session, Set<String>> NAME_CHECKED = new WeakHashMap<>();

    /** Makes the OTP for the service (sent as an SMS) and keeps the action it confirms; a new one replaces the old. */
    static String awaitOtp(BankServer server, Session session, String service, Confirmed action) {
        PENDING.computeIfAbsent(session, s -> new HashMap<>()).put(service, action);
        return server.makeOtp(session, service);
    }

    static void register(BankServer server) {

        server.on("validate/otp", (session, request, exchange) -> {
            requireSession(session);
            String service = string(request, "otpService");
            BankServer.checkOtp(session, service, string(request, "otp"));
            Map<String, Confirmed> pending = PENDING.get(session);
            Confirmed action = pending == null ? null : pending.remove(service);
            return ok(action == null ? message("Your OTP has been verified.") : action.complete());
        });

        server.on("account/updatehidestatus", (session, request, exchange) -> {
            JsonObject account = ownAccount(server, requireSession(session), string(request, "accountNo"));
            boolean hide = request.get("isHideStatus").getAsBoolean();
            account.addProperty("isHideStatus", hide);
            return ok(message(hide ? "The account is hidden." : "The account is shown again."));
        });

        server.on("user/updatenickname", (session, request, exchange) -> {
            JsonObject account = ownAccount(server, requireSession(session), string(request, "accountNo"));
            String nickName = string(request, "nickName").trim();
            if (nickName.length() > 30) {
                throw new BankError(400, "A nickname can have at most 30 characters.");
            }
            account.addProperty("nickName", nickName);
            return ok(message(nickName.isEmpty() ? "The nickname has been removed." : "The nickname has been updated."));
        });

        server.on("billpay/statusupdate", (session, request, exchange) -> {
            boolean on = request.get("billPayStatus").getAsBoolean();
            requireSession(session).user.addProperty("billPayStatus", on);
            return ok(message(on ? "The bill pay widget is enabled." : "The bill pay widget is disabled."));
        });

        server.on("update/showtotalbalance", (session, request, exchange) -> {
            boolean on = request.get("showTotalBalance").getAsBoolean();
            requireSession(session).user.addProperty("showTotalBalance", on);
            JsonObject responseData = message(on ? "Total balances will be shown on your accounts." : "Total balances will no longer be shown.");
            responseData.addProperty("showTotalBalance", on);
            return ok(responseData);
        });

        server.on("list/thirdpartybeneficiary", (session, request, exchange) ->
                ok(recipients(server, requireSession(session)).deepCopy()));

        server.on("add/thirdpartybeneficiary", (session, request, exchange) -> addRecipient(server, requireSession(session), request));

        server.on("delete/thirdpartybeneficiary", (session, request, exchange) -> {
            JsonArray recipients = recipients(server, requireSession(session));
            int deleted = 0;
            for (JsonElement wanted : request.getAsJsonArray("beneficiaryList")) {
                String id = string(wanted.getAsJsonObject(), "thirdPartyBeneficiaryId");
                String accountNo = string(wanted.getAsJsonObject(), "accountNumber");
                for (Iterator<JsonElement> it = recipients.iterator(); it.hasNext(); ) {
                    JsonObject recipient = it.next().getAsJsonObject();
                    if (string(recipient, "thirdPartyBeneficiaryId").equals(id) && string(recipient, "recipientBankAcc").equals(accountNo)) {
                        it.remove();
                        deleted++;
                    }
                }
            }
            if (deleted == 0) {
                throw new BankError(404, "The recipient was not found.");
            }
            return ok(message("The recipient has been deleted."));
        });

        server.on("funds/transfer", (session, request, exchange) -> {
            Transfer transfer = new Transfer(server, requireSession(session), request);
            transfer.check();
            awaitOtp(server, session, FUNDS_TRANSFER, transfer::complete);
            JsonObject response = new JsonObject();
            response.addProperty("otpForService", FUNDS_TRANSFER);
            JsonObject responseData = message("Your transfer request has been received. Enter the OTP sent to your registered mobile number to confirm it.");
            responseData.add("response", response);
            return ok(responseData);
        });

        server.on("list/scheduled/transfers", (session, request, exchange) -> {
            JsonArray list = new JsonArray();
            for (JsonElement element : scheduled(server, requireSession(session))) {
                JsonObject item = new JsonObject();
                for (String field : new String[]{"amount", "transDate", "targetAccType", "toAcc"}) {
                    item.add(field, element.getAsJsonObject().get(field));
                }
                list.add(item);
            }
            return ok(list);
        });
    }

    /**
     * A recipient must hold an account at this bank. The first request for a number answers with the holder's name
     * (nextStep checkThirdPartyBeneficiaryName), which the app compares with the typed one; the user's confirmation,
     * the next request for that number, saves the recipient.
     */
    private static JsonObject addRecipient(BankServer server, Session session, JsonObject request) throws BankError {
        String name = string(request, "beneficiaryName").trim();
        String accountNo = string(request, "recipientBankAcc").trim();
        if (name.isEmpty() || accountNo.isEmpty()) {
            throw new BankError(400, "The recipient's name and account number are required.");
        }
        JsonObject customer = customer(server, session);
        if (find(customer.getAsJsonArray("accounts"), accountNo) != null) {
            throw new BankError(400, "The account number can't be added: it is one of your own accounts.");
        }
        for (JsonElement recipient : recipients(server, session)) {
            if (string(recipient.getAsJsonObject(), "recipientBankAcc").equals(accountNo)) {
                throw new BankError(400, "This account is already one of your recipients.");
            }
        }
        String holderId = holderOf(server, accountNo);
        if (holderId == null) {
            throw new BankError(404, "No account with this number was found at the bank.");
        }
        String holderName = holderName(server, holderId);
        Set<String> checked = NAME_CHECKED.computeIfAbsent(session, s -> new HashSet<>());
        if (!checked.remove(accountNo)) {
            checked.add(accountNo);
            JsonObject responseData = new JsonObject();
            responseData.addProperty("nextStep", Steps.CHECK_NAME);
            responseData.addProperty("fullName", holderName);
            return ok(responseData);
        }
        JsonObject recipient = new JsonObject();
        recipient.addProperty("thirdPartyBeneficiaryId", nextBeneficiaryId(server));
        recipient.addProperty("beneficiaryName", name);
        recipient.addProperty("recipientBankAcc", accountNo);
        recipient.addProperty("accountType", find(server.state.getAsJsonObject("customers").getAsJsonObject(holderId).getAsJsonArray("accounts"), accountNo).get("accountType").getAsString());
        recipient.addProperty("customerId", holderId);
        recipients(server, session).add(recipient);
        JsonObject responseData = message(name + " has been added to your recipients.");
        responseData.addProperty("nextStep", Steps.ADDED);
        responseData.add("response", recipient.deepCopy());
        return ok(responseData);
    }

    /** The nextStep values of add/thirdpartybeneficiary. */
    private static final class Steps {
        static final String CHECK_NAME = "checkThirdPartyBeneficiaryName";
        static final String ADDED = "addRecipientSuccess";
    }

    /**
     * A funds/transfer request: checked when it arrives, carried out (or, dated ahead or recurring, scheduled)
     * once its OTP is confirmed.
     */
    private static final class Transfer {
        final BankServer server;
        final Session session;
        final JsonObject request;
        final JsonObject customer;
        JsonObject debit;
        JsonObject credit;
        String creditCustomerId;
        BigDecimal amount;
        Date date;

        Transfer(BankServer server, Session session, JsonObject request) {
            this.server = server;
            this.session = session;
            this.request = request;
            this.customer = customer(server, session);
        }

        void check() throws BankError {
            String debitNo = string(request.getAsJsonObject("debitFrom"), "accountNo");
            String creditNo = string(request.getAsJsonObject("creditTo"), "accountNo");
            debit = find(customer.getAsJsonArray("accounts"), debitNo);
            if (debit == null || Endpoints.isLoan(debit)) {
                throw new BankError(400, "Transfers can only be made from one of your deposit accounts.");
            }
            if ("SOMEONE_ELSE".equals(string(request, "transferType"))) {
                boolean saved = false;
                for (JsonElement recipient : recipients(server, session)) {
                    saved |= string(recipient.getAsJsonObject(), "recipientBankAcc").equals(creditNo);
                }
                creditCustomerId = saved ? holderOf(server, creditNo) : null;
                if (creditCustomerId == null) {
                    throw new BankError(400, "The recipient is not one of your saved recipients.");
                }
            } else {
                creditCustomerId = string(session.user, "customerId");
            }
            credit = find(server.state.getAsJsonObject("customers").getAsJsonObject(creditCustomerId).getAsJsonArray("accounts"), creditNo);
            if (credit == null || credit == debit) {
                throw new BankError(400, credit == null ? "The account to credit was not found." : "The from and to accounts must differ.");
            }
            String loanPayType = string(request, "loanPayType");
            amount = amount(request.getAsJsonObject("debitFrom").getAsJsonObject("transactionAmount"));
            if (amount.signum() == 0 && Endpoints.isLoan(credit) && !loanPayType.isEmpty()) {
                amount = "LoanPayOff".equals(loanPayType) ? balance(credit, "principleBalance") : installment(server, credit);
            }
            if (amount.signum() <= 0) {
                throw new BankError(400, "Please enter a valid amount.");
            }
            if (Endpoints.isLoan(credit) && amount.compareTo(balance(credit, "principleBalance")) > 0) {
                throw new BankError(400, "The payment is more than the loan's outstanding balance.");
            }
            if (amount.compareTo(balance(debit, "availableBalance")) > 0) {
                throw new BankError(400, "Insufficient funds: the amount is more than the available balance of the account.");
            }
            date = transactionDate();
            if (date.before(today())) {
                throw new BankError(400, "The transaction date can't be in the past.");
            }
        }

        /** Moves the money now, or keeps the transfer in the scheduled list when it is dated ahead or recurring. */
        JsonObject complete() throws BankError {
            check();
            String shown = "$" + amount.toPlainString();
            boolean recurring = "Recurring".equals(string(request, "paySchedule"));
            if (recurring || date.after(today())) {
                JsonObject entry = new JsonObject();
                entry.addProperty("amount", amount.toPlainString());
                entry.addProperty("transDate", new SimpleDateFormat("MM/dd/yyyy").format(date));
                entry.addProperty("targetAccType", credit.get("accountType").getAsString());
                entry.addProperty("toAcc", credit.get("accountNo").getAsString());
                entry.addProperty("fromAcc", debit.get("accountNo").getAsString());
                entry.addProperty("frequency", string(request, "frequency"));
                entry.addProperty("expirationDate", string(request, "expirationDate"));
                entry.addProperty("transferType", string(request, "transferType"));
                entry.addProperty("loanPayType", string(request, "loanPayType"));
                scheduled(server, session).add(entry);
                return message("Your transfer of " + shown + " has been scheduled for " + entry.get("transDate").getAsString()
                        + (recurring ? ", repeating " + string(request, "frequency") : "") + ".");
            }
            String reference = "FT" + System.currentTimeMillis() % 100000000;
            String to = Endpoints.isLoan(credit) ? "Loan payment to " : "Transfer to ";
            post(customer, debit, amount.negate(), to + mask(credit), reference);
            JsonObject creditCustomer = server.state.getAsJsonObject("customers").getAsJsonObject(creditCustomerId);
            post(creditCustomer, credit, amount, "Transfer from " + (creditCustomer == customer ? mask(debit) : holderName(server, string(session.user, "customerId"))), reference);
            return message("Your transfer of " + shown + " from " + mask(debit) + " to " + mask(credit) + " is complete. Reference " + reference + ".");
        }

        /** The date as the app sends it: M/d/yyyy in the US, MM-dd-yyyy or dd/MM/yyyy elsewhere. */
        private Date transactionDate() throws BankError {
            String text = string(request, "transactionDate");
            String pattern = text.contains("-") ? "MM-dd-yyyy" : "US".equals(string(session.user, "geo")) ? "M/d/yyyy" : "dd/MM/yyyy";
            try {
                SimpleDateFormat format = new SimpleDateFormat(pattern);
                format.setLenient(false);
                return format.parse(text);
            } catch (ParseException e) {
                throw new BankError(400, "Please choose a transaction date.");
            }
        }
    }

    /** Adds the amount to the account's balances (a loan's principal goes down) and records the transaction. */
    private static void post(JsonObject customer, JsonObject account, BigDecimal amount, String description, String reference) {
        if (Endpoints.isLoan(account)) {
            setBalance(account, "principleBalance", balance(account, "principleBalance").subtract(amount.abs()));
        } else {
            setBalance(account, "availableBalance", balance(account, "availableBalance").add(amount));
            if (account.has("principleBalance")) {
                setBalance(account, "principleBalance", balance(account, "principleBalance").add(amount));
            }
        }
        if (!customer.has("transactions")) {
            customer.add("transactions", new JsonArray());
        }
        JsonObject transaction = new JsonObject();
        transaction.addProperty("accountNo", account.get("accountNo").getAsString());
        transaction.addProperty("date", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        transaction.addProperty("description", description);
        transaction.addProperty("amount", amount.setScale(2).toPlainString());
        transaction.addProperty("runningBalance", balance(account, Endpoints.isLoan(account) ? "principleBalance" : "availableBalance").toPlainString());
        transaction.addProperty("reference", reference);
        customer.getAsJsonArray("transactions").add(transaction);
    }

    private static JsonObject ownAccount(BankServer server, Session session, String accountNo) throws BankError {
        JsonObject account = find(customer(server, session).getAsJsonArray("accounts"), accountNo);
        if (account == null) {
            throw new BankError(404, "The account was not found.");
        }
        return account;
    }

    static JsonObject find(JsonArray accounts, String accountNo) {
        for (JsonElement account : accounts) {
            if (account.getAsJsonObject().get("accountNo").getAsString().equals(accountNo)) {
                return account.getAsJsonObject();
            }
        }
        return null;
    }

    /** The id of the customer holding the account, or null. */
    private static String holderOf(BankServer server, String accountNo) {
        for (Map.Entry<String, JsonElement> customer : server.state.getAsJsonObject("customers").entrySet()) {
            if (find(customer.getValue().getAsJsonObject().getAsJsonArray("accounts"), accountNo) != null) {
                return customer.getKey();
            }
        }
        return null;
    }

    /** A customer's name: the one its user signs in with, or the customer record's own. */
    private static String holderName(BankServer server, String customerId) {
        for (JsonElement user : server.state.getAsJsonArray("users")) {
            if (string(user.getAsJsonObject(), "customerId").equals(customerId)) {
                return string(user.getAsJsonObject(), "customerName");
            }
        }
        return string(server.state.getAsJsonObject("customers").getAsJsonObject(customerId), "customerName");
    }

    private static JsonArray recipients(BankServer server, Session session) {
        return list(customer(server, session), "recipients");
    }

    private static JsonArray scheduled(BankServer server, Session session) {
        return list(customer(server, session), "scheduledTransfers");
    }

    private static JsonArray list(JsonObject customer, String name) {
        if (!customer.has(name)) {
            customer.add(name, new JsonArray());
        }
        return customer.getAsJsonArray(name);
    }

    private static String nextBeneficiaryId(BankServer server) {
        int last = 1000;
        for (Map.Entry<String, JsonElement> customer : server.state.getAsJsonObject("customers").entrySet()) {
            for (JsonElement recipient : list(customer.getValue().getAsJsonObject(), "recipients")) {
                last = Math.max(last, Integer.parseInt(string(recipient.getAsJsonObject(), "thirdPartyBeneficiaryId").replaceAll("\\D", "")));
            }
        }
        return "TPB" + (last + 1);
    }

    /** The installment due on a loan: its own installmentAmount, or the one the seed keeps for it. */
    private static BigDecimal installment(BankServer server, JsonObject loan) throws BankError {
        JsonObject seeded = server.state.getAsJsonObject("loanInstallments");
        JsonElement due = loan.has("installmentAmount") ? loan.get("installmentAmount")
                : seeded == null ? null : seeded.get(loan.get("accountNo").getAsString());
        if (due != null) {
            return new BigDecimal(due.getAsString()).setScale(2);
        }
        throw new BankError(400, "No installment is due on this loan.");
    }

    private static BigDecimal amount(JsonObject money) throws BankError {
        try {
            return new BigDecimal(string(money, "amount").replace(",", "")).setScale(2, BigDecimal.ROUND_UNNECESSARY);
        } catch (RuntimeException e) {
            throw new BankError(400, "Please enter a valid amount.");
        }
    }

    static BigDecimal balance(JsonObject account, String which) {
        return new BigDecimal(account.getAsJsonObject(which).get("amount").getAsString()).setScale(2);
    }

    private static void setBalance(JsonObject account, String which, BigDecimal amount) {
        account.getAsJsonObject(which).addProperty("amount", amount.setScale(2).toPlainString());
    }

    private static Date today() {
        try {
            SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
            return day.parse(day.format(new Date()));
        } catch (ParseException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String mask(JsonObject account) {
        String no = account.get("accountNo").getAsString();
        return "*" + no.substring(Math.max(0, no.length() - 4));
    }

    static JsonObject message(String text) {
        JsonObject responseData = new JsonObject();
        responseData.addProperty("message", text);
        return responseData;
    }
}
