/*
 * Each account handler finds the signed-in session's customer, then the account by number, which
 * refuses another customer's account. Every read of transactions() also writes to the shared
 * state: it turns seed "daysAgo" entries into dates and numbers unsequenced entries above the
 * highest sequence, from 1000 up. Exports are kept under state.downloads at a random path and
 * served back by GET file/ only when a token verified with the state's sharedKey names the same
 * user, file name and extension. Statement ids end in a hash of the sharedKey, account number and
 * month, so GET statements/ serves only ids that statementId would produce.
 */
package bankserver;

import com.auth0.jwt.JWTVerifier;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static bankserver.BankServer.BankError;
import static bankserver.BankServer.ok;
import static bankserver.BankServer.requireSession;
import static bankserver.Endpoints.string;

/**
 * Stands in for the bank's server: the endpoints of the app's Accounts part, acting on the server's state.
 * <p>
 * An account's transactions are kept in customers.&lt;customerId&gt;.transactions.&lt;accountNo&gt;, a list of
 * {"date": "yyyy-MM-dd" (or "daysAgo": n in the seed, or "pending": true), "description", "reference",
 * "amount": signed (debits negative), optional "checkNumber", "transcode", "isPaperItem", "principal",
 * "interest", "otherCR", "sequence"}. Whoever moves money appends there and changes the account's balance;
 * running balances are worked out from the account's balance backwards. Statements are made at each month's
 * end, for the months since the account was opened (the last 18 at most); exports and statements are
 * fetched as files (GET file/&lt;token&gt; and GET statements/&lt;id&gt;).
 */
class AccountsEndpoints {

    private static final String[] VIEW_TYPES = {"Standard", "Detailed", "Basic"};
    private static final int STATEMENT_MONTHS = 18;
    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(BankServer server) {

        server.on("account/inquiry", (session, request, exchange) -> {
            JsonObject customer = Endpoints.customer(server, requireSession(session));
            JsonObject account = account(customer, string(request, "accountNo"));
            return ok(wrap("accountSummaryData", summary(server, session, customer, account)));
        });

        server.on("v3/transaction/inquiry", (session, request, exchange) -> {
            JsonObject customer = Endpoints.customer(server, requireSession(session));
            JsonObject account = account(customer, string(request, "accountNo"));
            DateTimeFormatter format = dateFormat(session);
            List<JsonObject> found = filtered(customer, account, request, format);
            int start = request.has("start") ? request.get("start").getAsInt() : 0;
            int end = request.has("length") ? Math.min(found.size(), start + request.get("length").getAsInt()) : found.size();
            Map<String, JsonArray> byDate = new LinkedHashMap<>();
            for (JsonObject transaction : found.subList(Math.min(start, end), end)) {
                String date = transaction.has("pending") ? "" : format.format(date(transaction));
                byDate.computeIfAbsent(date, d -> new JsonArray()).add(reply(transaction, format));
            }
            JsonArray transactions = new JsonArray();
            for (Map.Entry<String, JsonArray> group : byDate.entrySet()) {
                JsonObject day = new JsonObject();
                day.addProperty("date", group.getKey());
                day.add("transactionsData", group.getValue());
                transactions.add(day);
            }
            JsonObject responseData = new JsonObject();
            responseData.addProperty("totalRecords", found.size());
            responseData.add("transactions", transactions);
            return ok(responseData);
        });

        server.on("transaction/inquiry/download", (session, request, exchange) -> {
            JsonObject customer = Endpoints.customer(server, requireSession(session));
            JsonObject account = account(customer, string(request, "accountNo"));
            String format = string(request, "download");
            byte[] content = export(session, customer, account, filtered(customer, account, request, dateFormat(session)), format);
            String path = "exports/" + LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE) + "/" + Long.toHexString(RANDOM.nextLong());
            String accountNo = account.get("accountNo").getAsString();
            JsonObject file = new JsonObject();
            file.addProperty("userId", session.user.get("userName").getAsString());
            file.addProperty("path", path);
            file.addProperty("fileName", "AccountHistory_" + accountNo.substring(accountNo.length() - 4) + "_" + LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE));
            file.addProperty("fileExt", format);
            file.addProperty("contentType", contentType(format));
            file.addProperty("content", Base64.getEncoder().encodeToString(content));
            if (!server.state.has("downloads")) {
                server.state.add("downloads", new JsonObject());
            }
            server.state.getAsJsonObject("downloads").add(path, file);
            JsonObject responseData = new JsonObject();
            for (String field : new String[]{"path", "fileName", "fileExt"}) {
                responseData.add(field, file.get(field));
            }
            return ok(responseData);
        });

        // The file an export made: the token is what the app signed of {userId, date: path, fileName, fileExt}.
        server.on("GET file/", (session, request, exchange) -> {
            String token = exchange.getRequestURI().getPath().substring("/file/".length());
            JsonObject claims;
            try {
                claims = BankServer.GSON.toJsonTree(new JWTVerifier(server.state.get("sharedKey").getAsString()).verify(token)).getAsJsonObject();
            } catch (Exception e) {
                throw new BankError(404, "No such file");
            }
            JsonObject downloads = server.state.getAsJsonObject("downloads");
            JsonObject file = downloads == null ? null : downloads.getAsJsonObject(string(claims, "date"));
            if (file == null || !string(file, "userId").equals(string(claims, "userId"))
                    || !string(file, "fileName").equals(string(claims, "fileName")) || !string(file, "fileExt").equals(string(claims, "fileExt"))) {
                throw new BankError(404, "No such file");
            }
            return file;
        });

        server.on("v3/statement/download", (session, request, exchange) -> {
            JsonObject customer = Endpoints.customer(server, requireSession(session));
            JsonObject account = account(customer, string(request, "accountNumber"));
            String accountNo = account.get("accountNo").getAsString();
            String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/statements/";
            Map<Integer, JsonArray> byYear = new LinkedHashMap<>();
            for (YearMonth month : statementMonths(account)) {
                String id = statementId(server, accountNo, month);
                JsonObject statement = new JsonObject();
                statement.addProperty("month", month.getMonth().getDisplayName(java.time.format.TextStyle.FULL, java.util.Locale.US));
                statement.add("date", wrap("date", new JsonPrimitive(dateFormat(session).format(month.atEndOfMonth()))));
                statement.addProperty("accountNumber", accountNo);
                statement.addProperty("accountTagId", account.get("accountType").getAsString());
                statement.addProperty("statementId", id);
                statement.addProperty("url", base + id + ".pdf");
                byYear.computeIfAbsent(month.getYear(), y -> new JsonArray()).add(statement);
            }
            JsonArray responseData = new JsonArray();
            for (Map.Entry<Integer, JsonArray> year : byYear.entrySet()) {
                JsonObject entry = new JsonObject();
                entry.addProperty("year", String.valueOf(year.getKey()));
                entry.add("statementList", year.getValue());
                responseData.add(entry);
            }
            return ok(responseData);
        });

        // A statement as a PDF: the month's transactions of the account, with its opening and closing balances.
        server.on("GET statements/", (session, request, exchange) -> {
            String id = exchange.getRequestURI().getPath().substring("/statements/".length()).replace(".pdf", "");
            String[] parts = id.split("-");
            for (Map.Entry<String, JsonElement> entry : server.state.getAsJsonObject("customers").entrySet()) {
                JsonObject customer = entry.getValue().getAsJsonObject();
                for (JsonElement element : customer.getAsJsonArray("accounts")) {
                    JsonObject account = element.getAsJsonObject();
                    if (parts.length == 3 && account.get("accountNo").getAsString().equals(parts[0])) {
                        YearMonth month;
                        try {
                            month = YearMonth.parse(parts[1], DateTimeFormatter.ofPattern("yyyyMM"));
                        } catch (DateTimeParseException e) {
                            break;
                        }
                        if (statementId(server, parts[0], month).equals(id) && statementMonths(account).contains(month)) {
                            JsonObject file = new JsonObject();
                            file.addProperty("contentType", "application/pdf");
                            file.addProperty("content", Base64.getEncoder().encodeToString(pdf(statement(server, entry.getKey(), customer, account, month))));
                            return file;
                        }
                    }
                }
            }
            throw new BankError(404, "No such statement");
        });

        // The loans of other customers that the signed-in customer stands surety for.
        server.on("surityGivenRq", (session, request, exchange) -> {
            String customerId = requireSession(session).user.get("customerId").getAsString();
            JsonArray loans = new JsonArray();
            for (Map.Entry<String, JsonElement> entry : server.state.getAsJsonObject("customers").entrySet()) {
                for (JsonElement element : entry.getValue().getAsJsonObject().getAsJsonArray("accounts")) {
                    JsonObject account = element.getAsJsonObject();
                    for (JsonElement guarantor : account.has("guarantorList") ? account.getAsJsonArray("guarantorList") : new JsonArray()) {
                        if (string(guarantor.getAsJsonObject(), "customerId").equals(customerId)) {
                            JsonObject loan = new JsonObject();
                            loan.add("accountNumber", account.get("accountNo"));
                            loan.addProperty("customerName", customerName(server, entry.getKey()));
                            loan.addProperty("loanAmount", account.has("loanAmount") ? account.get("loanAmount").getAsString()
                                    : account.getAsJsonObject("principleBalance").get("amount").getAsString());
                            loans.add(loan);
                        }
                    }
                }
            }
            return ok(wrap("response", wrap("loansurityList", loans)));
        });

        // The images of a paper item (a check) among the account's transactions.
        server.on("check/image", (session, request, exchange) -> {
            JsonObject customer = Endpoints.customer(server, requireSession(session));
            JsonObject account = account(customer, string(request, "accountNumber"));
            for (JsonObject transaction : transactions(customer, account)) {
                if (string(transaction, "sequence").equals(string(request, "sequence"))) {
                    if (!transaction.has("isPaperItem") || !transaction.get("isPaperItem").getAsBoolean()) {
                        break;
                    }
                    JsonObject images = new JsonObject();
                    images.addProperty("frontImage", image("check_front.png"));
                    images.addProperty("rearImage", image("check_rear.png"));
                    JsonArray list = new JsonArray();
                    list.add(images);
                    JsonObject responseData = new JsonObject();
                    responseData.add("images", list);
                    responseData.addProperty("checkImageStatus", "Check " + string(transaction, "checkNumber") + " paid "
                            + dateFormat(session).format(date(transaction)) + ", amount " + amount(transaction).negate().toPlainString());
                    return ok(responseData);
                }
            }
            throw new BankError(400, "No check image is available for this transaction");
        });

        // The user's transaction layout, which the next sign-in's reply carries.
        server.on("user/update/transactionViewType", (session, request, exchange) -> {
            JsonObject user = requireSession(session).user;
            String viewType = string(request, "viewType");
            if (!java.util.Arrays.asList(VIEW_TYPES).contains(viewType)) {
                throw new BankError(400, "Unknown transaction layout: " + viewType);
            }
            if (!user.has("profile")) {
                user.add("profile", new JsonObject());
            }
            user.getAsJsonObject("profile").addProperty("transactionViewType", viewType);
            JsonObject message = new JsonObject();
            message.addProperty("message", "Transaction layout updated");
            return ok(message);
        });
    }

    /** The customer's account with that number; another's, or none, is refused. */
    static JsonObject account(JsonObject customer, String accountNo) throws BankError {
        for (JsonElement element : customer.getAsJsonArray("accounts")) {
            if (element.getAsJsonObject().get("accountNo").getAsString().equals(accountNo)) {
                return element.getAsJsonObject();
            }
        }
        throw new BankError(400, "Account not found");
    }

    /** The account's transactions, newest first, each with its running balance ("balance"). */
    static List<JsonObject> transactions(JsonObject customer, JsonObject account) {
        String accountNo = account.get("accountNo").getAsString();
        if (!customer.has("transactions")) {
            customer.add("transactions", new JsonObject());
        }
        if (!customer.getAsJsonObject("transactions").has(accountNo)) {
            customer.getAsJsonObject("transactions").add(accountNo, new JsonArray());
        }
        List<JsonObject> list = new ArrayList<>();
        int sequence = 1000;
        for (JsonElement element : customer.getAsJsonObject("transactions").getAsJsonArray(accountNo)) {
            JsonObject transaction = element.getAsJsonObject();
            if (transaction.has("daysAgo")) {
                transaction.addProperty("date", LocalDate.now().minusDays(transaction.remove("daysAgo").getAsLong()).toString());
            }
            if (transaction.has("sequence")) {
                sequence = Math.max(sequence, transaction.get("sequence").getAsInt());
            }
            list.add(transaction);
        }
        for (JsonObject transaction : list) {
            if (!transaction.has("sequence")) {
                transaction.addProperty("sequence", String.valueOf(++sequence));
            }
        }
        list.sort(Comparator.comparing((JsonObject t) -> t.has("pending") ? LocalDate.MAX : date(t))
                .thenComparing(t -> t.get("sequence").getAsInt()).reversed());
        boolean loan = Endpoints.isLoan(account);
        BigDecimal balance = new BigDecimal(account.getAsJsonObject(loan ? "principleBalance" : "availableBalance").get("amount").getAsString());
        for (JsonObject transaction : list) {
            transaction.addProperty("balance", balance.setScale(2).toPlainString());
            balance = loan ? balance.add(amount(transaction)) : balance.subtract(amount(transaction));
        }
        return list;
    }

    /** The transactions that the request's date range, amount range (either sign) and check numbers let through. */
    private static List<JsonObject> filtered(JsonObject customer, JsonObject account, JsonObject request, DateTimeFormatter format) throws BankError {
        LocalDate from = bound(request, "queryDate", "fromDate", "date", format);
        LocalDate to = bound(request, "queryDate", "toDate", "date", format);
        if (from != null && to != null && from.isAfter(to)) {
            throw new BankError(400, "The From date must not be after the To date");
        }
        BigDecimal fromAmount = number(request, "queryAmount", "fromAmount", "amount");
        BigDecimal toAmount = number(request, "queryAmount", "toAmount", "amount");
        if (fromAmount != null && toAmount != null && fromAmount.compareTo(toAmount) > 0) {
            throw new BankError(400, "The From amount must not be more than the To amount");
        }
        BigDecimal fromCheck = number(request, "queryCheque", "chequeNoFrom", null);
        BigDecimal toCheck = number(request, "queryCheque", "chequeNoTo", null);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject transaction : transactions(customer, account)) {
            boolean pending = transaction.has("pending");
            BigDecimal size = amount(transaction).abs();
            String check = string(transaction, "checkNumber");
            if ((from == null || pending || !date(transaction).isBefore(from)) && (to == null || pending || !date(transaction).isAfter(to))
                    && (fromAmount == null || size.compareTo(fromAmount) >= 0) && (toAmount == null || size.compareTo(toAmount) <= 0)
                    && (fromCheck == null && toCheck == null || check.matches("\\d+")
                    && (fromCheck == null || new BigDecimal(check).compareTo(fromCheck) >= 0) && (toCheck == null || new BigDecimal(check).compareTo(toCheck) <= 0))) {
                found.add(transaction);
            }
        }
        return found;
    }

    /** One transactionsData entry of v3/transaction/inquiry. */
    private static JsonObject reply(JsonObject transaction, DateTimeFormatter format) {
        JsonObject data = new JsonObject();
        BigDecimal amount = amount(transaction);
        String posted = transaction.has("pending") ? "" : format.format(date(transaction));
        data.addProperty("currentAmount", amount.setScale(2).toPlainString());
        data.addProperty("stmtRunningBal", string(transaction, "balance"));
        data.addProperty("description", string(transaction, "description"));
        data.addProperty("reference", string(transaction, "reference"));
        data.addProperty("debitOrCredit", amount.signum() < 0 ? "DEBIT" : "CREDIT");
        data.add("postedDate", wrap("date", new JsonPrimitive(posted)));
        data.add("entryDate", wrap("date", new JsonPrimitive(format.format(date(transaction)))));
        data.add("sequence", transaction.get("sequence"));
        for (String field : new String[]{"checkNumber", "transcode", "principal", "interest", "otherCR"}) {
            data.addProperty(field, string(transaction, field));
        }
        data.addProperty("isPaperItem", transaction.has("isPaperItem") && transaction.get("isPaperItem").getAsBoolean());
        return data;
    }

    /** account/inquiry's accountSummaryData, from the account and its customer. */
    private static JsonObject summary(BankServer server, BankServer.Session session, JsonObject customer, JsonObject account) {
        DateTimeFormatter format = dateFormat(session);
        boolean loan = Endpoints.isLoan(account);
        JsonObject summary = new JsonObject();
        for (String field : new String[]{"accountNo", "accountType", "accountTypeDesc", "productTypeName"}) {
            summary.addProperty(field, string(account, field));
        }
        summary.addProperty("interestRate", string(account, "rateOfInterest"));
        summary.addProperty("accountStatus", account.has("accountStatus") ? string(account, "accountStatus") : "Active");
        for (String field : new String[]{"term", "tenure", "noofPendingInstallments", "shareAmount", "interest", "netsanctionAmount",
                "oldLoanPrincpal", "otherDeduction", "nextLoanEligibleDate"}) {
            summary.addProperty(field, string(account, field));
        }
        List<YearMonth> statements = statementMonths(account);
        summary.add("statementDate", wrap("date", new JsonPrimitive(statements.isEmpty() ? ""
                : format.format(statements.get(0).atEndOfMonth()))));
        summary.add("openDate", wrap("date", new JsonPrimitive(shown(account, "openDate", format))));
        summary.add("branch", wrap("name", new JsonPrimitive(customer.has("branch") ? string(customer, "branch") : "Main Branch")));
        JsonObject owner = new JsonObject();
        owner.addProperty("customerType", customer.has("customerType") ? string(customer, "customerType") : "Individual");
        owner.addProperty("fullName", customerName(server, session.user.get("customerId").getAsString()));
        owner.addProperty("organizationName", string(customer, "organizationName"));
        summary.add("primaryAccountOwner", wrap("customer", owner));
        BigDecimal balance = new BigDecimal(account.getAsJsonObject(loan ? "principleBalance" : "availableBalance").get("amount").getAsString());
        summary.add("principleBalance", wrap("amount", new JsonPrimitive(account.getAsJsonObject("principleBalance").get("amount").getAsString())));
        summary.add("ledgerBalance", wrap("amount", new JsonPrimitive(balance)));
        JsonArray guarantors = new JsonArray();
        for (JsonElement element : account.has("guarantorList") ? account.getAsJsonArray("guarantorList") : new JsonArray()) {
            JsonObject guarantor = new JsonObject();
            guarantor.addProperty("customerName", customerName(server, string(element.getAsJsonObject(), "customerId")));
            guarantor.addProperty("accountNumber", string(element.getAsJsonObject(), "accountNumber"));
            guarantors.add(guarantor);
        }
        summary.add("guarantorList", guarantors);
        boolean in = "IN".equals(session.user.get("geo").getAsString());
        if (loan || in || account.has("amountPayoff")) {
            summary.add("amountPayoff", wrap("amount", new JsonPrimitive(string(account, "amountPayoff"))));
            summary.add("maturityDate", wrap("date", new JsonPrimitive(shown(account, "maturityDate", format))));
        }
        if (loan || in) {
            summary.add("loanAmount", wrap("amount", new JsonPrimitive(string(account, "loanAmount"))));
            summary.add("amountNextPayment", wrap("amount", new JsonPrimitive(string(account, "amountNextPayment"))));
        }
        if (loan && account.has("dateNextPayment")) {
            summary.add("dateNextPayment", wrap("date", new JsonPrimitive(shown(account, "dateNextPayment", format))));
        }
        return summary;
    }

    /** The months whose statements are out: since the account was opened, the last 18 at most, newest first. */
    private static List<YearMonth> statementMonths(JsonObject account) {
        YearMonth opened = account.has("openDate") ? YearMonth.from(LocalDate.parse(string(account, "openDate"))) : YearMonth.now().minusMonths(STATEMENT_MONTHS);
        List<YearMonth> months = new ArrayList<>();
        for (YearMonth month = YearMonth.now().minusMonths(1); !month.isBefore(opened) && months.size() < STATEMENT_MONTHS; month = month.minusMonths(1)) {
            months.add(month);
        }
        return months;
    }

    private static String statementId(BankServer server, String accountNo, YearMonth month) {
        String period = month.format(DateTimeFormatter.ofPattern("yyyyMM"));
        return accountNo + "-" + period + "-" + BankServer.sha256(server.state.get("sharedKey").getAsString() + accountNo + period).substring(0, 12);
    }

    /** The lines of a month's statement. */
    private static List<String> statement(BankServer server, String customerId, JsonObject customer, JsonObject account, YearMonth month) {
        DateTimeFormatter format = DateTimeFormatter.ofPattern("MM/dd/yyyy");
        boolean loan = Endpoints.isLoan(account);
        List<JsonObject> inMonth = new ArrayList<>();
        String closing = null;
        JsonObject oldest = null;
        for (JsonObject transaction : transactions(customer, account)) {
            if (transaction.has("pending")) {
                continue;
            }
            oldest = transaction;
            if (!date(transaction).isAfter(month.atEndOfMonth())) {
                if (closing == null) {
                    closing = string(transaction, "balance");
                }
                if (YearMonth.from(date(transaction)).equals(month)) {
                    inMonth.add(0, transaction);
                }
            }
        }
        if (closing == null) {
            closing = oldest == null ? new BigDecimal(account.getAsJsonObject(loan ? "principleBalance" : "availableBalance").get("amount").getAsString()).setScale(2).toPlainString()
                    : before(oldest, loan);
        }
        String opening = inMonth.isEmpty() ? closing : before(inMonth.get(0), loan);
        List<String> lines = new ArrayList<>();
        lines.add("Statement of account " + account.get("accountNo").getAsString() + " - " + string(account, "productTypeName"));
        lines.add(customerName(server, customerId));
        lines.add("Period " + format.format(month.atDay(1)) + " to " + format.format(month.atEndOfMonth()));
        lines.add("Opening balance " + opening);
        for (JsonObject transaction : inMonth) {
            lines.add(format.format(date(transaction)) + "  " + string(transaction, "description") + "  " + amount(transaction).setScale(2).toPlainString()
                    + "  " + string(transaction, "balance"));
        }
        lines.add("Closing balance " + closing);
        return lines;
    }

    /** The balance before the transaction. */
    private static String before(JsonObject transaction, boolean loan) {
        BigDecimal after = new BigDecimal(string(transaction, "balance"));
        return (loan ? after.add(amount(transaction)) : after.subtract(amount(transaction))).setScale(2).toPlainString();
    }

    /** The transactions in the asked format: pdf, csv, tsv, txt (fixed length), qfx (Quicken) or qbo (QuickBooks). */
    private static byte[] export(BankServer.Session session, JsonObject customer, JsonObject account, List<JsonObject> transactions, String format) throws BankError {
        DateTimeFormatter dates = dateFormat(session);
        List<String> lines = new ArrayList<>();
        switch (format) {
            case "csv":
            case "tsv":
                String separator = format.equals("csv") ? "," : "\t";
                lines.add(String.join(separator, "Date", "Description", "Reference", "Check Number", "Amount", "Balance"));
                for (JsonObject t : transactions) {
                    lines.add(String.join(separator, posted(t, dates), quoted(string(t, "description"), separator), quoted(string(t, "reference"), separator),
                            string(t, "checkNumber"), amount(t).setScale(2).toPlainString(), string(t, "balance")));
                }
                break;
            case "txt":
            case "pdf":
                lines.add("Account " + account.get("accountNo").getAsString() + "  " + string(account, "productTypeName"));
                for (JsonObject t : transactions) {
                    lines.add(String.format("%-10s %-32.32s %-16.16s %8s %12s %12s", posted(t, dates), string(t, "description"), string(t, "reference"),
                            string(t, "checkNumber"), amount(t).setScale(2).toPlainString(), string(t, "balance")));
                }
                if (format.equals("pdf")) {
                    return pdf(lines);
                }
                break;
            case "qfx":
            case "qbo":
                DateTimeFormatter ofx = DateTimeFormatter.BASIC_ISO_DATE;
                lines.add("OFXHEADER:100");
                lines.add("DATA:OFXSGML");
                lines.add("VERSION:102");
                lines.add("<OFX><BANKMSGSRSV1><STMTTRNRS><STMTRS><CURDEF>" + ("IN".equals(session.user.get("geo").getAsString()) ? "INR" : "USD"));
                lines.add("<BANKACCTFROM><ACCTID>" + account.get("accountNo").getAsString() + "<ACCTTYPE>" + string(account, "accountType") + "</BANKACCTFROM>");
                lines.add("<BANKTRANLIST>");
                for (JsonObject t : transactions) {
                    lines.add("<STMTTRN><TRNTYPE>" + (amount(t).signum() < 0 ? "DEBIT" : "CREDIT") + "<DTPOSTED>" + ofx.format(date(t))
                            + "<TRNAMT>" + amount(t).setScale(2).toPlainString() + "<FITID>" + string(t, "sequence")
                            + (string(t, "checkNumber").isEmpty() ? "" : "<CHECKNUM>" + string(t, "checkNumber"))
                            + "<NAME>" + string(t, "description") + "<MEMO>" + string(t, "reference") + "</STMTTRN>");
                }
                lines.add("</BANKTRANLIST>");
                lines.add("<LEDGERBAL><BALAMT>" + (transactions.isEmpty() ? "" : string(transactions.get(0), "balance"))
                        + "<DTASOF>" + ofx.format(LocalDate.now()) + "</LEDGERBAL></STMTRS></STMTTRNRS></BANKMSGSRSV1></OFX>");
                break;
            default:
                throw new BankError(400, "Unsupported download format: " + format);
        }
        return (String.join("\n", lines) + "\n").getBytes(StandardCharsets.UTF_8);
    }

    private static String contentType(String format) {
        switch (format) {
            case "pdf":
                return "application/pdf";
            case "csv":
                return "text/csv";
            case "tsv":
                return "text/tab-separated-values";
            case "txt":
                return "text/plain";
            default:
                return "application/x-ofx";
        }
    }

    /** A one-page PDF showing the lines in Helvetica. */
    static byte[] pdf(List<String> lines) {
        StringBuilder text = new StringBuilder("BT /F1 9 Tf 36 806 Td 13 TL\n");
        for (String line : lines) {
            text.append('(').append(line.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") Tj T*\n");
        }
        text.append("ET");
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.length; i++) {
            offsets.add(pdf.length());
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            pdf.append(String.format("%010d 00000 n \n", offset));
        }
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    /** A placeholder image of web/imgs/checks/ as Base64. */
    private static String image(String name) throws BankError {
        try {
            return Base64.getEncoder().encodeToString(Files.readAllBytes(BankServer.HOME.resolve("web/imgs/checks").resolve(name)));
        } catch (IOException e) {
            throw new BankError(500, "The check images cannot be read");
        }
    }

    /** The name of a customer: its own record's, or its user's. */
    private static String customerName(BankServer server, String customerId) {
        JsonObject customer = server.state.getAsJsonObject("customers").getAsJsonObject(customerId);
        if (customer != null && customer.has("customerName")) {
            return string(customer, "customerName");
        }
        for (JsonElement user : server.state.getAsJsonArray("users")) {
            if (string(user.getAsJsonObject(), "customerId").equals(customerId)) {
                return string(user.getAsJsonObject(), "customerName");
            }
        }
        return "";
    }

    /** Dates as the app shows and sends them: dd/MM/yyyy for the IN geo, MM/dd/yyyy elsewhere. */
    private static DateTimeFormatter dateFormat(BankServer.Session session) {
        return DateTimeFormatter.ofPattern("IN".equals(session.user.get("geo").getAsString()) ? "dd/MM/yyyy" : "MM/dd/yyyy");
    }

    private static LocalDate bound(JsonObject request, String query, String side, String field, DateTimeFormatter format) throws BankError {
        String text = nested(request, query, side, field);
        if (text.isEmpty()) {
            return null;
        }
        try {
            return LocalDate.parse(text, format);
        } catch (DateTimeParseException e) {
            throw new BankError(400, "Invalid date: " + text);
        }
    }

    private static BigDecimal number(JsonObject request, String query, String side, String field) throws BankError {
        String text = nested(request, query, side, field).replace(",", "");
        if (text.isEmpty()) {
            return null;
        }
        try {
            return new BigDecimal(text);
        } catch (NumberFormatException e) {
            throw new BankError(400, "Invalid number: " + text);
        }
    }

    private static String nested(JsonObject request, String query, String side, String field) {
        JsonElement value = request.get(query);
        value = value != null && value.isJsonObject() ? value.getAsJsonObject().get(side) : null;
        if (field != null) {
            value = value != null && value.isJsonObject() ? value.getAsJsonObject().get(field) : null;
        }
        return value == null || value.isJsonNull() || !value.isJsonPrimitive() ? "" : value.getAsString().trim();
    }

    /** An account's date ("yyyy-MM-dd", or {"date": "yyyy-MM-dd"}) as the app shows it; "" when it has none. */
    private static String shown(JsonObject account, String field, DateTimeFormatter format) {
        JsonElement value = account.get(field);
        String iso = value == null ? "" : value.isJsonObject() ? string(value.getAsJsonObject(), "date") : value.getAsString();
        return iso.isEmpty() ? "" : format.format(LocalDate.parse(iso));
    }

    private static LocalDate date(JsonObject transaction) {
        return transaction.has("date") ? LocalDate.parse(transaction.get("date").getAsString()) : LocalDate.now();
    }

    private static String posted(JsonObject transaction, DateTimeFormatter format) {
        return transaction.has("pending") ? "Pending" : format.format(date(transaction));
    }

    private static BigDecimal amount(JsonObject transaction) {
        return new BigDecimal(transaction.get("amount").getAsString());
    }

    private static String quoted(String text, String separator) {
        return text.contains(separator) || text.contains("\"") ? "\"" + text.replace("\"", "\"\"") + "\"" : text;
    }

    private static JsonObject wrap(String field, JsonElement value) {
        JsonObject object = new JsonObject();
        object.add(field, value);
        return object;
    }
}
