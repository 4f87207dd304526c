package bankserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import static bankserver.BankServer.BankError;
import static bankserver.BankServer.ok;
import static bankserver.BankServer.requireSession;

/**
 * Stands in for the bank's server: the endpoints of the app's PositivePay part, acting on the server's state.
 * A customer's record holds positivePayAccounts (the account numbers enrolled in positive pay), issueInputs
 * (the checks issued, voided or deleted on them: the app's fields plus origin "Manual" or "File Import" and
 * inputDate, the day the issue was entered; a seeded one gives inputDaysAgo instead) and posPayExceptions (checks
 * presented that did not match an issue, each waiting for the customer's decision).
 */
class PositivePayEndpoints {

    /** The statuses an issue input is kept with; any other (Duplicate, Invalid Date, ...) is refused. */
    private static final String[] KEPT = {"Pending", "Void", "Delete"};

    static void register(BankServer server) {
        server.on("add/issue/input", (session, request, exchange) ->
                addIssues(server, session, request.getAsJsonArray("issueInputList"), "Manual"));
        server.on("add/file/issue/input", (session, request, exchange) ->
                addIssues(server, session, request.getAsJsonArray("fileIssueInputList"), "File Import"));

        server.on("list/issue/input", (session, request, exchange) -> {
            JsonObject customer = Endpoints.customer(server, requireSession(session));
            Date from = date(Endpoints.string(request, "fromDate"));
            Date to = date(Endpoints.string(request, "toDate"));
            if (from == null || to == null) {
                throw new BankError(400, "Please select a valid date range");
            }
            String type = Endpoints.string(request, "type");
            JsonArray rows = new JsonArray();
            for (JsonElement element : list(customer, "issueInputs")) {
                JsonObject issue = element.getAsJsonObject();
                Date entered = inputDate(issue);
                if (entered.before(from) || entered.after(to)
                        || !(type.isEmpty() || type.equals("All") || type.equals(issue.get("origin").getAsString()))) {
                    continue;
                }
                JsonObject row = new JsonObject();
                for (String field : new String[]{"issueInputId", "accountNo", "checkNo", "issueDate", "amount", "payeeName", "status"}) {
                    row.add(field, issue.get(field));
                }
                rows.add(row);
            }
            return ok(rows);
        });

        server.on("delete/issue/input", (session, request, exchange) -> {
            JsonArray issues = list(Endpoints.customer(server, requireSession(session)), "issueInputs");
            List<JsonElement> doomed = new ArrayList<>();
            for (JsonElement id : request.getAsJsonArray("issueInputList")) {
                JsonElement issue = find(issues, "issueInputId", Endpoints.string(id.getAsJsonObject(), "issueInputId"));
                if (issue == null) {
                    throw new BankError(404, "The issue input was not found. It may have been deleted already.");
                }
                doomed.add(issue);
            }
            doomed.forEach(issues::remove);
            return ok(message(doomed.size() == 1 ? "The issue input has been deleted" : doomed.size() + " issue inputs have been deleted"));
        });

        server.on("user/pospay/exceptions", (session, request, exchange) ->
                ok(list(Endpoints.customer(server, requireSession(session)), "posPayExceptions").deepCopy()));

        server.on("update/exceptions/status", (session, request, exchange) -> {
            JsonArray exceptions = list(Endpoints.customer(server, requireSession(session)), "posPayExceptions");
            JsonElement exception = find(exceptions, "_id", Endpoints.string(request, "id"));
            String status = Endpoints.string(request, "status");
            if (exception == null) {
                throw new BankError(404, "The exception was not found");
            }
            if (!status.equals("Accepted") && !status.equals("Rejected")) {
                throw new BankError(400, "Please choose Pay or Don't Pay");
            }
            exception.getAsJsonObject().addProperty("status", status);
            return ok(message("Check " + exception.getAsJsonObject().get("checkNo").getAsString()
                    + (status.equals("Accepted") ? " will be paid" : " will be returned unpaid")));
        });
    }

    /** The accounts of the customer enrolled in positive pay, as customer/inquiry lists them. */
    static JsonArray enrolledAccounts(JsonObject customer) {
        JsonArray accounts = new JsonArray();
        for (JsonElement accountNo : list(customer, "positivePayAccounts")) {
            JsonObject account = new JsonObject();
            account.add("accountNo", accountNo);
            accounts.add(account);
        }
        return accounts;
    }

    /**
     * Keeps each row the server accepts, and answers each row with the status it was kept with or the reason it
     * was not: an account not enrolled, an issue date that is not a date, the same check already kept with the
     * same status (or earlier in this request), or the app's own finding (Duplicate, Invalid Date, ...).
     * When no row is accepted, the request is refused with the reasons.
     */
    private static JsonObject addIssues(BankServer server, BankServer.Session session, JsonArray rows, String origin) throws BankError {
        JsonObject customer = Endpoints.customer(server, requireSession(session));
        if (rows == null || rows.size() == 0) {
            throw new BankError(400, "There are no issues to submit");
        }
        Set<String> enrolled = new HashSet<>();
        list(customer, "positivePayAccounts").forEach(accountNo -> enrolled.add(accountNo.getAsString()));
        JsonArray issues = list(customer, "issueInputs");
        JsonArray results = new JsonArray();
        int kept = 0;
        for (JsonElement element : rows) {
            JsonObject row = element.getAsJsonObject();
            String status = Endpoints.string(row, "status");
            String issueDate = Endpoints.string(row, "issueDate");
            if (!enrolled.contains(Endpoints.string(row, "accountNo"))) {
                status = "Account Not Mapped to Customer";
            } else if (!issueDate.isEmpty() && date(issueDate) == null) {
                status = "Invalid Date";
            } else if (kept(status) && alreadyKept(issues, row, status)) {
                status = "Duplicate";
            }
            JsonObject result = new JsonObject();
            for (String field : new String[]{"accountNo", "checkNo", "issueDate", "amount", "payeeName"}) {
                result.addProperty(field, Endpoints.string(row, field));
            }
            result.addProperty("status", status);
            results.add(result);
            if (kept(status)) {
                JsonObject issue = result.deepCopy();
                issue.addProperty("issueInputId", UUID.randomUUID().toString().replace("-", "").substring(0, 24));
                issue.addProperty("origin", origin);
                if (row.has("fileName")) {
                    issue.add("fileName", row.get("fileName"));
                }
                issue.addProperty("inputDate", new SimpleDateFormat("MM/dd/yyyy").format(new Date()));
                issues.add(issue);
                kept++;
            }
        }
        if (kept == 0) {
            StringBuilder reasons = new StringBuilder();
            for (JsonElement result : results) {
                reasons.append(reasons.length() == 0 ? "" : ", ").append(result.getAsJsonObject().get("checkNo").getAsString())
                        .append(": ").append(result.getAsJsonObject().get("status").getAsString());
            }
            throw new BankError(400, "None of the issues was accepted (" + reasons + ")");
        }
        JsonObject responseData = message(kept == rows.size() ? "Your issues have been submitted successfully"
                : kept + " of " + rows.size() + " issues have been submitted; the others were not accepted");
        responseData.add("finalResponse", results);
        return ok(responseData);
    }

    private static boolean kept(String status) {
        for (String kept : KEPT) {
            if (kept.equals(status)) {
                return true;
            }
        }
        return false;
    }

    private static boolean alreadyKept(JsonArray issues, JsonObject row, String status) {
        for (JsonElement element : issues) {
            JsonObject issue = element.getAsJsonObject();
            if (issue.get("accountNo").getAsString().equals(Endpoints.string(row, "accountNo"))
                    && issue.get("checkNo").getAsString().equals(Endpoints.string(row, "checkNo"))
                    && issue.get("status").getAsString().equals(status)) {
                return true;
            }
        }
        return false;
    }

    /** The day the issue was entered: its inputDate, or for a seeded one today less inputDaysAgo. */
    private static Date inputDate(JsonObject issue) {
        if (issue.has("inputDate")) {
            return date(issue.get("inputDate").getAsString());
        }
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, -issue.get("inputDaysAgo").getAsInt());
        return date(new SimpleDateFormat("MM/dd/yyyy").format(day.getTime()));
    }

    /** A date as the app writes it, "MM/dd/yyyy" or the pickers' unpadded "M/d/yyyy"; null when it is not one. */
    private static Date date(String text) {
        SimpleDateFormat format = new SimpleDateFormat("M/d/yyyy");
        format.setLenient(false);
        try {
            return text.matches("\\d{1,2}/\\d{1,2}/\\d{4}") ? format.parse(text) : null;
        } catch (ParseException e) {
            return null;
        }
    }

    private static JsonArray list(JsonObject customer, String name) {
        if (!customer.has(name)) {
            customer.add(name, new JsonArray());
        }
        return customer.getAsJsonArray(name);
    }

    private static JsonElement find(JsonArray array, String idField, String id) {
        for (JsonElement element : array) {
            if (element.getAsJsonObject().get(idField).getAsString().equals(id)) {
                return element;
            }
        }
        return null;
    }

    private static JsonObject message(String message) {
        JsonObject responseData = new JsonObject();
        responseData.addProperty("message", message);
        return responseData;
    }
}
