package bankserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.format.ResolverStyle;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import static bankserver.BankServer.BankError;
import static bankserver.BankServer.ok;
import static bankserver.BankServer.requireSession;
import static bankserver.Endpoints.string;

/**
 * Stands in for the bank's server: the endpoints of the app's InterBank part, acting on the server's state.
 * A customer's saved inter-bank recipients and transfers live in customers.&lt;id&gt;.interBankRecipients and
 * interBankTransfers; an IFSC code is valid when state.ifscBranches names it; state.interBankTransferTypes holds
 * each transfer type's timing and amount limits. A transfer dated today is processed at once (its amount leaves
 * the from account); one dated later is kept PENDING until deleted.
 */
class InterBankEndpoints {

    /** The date the app sends: dd/MM/yyyy from the form, d/M/yyyy from its date picker. */
    private static final DateTimeFormatter APP_DATE = DateTimeFormatter.ofPattern("d/M/uuuu").withResolverStyle(ResolverStyle.STRICT);
    private static final DateTimeFormatter SHOWN_DATE = DateTimeFormatter.ofPattern("dd/MM/yyyy");

    static void register(BankServer server) {

        server.on("in/interBankTransfer/recipientList", (session, request, exchange) -> {
            JsonArray recipients = new JsonArray();
            for (JsonElement element : list(server, session, "interBankRecipients")) {
                JsonObject recipient = element.getAsJsonObject();
                JsonObject shown = new JsonObject();
                for (String field : new String[]{"recipientName", "recipientAccountNo", "recipientIFSC", "recipientBank", "recipientId", "recipientAccountType"}) {
                    shown.add(field, recipient.get(field));
                }
                recipients.add(shown);
            }
            return ok(recipients);
        });

        server.on("in/interBankTransfer/getTIme", (session, request, exchange) -> {
            requireSession(session);
            JsonObject type = transferType(server, string(request, "transactionType"));
            StringBuilder note = new StringBuilder(type.get("label").getAsString() + " transfers are " + type.get("timing").getAsString() + ".");
            note.append(" Minimum amount ").append(type.get("minAmount").getAsString());
            if (type.has("maxAmount")) {
                note.append(", maximum ").append(type.get("maxAmount").getAsString());
            }
            return message(note.append(".").toString());
        });

        server.on("in/interBankTransfer/getTransactionSchedule", (session, request, exchange) -> {
            requireSession(session);
            transferType(server, string(request, "transactionType"));
            JsonArray dates = new JsonArray();
            for (LocalDate date : schedule(request)) {
                dates.add(date.format(SHOWN_DATE));
            }
            JsonObject responseData = new JsonObject();
            responseData.add("transactionSchedule", dates);
            return ok(responseData);
        });

        server.on("in/interBankTransfer/processTransaction", (session, request, exchange) -> processTransaction(server, session, request));

        server.on("in/interBankTransfer/ifscSearch", (session, request, exchange) -> {
            requireSession(session);
            JsonObject branch = branch(server, string(request, "ifscCode"));
            JsonObject responseData = new JsonObject();
            responseData.add("bankName", branch.get("bankName"));
            responseData.add("branchName", branch.get("branchName"));
            return ok(responseData);
        });

        server.on("in/interBankTransfer/addRecipient", (session, request, exchange) -> {
            JsonArray recipients = list(server, session, "interBankRecipients");
            String accountNo = string(request, "recipientAccountNo").trim();
            JsonObject branch = branch(server, string(request, "recipientIFSC"));
            String ifsc = branch.get("ifscCode").getAsString();
            if (string(request, "recipientName").trim().isEmpty() || !accountNo.matches("\\d{3,20}")) {
                throw new BankError(400, "Enter the recipient's name and an account number of 3 to 20 digits");
            }
            boolean knownType = false;
            for (JsonElement type : server.state.getAsJsonObject("defaultProfile").getAsJsonObject("systemConfiguration")
                    .getAsJsonObject("pagewiseConfig").getAsJsonObject("interBankTransfer").getAsJsonArray("recipientAccountTypes")) {
                knownType |= type.getAsJsonObject().get("code").getAsString().equals(string(request, "recipientAccountType"));
            }
            if (!knownType) {
                throw new BankError(400, "Select the recipient's account type");
            }
            for (JsonElement element : recipients) {
                JsonObject recipient = element.getAsJsonObject();
                if (recipient.get("recipientAccountNo").getAsString().equals(accountNo) && recipient.get("recipientIFSC").getAsString().equals(ifsc)) {
                    throw new BankError(400, "This account is already a saved recipient as " + recipient.get("recipientName").getAsString());
                }
            }
            JsonObject recipient = new JsonObject();
            recipient.addProperty("recipientId", "IBR" + next(server));
            recipient.addProperty("recipientName", string(request, "recipientName").trim());
            recipient.addProperty("recipientAccountNo", accountNo);
            recipient.addProperty("recipientAccountType", string(request, "recipientAccountType"));
            recipient.addProperty("recipientIFSC", ifsc);
            recipient.addProperty("recipientBank", string(request, "recipientBank").trim());
            recipient.addProperty("recipientBranch", string(request, "recipientBranch").trim());
            recipients.add(recipient);
            return message("Recipient " + recipient.get("recipientName").getAsString() + " added successfully");
        });

        server.on("in/interBankTransfer/getPendingTransactions", (session, request, exchange) -> transfers(server, session, "PENDING"));

        server.on("in/interBankTransfer/getTransactions", (session, request, exchange) -> transfers(server, session, "COMPLETED"));

        server.on("in/interBankTransfer/deleteTransaction", (session, request, exchange) -> {
            for (Iterator<JsonElement> it = list(server, session, "interBankTransfers").iterator(); it.hasNext(); ) {
                JsonObject transfer = it.next().getAsJsonObject();
                if (transfer.get("transactionId").getAsString().equals(string(request, "transactionId"))) {
                    if (!"PENDING".equals(transfer.get("status").getAsString())) {
                        throw new BankError(400, "Transaction " + string(request, "transactionId") + " has already been processed and cannot be deleted");
                    }
                    it.remove();
                    return message("Transaction " + string(request, "transactionId") + " deleted successfully");
                }
            }
            throw new BankError(400, "No pending transaction " + string(request, "transactionId"));
        });
    }

    /** Checks the transfer whole, then pays today's run from the account and keeps the later runs pending. */
    private static JsonObject processTransaction(BankServer server, BankServer.Session session, JsonObject request) throws BankError {
        JsonObject recipient = null;
        for (JsonElement element : list(server, session, "interBankRecipients")) {
            if (element.getAsJsonObject().get("recipientId").getAsString().equals(string(request, "recipientId"))) {
                recipient = element.getAsJsonObject();
            }
        }
        if (recipient == null) {
            throw new BankError(400, "Select a saved recipient");
        }
        JsonObject account = null;
        for (JsonElement element : Endpoints.customer(server, session).getAsJsonArray("accounts")) {
            JsonObject candidate = element.getAsJsonObject();
            if (candidate.get("accountNo").getAsString().equals(string(request, "fromAccountNo")) && !Endpoints.isLoan(candidate)) {
                account = candidate;
            }
        }
        if (account == null) {
            throw new BankError(400, "Select one of your accounts to transfer from");
        }
        BigDecimal amount;
        try {
            amount = new BigDecimal(string(request, "amount").replace(",", "").trim()).setScale(2);
        } catch (ArithmeticException | NumberFormatException e) {
            amount = BigDecimal.ZERO;
        }
        if (amount.signum() <= 0) {
            throw new BankError(400, "Enter an amount above zero");
        }
        JsonObject type = transferType(server, string(request, "transactionType"));
        String label = type.get("label").getAsString();
        if (amount.compareTo(new BigDecimal(type.get("minAmount").getAsString())) < 0) {
            throw new BankError(400, label + " transfers must be at least " + type.get("minAmount").getAsString());
        }
        if (type.has("maxAmount") && amount.compareTo(new BigDecimal(type.get("maxAmount").getAsString())) > 0) {
            throw new BankError(400, label + " transfers cannot be more than " + type.get("maxAmount").getAsString());
        }
        List<LocalDate> runs = schedule(request);
        LocalDate today = LocalDate.now();
        if (runs.get(0).isBefore(today)) {
            throw new BankError(400, "The transaction date cannot be in the past");
        }
        BigDecimal available = new BigDecimal(account.getAsJsonObject("availableBalance").get("amount").getAsString());
        boolean payNow = runs.get(0).equals(today);
        if (payNow && amount.compareTo(available) > 0) {
            throw new BankError(400, "Insufficient balance: the account has " + available.toPlainString() + " available");
        }

        JsonArray transfers = list(server, session, "interBankTransfers");
        String firstId = null;
        for (LocalDate run : runs) {
            JsonObject transfer = new JsonObject();
            transfer.addProperty("transactionId", "IBT" + next(server));
            transfer.addProperty("recipientId", recipient.get("recipientId").getAsString());
            transfer.addProperty("recipientName", recipient.get("recipientName").getAsString());
            transfer.addProperty("recipientBank", recipient.get("recipientBank").getAsString());
            transfer.addProperty("fromAccountNo", account.get("accountNo").getAsString());
            transfer.addProperty("transactionDate", run.toString());
            transfer.addProperty("amount", amount.toPlainString());
            transfer.addProperty("transactionType", label);
            transfer.addProperty("status", run.equals(today) ? "COMPLETED" : "PENDING");
            transfers.add(transfer);
            firstId = firstId == null ? transfer.get("transactionId").getAsString() : firstId;
        }
        if (payNow) {
            for (String balance : new String[]{"availableBalance", "principleBalance"}) {
                JsonObject held = account.getAsJsonObject(balance);
                held.addProperty("amount", new BigDecimal(held.get("amount").getAsString()).subtract(amount).setScale(2).toPlainString());
            }
            // the account's own history (customers.<id>.transactions.<accountNo>, the Accounts part's) gains the debit
            JsonObject customer = Endpoints.customer(server, session);
            if (!customer.has("transactions")) {
                customer.add("transactions", new JsonObject());
            }
            JsonObject histories = customer.getAsJsonObject("transactions");
            if (!histories.has(account.get("accountNo").getAsString())) {
                histories.add(account.get("accountNo").getAsString(), new JsonArray());
            }
            JsonObject debit = new JsonObject();
            debit.addProperty("date", today.toString());
            debit.addProperty("description", label + " TO " + recipient.get("recipientName").getAsString().toUpperCase(Locale.ROOT));
            debit.addProperty("reference", label + " " + firstId);
            debit.addProperty("amount", amount.negate().toPlainString());
            histories.getAsJsonArray(account.get("accountNo").getAsString()).add(debit);
        }
        String what = label + " transfer of " + amount.toPlainString() + " to " + recipient.get("recipientName").getAsString();
        if (runs.size() > 1) {
            return message(what + " scheduled " + runs.size() + " times from " + runs.get(0).format(SHOWN_DATE) + ". Transaction ID " + firstId);
        }
        return message(payNow ? what + " processed successfully. Transaction ID " + firstId
                : what + " scheduled for " + runs.get(0).format(SHOWN_DATE) + ". Transaction ID " + firstId);
    }

    /** The run dates of a transfer: its date, then every week or month after for noOftransactions runs ("d" runs once). */
    private static List<LocalDate> schedule(JsonObject request) throws BankError {
        LocalDate first;
        try {
            first = LocalDate.parse(string(request, "transactionDate").trim(), APP_DATE);
        } catch (DateTimeParseException e) {
            throw new BankError(400, "Enter the transaction date as dd/MM/yyyy");
        }
        String frequency = string(request, "frequency");
        if (!frequency.matches("[dwm]")) {
            throw new BankError(400, "Select a frequency");
        }
        int count;
        try {
            count = "d".equals(frequency) ? 1 : Integer.parseInt(string(request, "noOftransactions"));
        } catch (NumberFormatException e) {
            count = 0;
        }
        if (count < 1 || count > 12) {
            throw new BankError(400, "The number of transfers must be between 1 and 12");
        }
        List<LocalDate> runs = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            runs.add("w".equals(frequency) ? first.plusWeeks(i) : first.plusMonths(i));
        }
        return runs;
    }

    /** The customer's transfers in the status, latest first, with the fields the app lists. */
    private static JsonObject transfers(BankServer server, BankServer.Session session, String status) throws BankError {
        List<JsonObject> matching = new ArrayList<>();
        for (JsonElement element : list(server, session, "interBankTransfers")) {
            if (status.equals(element.getAsJsonObject().get("status").getAsString())) {
                matching.add(element.getAsJsonObject());
            }
        }
        matching.sort(Comparator.comparing((JsonObject t) -> t.get("transactionDate").getAsString()).reversed());
        JsonArray shown = new JsonArray();
        for (JsonObject transfer : matching) {
            JsonObject row = new JsonObject();
            for (String field : new String[]{"transactionId", "recipientName", "recipientBank", "transactionDate", "amount", "transactionType"}) {
                row.add(field, transfer.get(field));
            }
            shown.add(row);
        }
        return ok(shown);
    }

    /** One of the signed-in customer's inter-bank lists, made empty when the customer has none yet. */
    private static JsonArray list(BankServer server, BankServer.Session session, String name) throws BankError {
        JsonObject customer = Endpoints.customer(server, requireSession(session));
        if (!customer.has(name)) {
            customer.add(name, new JsonArray());
        }
        return customer.getAsJsonArray(name);
    }

    private static JsonObject transferType(BankServer server, String code) throws BankError {
        JsonObject types = server.state.getAsJsonObject("interBankTransferTypes");
        if (!types.has(code.toLowerCase(Locale.ROOT))) {
            throw new BankError(400, "Select NEFT, RTGS or IMPS");
        }
        return types.getAsJsonObject(code.toLowerCase(Locale.ROOT));
    }

    /** The branch an IFSC code names (the code is four letters, a zero and six letters or digits). */
    private static JsonObject branch(BankServer server, String ifscCode) throws BankError {
        String code = ifscCode.trim().toUpperCase(Locale.ROOT);
        if (!code.matches("[A-Z]{4}0[A-Z0-9]{6}")) {
            throw new BankError(400, "Invalid IFSC code format");
        }
        for (JsonElement branch : server.state.getAsJsonArray("ifscBranches")) {
            if (branch.getAsJsonObject().get("ifscCode").getAsString().equals(code)) {
                return branch.getAsJsonObject();
            }
        }
        throw new BankError(400, "No bank branch has the IFSC code " + code);
    }

    private static int next(BankServer server) {
        int next = server.state.get("interBankSequence").getAsInt();
        server.state.addProperty("interBankSequence", next + 1);
        return next;
    }

    private static JsonObject message(String text) {
        JsonObject responseData = new JsonObject();
        responseData.addProperty("message", text);
        return ok(responseData);
    }
}
