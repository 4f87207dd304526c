package bankserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Arrays;

import static bankserver.BankServer.BankError;
import static bankserver.BankServer.ok;
import static bankserver.BankServer.requireSession;
import static bankserver.Endpoints.string;

/**
 * Stands in for the bank's server: the endpoints of the app's Wire part, acting on the server's state.
 * Wire recipients, wires and balance alerts are kept on the signed-in user's customer record
 * (wireBeneficiaries, wireTransfers, alerts); a one-time wire takes its amount out of the account's
 * availableBalance when it is sent (or, where the login's wires need a checker, when it is approved).
 */
class WireEndpoints {

    private static final DateTimeFormatter US_DATE = DateTimeFormatter.ofPattern("MM/dd/yyyy");
    private static final String[] ALERT_FREQUENCIES = {"Daily", "Weekly", "Bi-Weekly", "Monthly"};

    static void register(BankServer server) {
        server.on("list/beneficiary", (session, request, exchange) -> {
            JsonArray list = new JsonArray();
            for (JsonElement stored : records(server, requireSession(session), "wireBeneficiaries")) {
                JsonObject beneficiary = copy(stored.getAsJsonObject(), "beneficiaryId", "beneficiaryName", "addressLine1", "flag", "country", "recipientBankInfo");
                list.add(beneficiary);
            }
            return ok(list);
        });

        server.on("add/beneficiary", (session, request, exchange) -> {
            JsonArray beneficiaries = records(server, requireSession(session), "wireBeneficiaries");
            JsonObject edited = find(beneficiaries, "beneficiaryId", string(request, "beneficiaryId"));
            if (!string(request, "beneficiaryId").isEmpty() && edited == null) {
                throw new BankError(404, "This recipient no longer exists");
            }
            JsonObject beneficiary = beneficiary(request, request.has("flag") && request.get("flag").getAsBoolean());
            JsonObject same = sameAccount(beneficiaries, beneficiary);
            if (same != null && same != edited) {
                throw new BankError(409, "A recipient with account number " + accountNo(beneficiary) + " at this bank already exists");
            }
            if (edited != null) {
                for (String field : new String[]{"beneficiaryName", "addressLine1", "country", "flag", "recipientBankInfo"}) {
                    edited.add(field, beneficiary.get(field));
                }
                return message("Recipient " + string(beneficiary, "beneficiaryName") + " has been updated");
            }
            beneficiary.addProperty("beneficiaryId", nextId(beneficiaries, "beneficiaryId", "B"));
            beneficiaries.add(beneficiary);
            return message("Recipient " + string(beneficiary, "beneficiaryName") + " has been added");
        });

        server.on("user/available/day/limits", (session, request, exchange) -> {
            requireSession(session);
            JsonObject limits = new JsonObject();
            limits.addProperty("oneTimeRemaining", money(remainingToday(server, session, true)));
            limits.addProperty("recurringRemaining", money(remainingToday(server, session, false)));
            return ok(limits);
        });

        server.on("user/day/limits/validation", (session, request, exchange) -> {
            requireSession(session);
            BigDecimal amount = amount(request);
            BigDecimal remaining = remainingToday(server, session, "OneTime".equals(string(request, "transferType")));
            JsonObject validation = new JsonObject();
            validation.addProperty("limitAvailable", amount.compareTo(remaining) <= 0);
            validation.addProperty("remainingLimit", money(remaining.max(BigDecimal.ZERO)));
            return ok(validation);
        });

        server.on("wire/transfer", (session, request, exchange) -> sendWire(server, requireSession(session), request));

        server.on("approve/wire/transfer", (session, request, exchange) -> {
            JsonObject profile = profile(server, requireSession(session));
            if (!profile.getAsJsonObject("privileges").getAsJsonObject("userViews")
                    .getAsJsonObject("businessServicesWireTransfer").get("wireTransferAuthorization").getAsBoolean()) {
                throw new BankError(403, "You are not allowed to approve wires");
            }
            JsonObject wire = find(records(server, session, "wireTransfers"), "wireTransferId", string(request, "wireTransferId"));
            if (wire == null || !"Pending".equals(string(wire, "status"))) {
                throw new BankError(400, "This wire is not waiting for approval");
            }
            if (string(wire, "userName").equals(userName(session))) {
                throw new BankError(403, "You cannot approve or reject a wire you initiated");
            }
            if ("REJECT".equals(string(request, "action"))) {
                wire.addProperty("status", "Rejected");
                return message("Wire " + string(wire, "wireTransferId") + " has been rejected");
            }
            if (!"APPROVE".equals(string(request, "action"))) {
                throw new BankError(400, "Unknown action: " + string(request, "action"));
            }
            release(server, session, wire);
            return message("Wire " + string(wire, "wireTransferId") + " has been approved");
        });

        server.on("list/wire/transfer/history", (session, request, exchange) -> {
            requireSession(session);
            JsonArray accounts = request.has("accountsArray") ? request.getAsJsonArray("accountsArray") : new JsonArray();
            boolean subUser = request.has("isSubUser") && !request.get("isSubUser").isJsonNull() && request.get("isSubUser").getAsBoolean();
            JsonArray wires = records(server, session, "wireTransfers");
            JsonArray list = new JsonArray();
            // Newest first.
            for (int i = wires.size() - 1; i >= 0; i--) {
                JsonObject wire = wires.get(i).getAsJsonObject();
                if (accounts.contains(wire.get("fromAccount")) && (!subUser || string(wire, "userName").equals(userName(session)))) {
                    list.add(copy(wire, "wireTransferId", "userName", "amount", "currency", "status", "fromAccount",
                            "fromAccountType", "beneficiary", "scheduledInfo"));
                }
            }
            return ok(list);
        });

        server.on("v3/list/alert", (session, request, exchange) -> {
            JsonArray list = new JsonArray();
            for (JsonElement alert : records(server, requireSession(session), "alerts")) {
                list.add(copy(alert.getAsJsonObject(), "alertId", "alertType", "alertThroughEmail", "alertThroughPhone", "accountInfo", "alertTime"));
            }
            return ok(list);
        });

        server.on("setup/bulk/alert", (session, request, exchange) -> {
            JsonObject account = account(server, requireSession(session), string(request, "accountNo"));
            if (account == null) {
                throw new BankError(400, "Please choose one of your accounts");
            }
            JsonArray alerts = records(server, session, "alerts");
            JsonArray changes = request.getAsJsonArray("alerts");
            for (JsonElement element : changes) {
                check(element.getAsJsonObject());
            }
            for (JsonElement element : changes) {
                save(alerts, string(account, "accountNo"), element.getAsJsonObject());
            }
            JsonObject status = new JsonObject();
            status.addProperty("statusDescription", "Your balance alerts for " + string(account, "accountType") + "-*"
                    + last4(string(account, "accountNo")) + " have been saved");
            JsonObject holder = new JsonObject();
            holder.add("status", status);
            JsonObject responseData = new JsonObject();
            responseData.add("INSTANCE", holder);
            return ok(responseData);
        });
    }

    /** Records (or, with wireTransferId, changes) a wire, checking the account, the recipient and the limits. */
    private static JsonObject sendWire(BankServer server, BankServer.Session session, JsonObject request) throws BankError {
        JsonObject account = account(server, session, string(request, "fromAccount"));
        if (account == null) {
            throw new BankError(400, "Please choose one of your accounts to send the wire from");
        }
        BigDecimal amount = amount(request);
        if (amount.signum() <= 0) {
            throw new BankError(400, "Please enter a valid amount");
        }
        LocalDate scheduled;
        try {
            scheduled = LocalDate.parse(string(request, "scheduledDate"), US_DATE);
        } catch (DateTimeParseException e) {
            throw new BankError(400, "Please select a transaction date");
        }
        boolean oneTime = "OneTime".equals(string(request, "scheduledType"));
        JsonArray wires = records(server, session, "wireTransfers");
        JsonObject edited = null;
        if (!string(request, "wireTransferId").isEmpty()) {
            edited = find(wires, "wireTransferId", string(request, "wireTransferId"));
            if (edited == null || Arrays.asList("Completed", "Rejected").contains(string(edited, "status"))) {
                throw new BankError(400, "This wire can no longer be changed");
            }
        }

        JsonObject limits = profile(server, session).getAsJsonObject("privileges").getAsJsonObject("limits").getAsJsonObject("wireLimits");
        BigDecimal perTransaction = new BigDecimal(string(limits, "wireLimitPerTranc"));
        if (amount.compareTo(perTransaction) > 0) {
            throw new BankError(400, "Amount exceeds per transaction limit of " + money(perTransaction));
        }
        BigDecimal remaining = remainingToday(server, session, oneTime);
        if (edited != null && string(edited, "createdOn").equals(LocalDate.now().toString()) && isOneTime(edited) == oneTime) {
            remaining = remaining.add(new BigDecimal(string(edited, "amount")));
        }
        if (amount.compareTo(remaining) > 0) {
            throw new BankError(400, "Amount exceeds your daily wire limit. Remaining today: " + money(remaining.max(BigDecimal.ZERO)));
        }

        JsonArray beneficiaries = records(server, session, "wireBeneficiaries");
        JsonObject beneficiary;
        if (request.has("beneficiary") && request.get("beneficiary").isJsonObject()) {
            beneficiary = beneficiary(request.getAsJsonObject("beneficiary"), "International".equalsIgnoreCase(string(request, "wireType")));
            JsonObject same = sameAccount(beneficiaries, beneficiary);
            if (same != null) {
                beneficiary = same;
            } else if (request.has("saveRecipient") && request.get("saveRecipient").getAsBoolean()) {
                beneficiary.addProperty("beneficiaryId", nextId(beneficiaries, "beneficiaryId", "B"));
                beneficiaries.add(beneficiary);
            }
        } else {
            beneficiary = find(beneficiaries, "beneficiaryId", string(request, "beneficiaryId"));
            if (beneficiary == null) {
                throw new BankError(400, "Please select a recipient");
            }
        }

        boolean checker = profile(server, session).getAsJsonObject("systemConfiguration").getAsJsonObject("pagewiseConfig")
                .getAsJsonObject("wireTransfer").get("checkerMaker").getAsBoolean();
        if (!checker && oneTime) {
            BigDecimal available = new BigDecimal(string(account.getAsJsonObject("availableBalance"), "amount"));
            if (edited != null && edited.has("debited") && edited.get("debited").getAsBoolean()
                    && string(edited, "fromAccount").equals(string(account, "accountNo"))) {
                available = available.add(new BigDecimal(string(edited, "amount")));
            }
            checkFunds(account, available, amount);
        }
        if (edited != null) {
            refund(server, session, edited);
        }
        JsonObject wire = edited != null ? edited : new JsonObject();
        if (edited == null) {
            wire.addProperty("wireTransferId", nextId(wires, "wireTransferId", "W"));
            wire.addProperty("createdOn", LocalDate.now().toString());
        }
        wire.addProperty("userName", userName(session));
        wire.addProperty("amount", money(amount));
        wire.addProperty("currency", "USD");
        wire.addProperty("fromAccount", string(account, "accountNo"));
        wire.addProperty("fromAccountType", string(account, "accountType"));
        wire.addProperty("beneficiaryId", string(beneficiary, "beneficiaryId"));
        JsonObject shown = copy(beneficiary, "beneficiaryName", "country", "flag");
        wire.add("beneficiary", shown);
        JsonObject scheduledInfo = new JsonObject();
        scheduledInfo.addProperty("scheduledDate", scheduled.format(US_DATE));
        scheduledInfo.addProperty("frequency", string(request, "frequency"));
        scheduledInfo.addProperty("expiryDate", string(request, "expiryDate"));
        wire.add("scheduledInfo", scheduledInfo);
        wire.addProperty("status", "Pending");
        if (edited == null) {
            wires.add(wire);
        }
        String to = " of " + money(amount) + " to " + string(shown, "beneficiaryName");
        if (checker) {
            return message("Your wire" + to + " has been sent for approval");
        }
        release(server, session, wire);
        return message("Your wire" + to + ("Completed".equals(string(wire, "status")) ? " has been sent" : " has been scheduled"));
    }

    /**
     * Lets a wire go: a one-time wire takes its amount from the account now (refused over the available
     * balance) and is Completed when due today or before, else Scheduled; a recurring one is Scheduled.
     */
    private static void release(BankServer server, BankServer.Session session, JsonObject wire) throws BankError {
        LocalDate scheduled = LocalDate.parse(string(wire.getAsJsonObject("scheduledInfo"), "scheduledDate"), US_DATE);
        if (isOneTime(wire)) {
            JsonObject account = account(server, session, string(wire, "fromAccount"));
            JsonObject balance = account.getAsJsonObject("availableBalance");
            BigDecimal available = new BigDecimal(string(balance, "amount"));
            BigDecimal amount = new BigDecimal(string(wire, "amount"));
            checkFunds(account, available, amount);
            balance.addProperty("amount", money(available.subtract(amount)));
            wire.addProperty("debited", true);
        }
        wire.addProperty("status", isOneTime(wire) && !scheduled.isAfter(LocalDate.now()) ? "Completed" : "Scheduled");
    }

    private static void checkFunds(JsonObject account, BigDecimal available, BigDecimal amount) throws BankError {
        if (amount.compareTo(available) > 0) {
            throw new BankError(400, "Insufficient funds: the available balance of " + string(account, "accountType") + "-*"
                    + last4(string(account, "accountNo")) + " is " + money(available));
        }
    }

    /** Gives back to the account what a wire took from it, before the wire is changed. */
    private static void refund(BankServer server, BankServer.Session session, JsonObject wire) {
        if (wire.has("debited") && wire.get("debited").getAsBoolean()) {
            JsonObject balance = account(server, session, string(wire, "fromAccount")).getAsJsonObject("availableBalance");
            balance.addProperty("amount", money(new BigDecimal(string(balance, "amount")).add(new BigDecimal(string(wire, "amount")))));
            wire.addProperty("debited", false);
        }
    }

    private static boolean isOneTime(JsonObject wire) {
        return "OneTime".equals(string(wire.getAsJsonObject("scheduledInfo"), "frequency"));
    }

    /** The login's daily wire limit (one-time or recurring) less what its wires made today of that kind took. */
    private static BigDecimal remainingToday(BankServer server, BankServer.Session session, boolean oneTime) {
        JsonObject limits = profile(server, session).getAsJsonObject("privileges").getAsJsonObject("limits").getAsJsonObject("wireLimits");
        BigDecimal remaining = new BigDecimal(string(limits, oneTime ? "wireLimitPerDayOneTime" : "wireLimitPerDayRecurring"));
        for (JsonElement element : records(server, session, "wireTransfers")) {
            JsonObject wire = element.getAsJsonObject();
            if (string(wire, "userName").equals(userName(session)) && string(wire, "createdOn").equals(LocalDate.now().toString())
                    && isOneTime(wire) == oneTime && !"Rejected".equals(string(wire, "status"))) {
                remaining = remaining.subtract(new BigDecimal(string(wire, "amount")));
            }
        }
        return remaining;
    }

    /** A recipient from the request's fields; every field but the address is required, and the country abroad. */
    private static JsonObject beneficiary(JsonObject request, boolean international) throws BankError {
        JsonObject bankInfo = request.has("recipientBankInfo") && request.get("recipientBankInfo").isJsonObject()
                ? request.getAsJsonObject("recipientBankInfo") : new JsonObject();
        if (string(request, "beneficiaryName").trim().isEmpty() || string(bankInfo, "accountNo").trim().isEmpty()
                || string(bankInfo, "bankName").trim().isEmpty() || string(bankInfo, "bankRoutingNo").trim().isEmpty()) {
            throw new BankError(400, "Please enter the recipient's name, account number, bank name and routing number");
        }
        if (international && string(request, "country").trim().isEmpty()) {
            throw new BankError(400, "Please enter the country of an international recipient");
        }
        JsonObject beneficiary = new JsonObject();
        beneficiary.addProperty("beneficiaryName", string(request, "beneficiaryName").trim());
        beneficiary.addProperty("addressLine1", string(request, "addressLine1").trim());
        beneficiary.addProperty("country", international ? string(request, "country").trim() : "");
        beneficiary.addProperty("flag", international);
        beneficiary.add("recipientBankInfo", copy(bankInfo, "accountNo", "bankName", "bankRoutingNo"));
        return beneficiary;
    }

    private static JsonObject sameAccount(JsonArray beneficiaries, JsonObject beneficiary) {
        JsonObject bankInfo = beneficiary.getAsJsonObject("recipientBankInfo");
        for (JsonElement element : beneficiaries) {
            JsonObject other = element.getAsJsonObject().getAsJsonObject("recipientBankInfo");
            if (string(other, "accountNo").equals(string(bankInfo, "accountNo"))
                    && string(other, "bankRoutingNo").equalsIgnoreCase(string(bankInfo, "bankRoutingNo"))) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static String accountNo(JsonObject beneficiary) {
        return string(beneficiary.getAsJsonObject("recipientBankInfo"), "accountNo");
    }

    /** An alert that is on needs its amount (above and below alerts) or its frequency (current balance). */
    private static void check(JsonObject alert) throws BankError {
        boolean on = alert.get("alertThroughEmail").getAsBoolean() || alert.get("alertThroughPhone").getAsBoolean();
        if (!on) {
            return;
        }
        String type = string(alert, "alertType");
        if ("CURRENT BALANCE".equals(type)) {
            if (!Arrays.asList(ALERT_FREQUENCIES).contains(string(alert, "frequency"))) {
                throw new BankError(400, "Please choose how often to send the current balance alert");
            }
        } else {
            try {
                if (new BigDecimal(string(alert, "amount")).signum() <= 0) {
                    throw new NumberFormatException();
                }
            } catch (NumberFormatException e) {
                throw new BankError(400, "Please enter the amount of the " + type.toLowerCase() + " alert");
            }
        }
    }

    /**
     * Stores one alert of the account: the one of its id, else the account's one of that type, else a
     * new one (not for an alert that is off).
     */
    private static void save(JsonArray alerts, String accountNo, JsonObject change) throws BankError {
        JsonObject alert = null;
        for (JsonElement element : alerts) {
            JsonObject stored = element.getAsJsonObject();
            boolean sameAccount = string(stored.getAsJsonObject("accountInfo"), "accountNo").equals(accountNo);
            if (sameAccount && (string(change, "alertId").isEmpty()
                    ? string(stored, "alertType").equals(string(change, "alertType"))
                    : string(stored, "alertId").equals(string(change, "alertId")))) {
                alert = stored;
            }
        }
        if (alert == null && !string(change, "alertId").isEmpty()) {
            throw new BankError(404, "This alert no longer exists");
        }
        boolean on = change.get("alertThroughEmail").getAsBoolean() || change.get("alertThroughPhone").getAsBoolean();
        if (alert == null && !on) {
            return;
        }
        if (alert == null) {
            alert = new JsonObject();
            alert.addProperty("alertId", nextId(alerts, "alertId", "A"));
            alerts.add(alert);
        }
        boolean currentBalance = "CURRENT BALANCE".equals(string(change, "alertType"));
        alert.addProperty("alertType", string(change, "alertType"));
        alert.add("alertThroughEmail", change.get("alertThroughEmail"));
        alert.add("alertThroughPhone", change.get("alertThroughPhone"));
        alert.addProperty("frequency", currentBalance && Arrays.asList(ALERT_FREQUENCIES).contains(string(change, "frequency"))
                ? string(change, "frequency") : "");
        JsonObject accountInfo = new JsonObject();
        accountInfo.addProperty("accountNo", accountNo);
        accountInfo.addProperty("amount", currentBalance ? "" : string(change, "amount"));
        alert.add("accountInfo", accountInfo);
        JsonObject dnd = change.has("dndTime") ? change.getAsJsonObject("dndTime") : new JsonObject();
        JsonObject alertTime = new JsonObject();
        alertTime.addProperty("alertFrom", string(dnd, "dndFrom"));
        alertTime.addProperty("alertTo", string(dnd, "dndTo"));
        alert.add("alertTime", alertTime);
    }

    /** The records of that kind on the signed-in user's customer record (made empty when it has none). */
    private static JsonArray records(BankServer server, BankServer.Session session, String kind) {
        JsonObject customer = Endpoints.customer(server, session);
        if (!customer.has(kind)) {
            customer.add(kind, new JsonArray());
        }
        return customer.getAsJsonArray(kind);
    }

    /** The signed-in customer's deposit account of that number, or null. */
    private static JsonObject account(BankServer server, BankServer.Session session, String accountNo) {
        for (JsonElement element : Endpoints.customer(server, session).getAsJsonArray("accounts")) {
            JsonObject account = element.getAsJsonObject();
            if (string(account, "accountNo").equals(accountNo) && !Endpoints.isLoan(account)) {
                return account;
            }
        }
        return null;
    }

    private static JsonObject profile(BankServer server, BankServer.Session session) {
        return Endpoints.merged(server.state.getAsJsonObject("defaultProfile"), session.user.getAsJsonObject("profile"));
    }

    private static String userName(BankServer.Session session) {
        return session.user.get("userName").getAsString();
    }

    private static BigDecimal amount(JsonObject request) throws BankError {
        try {
            return new BigDecimal(string(request, "amount").trim());
        } catch (NumberFormatException e) {
            throw new BankError(400, "Please enter a valid amount");
        }
    }

    private static JsonObject find(JsonArray records, String idField, String id) {
        for (JsonElement element : records) {
            if (!id.isEmpty() && string(element.getAsJsonObject(), idField).equals(id)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** The next id of the records: the prefix and one more than the highest number in use. */
    private static String nextId(JsonArray records, String idField, String prefix) {
        int highest = 100;
        for (JsonElement element : records) {
            String id = string(element.getAsJsonObject(), idField);
            if (id.startsWith(prefix) && id.substring(prefix.length()).matches("\\d+")) {
                highest = Math.max(highest, Integer.parseInt(id.substring(prefix.length())));
            }
        }
        return prefix + (highest + 1);
    }

    private static JsonObject copy(JsonObject from, String... fields) {
        JsonObject to = new JsonObject();
        for (String field : fields) {
            if (from.has(field)) {
                to.add(field, from.get(field).deepCopy());
            }
        }
        return to;
    }

    private static JsonObject message(String text) {
        JsonObject message = new JsonObject();
        message.addProperty("message", text);
        return ok(message);
    }

    private static String money(BigDecimal amount) {
        return amount.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    private static String last4(String accountNo) {
        return accountNo.length() > 4 ? accountNo.substring(accountNo.length() - 4) : accountNo;
    }
}
