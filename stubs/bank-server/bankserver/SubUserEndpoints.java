package bankserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import static bankserver.BankServer.BankError;
import static bankserver.BankServer.ok;
import static bankserver.BankServer.requireSession;
import static bankserver.Endpoints.string;

/**
 * Stands in for the bank's server: the endpoints of the app's SubUser part, acting on the server's state.
 * A main user's sub-users are the records of state "subUsers" whose mainUserName is the signed-in user; each
 * keeps the accounts granted per service (the arrays the app sends), its limits and its pages. What is done
 * to them goes into "subUserActivity", the activity report.
 */
class SubUserEndpoints {

    /** The request's account arrays, one a service, and the flag each sets in a listed account. */
    private static final String[][] GRANTS = {
            {"userAccountAccess", "accountAccess"}, {"userTransferAccess", "fundTransfer"}, {"userWireAccess", "wireTransfer"},
            {"userACHAccess", "ACHTransfer"}, {"userpostivePayAccess", "positivePay"}, {"userEStatementsAccess", "eStatements"}};

    /** The page groups of a sub-user's views, each with its flags (capitalised, as the app sends them). */
    private static final String[][] VIEW_GROUPS = {
            {"Accounts", "Overview", "DetailsHistory", "Statements", "StatementsEnrollment"},
            {"Payments", "BillPay", "ThirdPartyTransfer", "PayOtherPeople", "FundsTransfer", "PendingTransfer", "TransferMoneyAtOtherFI"},
            {"PaymentsWireTransfer", "ListBeneficiary", "WireTransferRequest", "WireTransferAuthorization", "WireTransferHistory", "WireTransferInstruction"},
            {"BusinessServices", "BillPay", "PositivePay", "BusinessFundsTransfer", "BusinessThirdPartyTransfer"},
            {"BusinessServicesACH", "AddBatchHeader", "CreateNewBatch", "ACHAddNewRecipients", "AddBatchOrphan", "ACHFileImportOrphan",
                    "ACHBatchAuthorization", "ACHFileImport", "ACHFileImportAuthorization"},
            {"BusinessServicesWireTransfer", "ListBeneficiary", "WireTransferRequest", "WireTransferAuthorization", "WireTransferHistory", "WireTransferInstruction"},
            {"CheckDeposit", "DepositCheck", "DepositHistory"},
            {"BusinessServicesPositivePay", "IssueInput", "ExceptionReview", "IssueFileImport"},
            {"OtherServices", "OrderChecks", "Alerts", "BankMail", "StopPayments"},
            {"ProfileManagement", "ChangePassword", "ViewPersonalInfo", "ChangeSecurityQuestion", "Reminders"},
            {"AdministrativeTools", "SessionsReport"},
            {"AdministrativeToolsUserManagement", "ActivityReport", "CreateNewUsers"},
            {"Calculators", "Loan", "Bond", "Savings"}};

    /** The pages a main user may grant (customer/accessDetails pageToAccess), by group. */
    private static final String[][] GRANTABLE_PAGES = {
            {"Accounts", "Overview"},
            {"BusinessServices", "BusinessFundsTransfer"},
            {"CheckDeposit", "DepositCheck"},
            {"BusinessServicesACH", "AddBatchHeader", "CreateNewBatch", "ACHAddNewRecipients", "AddBatchOrphan", "ACHFileImportOrphan",
                    "ACHBatchAuthorization", "ACHFileImport", "ACHFileImportAuthorization"},
            {"BusinessServicesWireTransfer", "ListBeneficiary", "WireTransferAuthorization", "WireTransferHistory", "WireTransferInstruction"},
            {"OtherServices", "OrderChecks", "Alerts", "BankMail", "StopPayments"},
            {"ProfileManagement", "ChangeSecurityQuestion", "ChangePassword"}};

    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(BankServer server) {

        server.on("supervisor/list/users", (session, request, exchange) -> {
            JsonArray list = new JsonArray();
            for (JsonObject subUser : subUsers(server, requireSession(session))) {
                list.add(listed(server, session, subUser));
            }
            return ok(list);
        });

        server.on("customer/accessDetails", (session, request, exchange) -> {
            JsonObject userViews = mainUserViews(server, requireSession(session));
            JsonArray accounts = new JsonArray();
            for (JsonElement element : Endpoints.customer(server, session).getAsJsonArray("accounts")) {
                JsonObject account = element.getAsJsonObject();
                boolean loan = Endpoints.isLoan(account);
                JsonObject access = accountFields(server, session, account);
                access.addProperty("fundTransfer", !loan && (granted(userViews, "payments", "fundsTransfer")
                        || granted(userViews, "businessServices", "businessFundsTransfer")));
                access.addProperty("wireTransfer", !loan && granted(userViews, "businessServicesWireTransfer", "wireTransferRequest"));
                access.addProperty("ACHTransfer", !loan && granted(userViews, "businessServicesACH", "createNewBatch"));
                access.addProperty("positivePay", "CHECKING".equals(account.get("accountType").getAsString())
                        && granted(userViews, "businessServicesPositivePay", "issueInput"));
                access.addProperty("eStatements", true);
                accounts.add(access);
            }
            JsonObject pages = new JsonObject();
            for (String[] group : GRANTABLE_PAGES) {
                JsonObject flags = new JsonObject();
                for (int i = 1; i < group.length; i++) {
                    flags.addProperty(group[i], granted(userViews, lowerFirst(group[0]), lowerFirst(group[i])));
                }
                pages.add(group[0], flags);
            }
            JsonObject responseData = new JsonObject();
            responseData.addProperty("userName", session.user.get("userName").getAsString());
            responseData.add("accountsAccess", accounts);
            responseData.add("pageToAccess", pages);
            return ok(responseData);
        });

        server.on("supervisor/add/user", (session, request, exchange) -> {
            requireSession(session);
            String userName = string(request, "userName");
            if (userName.isEmpty()) {
                throw new BankError(400, "Enter a user name for the new user");
            }
            if (Endpoints.user(server, userName) != null || findByName(server, userName) != null) {
                throw new BankError(400, "The user name " + userName + " is already taken");
            }
            JsonObject subUser = new JsonObject();
            int last = 1000;
            for (JsonElement other : server.state.getAsJsonArray("subUsers")) {
                last = Math.max(last, Integer.parseInt(other.getAsJsonObject().get("userId").getAsString().substring(2)));
            }
            subUser.addProperty("userId", "SU" + (last + 1));
            subUser.addProperty("userName", userName);
            subUser.add("customerId", session.user.get("customerId"));
            subUser.addProperty("mainUserName", session.user.get("userName").getAsString());
            subUser.addProperty("password", temporaryPassword());
            subUser.add("securityQuestions", new JsonArray());
            subUser.add("pendingTransactions", new JsonArray());
            subUser.add("userViewAccess", new JsonObject());
            store(server, session, subUser, request);
            server.state.getAsJsonArray("subUsers").add(subUser);
            record(server, session, userName, "Created by " + session.user.get("userName").getAsString());
            System.out.println("bank-server mail to " + subUser.get("emailId").getAsString() + ": your user name is " + userName
                    + ", your temporary password " + subUser.get("password").getAsString());
            return ok(message("User " + userName + " has been created. The sign-in details have been sent to "
                    + subUser.get("emailId").getAsString()));
        });

        server.on("supervisor/update/user", (session, request, exchange) -> {
            JsonObject subUser = subUser(server, requireSession(session), string(request, "listedUserId"));
            store(server, session, subUser, request);
            record(server, session, subUser.get("userName").getAsString(), "Profile, access and limits changed by "
                    + session.user.get("userName").getAsString());
            return ok(message("User " + subUser.get("userName").getAsString() + " has been updated"));
        });

        server.on("reset/password", (session, request, exchange) -> {
            JsonObject subUser = subUser(server, requireSession(session), string(request, "listedUserId"));
            subUser.addProperty("password", temporaryPassword());
            subUser.addProperty("mustChangePassword", true);
            System.out.println("bank-server mail to " + subUser.get("emailId").getAsString() + ": your temporary password is "
                    + subUser.get("password").getAsString());
            record(server, session, subUser.get("userName").getAsString(), "Password reset by " + session.user.get("userName").getAsString());
            return ok(message("The password of " + subUser.get("userName").getAsString() + " has been reset. A temporary password has been sent to "
                    + subUser.get("emailId").getAsString()));
        });

        server.on("reset/securityq", (session, request, exchange) -> {
            JsonObject subUser = subUser(server, requireSession(session), string(request, "listedUserId"));
            subUser.add("securityQuestions", new JsonArray());
            record(server, session, subUser.get("userName").getAsString(), "Security questions reset by " + session.user.get("userName").getAsString());
            return ok(message("The security questions of " + subUser.get("userName").getAsString()
                    + " have been reset. New ones will be asked for at the next sign-in."));
        });

        server.on("customer/pendingTransactions", (session, request, exchange) -> {
            JsonObject subUser = findByName(server, string(request, "userName"));
            if (subUser == null || !owned(requireSession(session), subUser) || !subUser.get("customerId").getAsString().equals(string(request, "customerId"))) {
                throw new BankError(400, "No such user");
            }
            return ok(new JsonPrimitive(String.valueOf(subUser.getAsJsonArray("pendingTransactions").size())));
        });

        server.on("supervisor/delete/user", (session, request, exchange) -> {
            JsonObject subUser = subUser(server, requireSession(session), string(request, "listedUserId"));
            if (!subUser.get("userName").getAsString().equals(string(request, "deleteUserUserName"))
                    || !subUser.get("customerId").getAsString().equals(string(request, "listedCustomerId"))) {
                throw new BankError(400, "No such user");
            }
            if (subUser.getAsJsonArray("pendingTransactions").size() > 0) {
                throw new BankError(400, "The user has pending transactions and cannot be deleted");
            }
            server.state.getAsJsonArray("subUsers").remove(subUser);
            record(server, session, subUser.get("userName").getAsString(), "Deleted by " + session.user.get("userName").getAsString());
            return ok(message("User " + subUser.get("userName").getAsString() + " has been deleted"));
        });

        server.on("supervisor/activity/report", (session, request, exchange) -> {
            String mainUser = requireSession(session).user.get("userName").getAsString();
            JsonArray report = new JsonArray();
            for (JsonElement element : server.state.getAsJsonArray("subUserActivity")) {
                JsonObject entry = element.getAsJsonObject();
                if (entry.get("mainUserName").getAsString().equals(mainUser)) {
                    JsonObject line = new JsonObject();
                    for (String field : new String[]{"userName", "activity", "date"}) {
                        line.add(field, entry.get(field));
                    }
                    report.add(line);
                }
            }
            JsonArray newestFirst = new JsonArray();
            for (int i = report.size() - 1; i >= 0; i--) {
                newestFirst.add(report.get(i));
            }
            return ok(newestFirst);
        });
    }

    /** Lays what a create or update request carries over the sub-user: profile, pages, limits and granted accounts. */
    private static void store(BankServer server, BankServer.Session session, JsonObject subUser, JsonObject request) throws BankError {
        JsonObject limits = request.getAsJsonObject("userLimits");
        checkLimits(server, session, limits);
        JsonObject profile = request.getAsJsonObject("userProfile");
        subUser.addProperty("customerName", string(profile, "custName"));
        subUser.addProperty("emailId", string(profile, "emailId"));
        JsonObject contact = new JsonObject();
        contact.addProperty("mobileNo", string(profile, "mobileNo"));
        subUser.add("contact", contact);
        subUser.add("userViewAccess", Endpoints.merged(subUser.getAsJsonObject("userViewAccess"), request.getAsJsonObject("userViewAccess")));
        subUser.add("userLimits", limits.deepCopy());
        for (String[] grant : GRANTS) {
            JsonArray accounts = request.has(grant[0]) ? request.getAsJsonArray(grant[0]) : new JsonArray();
            subUser.add(grant[0], accounts.deepCopy());
        }
    }

    /** Limits are amounts, and a sub-user's may not pass the main user's own (where the main user has one). */
    private static void checkLimits(BankServer server, BankServer.Session session, JsonObject limits) throws BankError {
        JsonObject mainLimits = Endpoints.merged(server.state.getAsJsonObject("defaultProfile"), session.user.getAsJsonObject("profile"))
                .getAsJsonObject("privileges").getAsJsonObject("limits");
        for (Map.Entry<String, JsonElement> kind : limits.entrySet()) {
            for (Map.Entry<String, JsonElement> limit : kind.getValue().getAsJsonObject().entrySet()) {
                BigDecimal amount;
                try {
                    amount = new BigDecimal(limit.getValue().getAsString());
                } catch (RuntimeException e) {
                    throw new BankError(400, "Enter the transaction limits as amounts");
                }
                JsonObject mainKind = mainLimits == null ? null : mainLimits.getAsJsonObject(kind.getKey());
                if (mainKind != null && mainKind.has(limit.getKey()) && amount.compareTo(mainKind.get(limit.getKey()).getAsBigDecimal()) > 0) {
                    throw new BankError(400, "A sub user's limit cannot exceed your own: " + limit.getKey() + " is at most "
                            + mainKind.get(limit.getKey()).getAsString());
                }
            }
        }
    }

    /** A sub-user as the list shows it: profile, the customer's accounts with what is granted on each, and privileges. */
    private static JsonObject listed(BankServer server, BankServer.Session session, JsonObject subUser) {
        JsonObject listed = new JsonObject();
        for (String field : new String[]{"userId", "userName", "customerName", "customerId", "emailId", "contact"}) {
            listed.add(field, subUser.get(field));
        }
        JsonArray accountsAccess = new JsonArray();
        JsonArray transferAccess = new JsonArray();
        for (JsonElement element : Endpoints.customer(server, session).getAsJsonArray("accounts")) {
            JsonObject access = accountFields(server, session, element.getAsJsonObject());
            String accountNo = access.get("accountNo").getAsString();
            for (String[] grant : GRANTS) {
                access.addProperty(grant[1], holds(subUser.getAsJsonArray(grant[0]), accountNo));
            }
            accountsAccess.add(access);
            JsonObject transfer = new JsonObject();
            transfer.addProperty("accountNo", accountNo);
            transfer.add("fundTransfer", access.get("fundTransfer"));
            transferAccess.add(transfer);
        }
        listed.add("accountsAccess", accountsAccess);
        JsonObject views = new JsonObject();
        views.addProperty("UserType", "Business");
        JsonObject stored = subUser.getAsJsonObject("userViewAccess");
        for (String[] group : VIEW_GROUPS) {
            JsonObject storedGroup = stored.has(group[0]) ? stored.getAsJsonObject(group[0]) : new JsonObject();
            JsonObject flags = new JsonObject();
            for (int i = 1; i < group.length; i++) {
                flags.addProperty(group[i], storedGroup.has(group[i]) && storedGroup.get(group[i]).getAsBoolean());
            }
            views.add(group[0], flags);
        }
        JsonObject access = new JsonObject();
        access.add("accountsTransferAccess", transferAccess);
        JsonObject privilege = new JsonObject();
        privilege.add("access", access);
        privilege.add("limits", subUser.get("userLimits"));
        privilege.add("userViews", views);
        listed.add("privilege", privilege);
        return listed;
    }

    private static JsonObject accountFields(BankServer server, BankServer.Session session, JsonObject account) {
        JsonObject customer = Endpoints.customer(server, session);
        JsonObject fields = new JsonObject();
        fields.add("accountNo", account.get("accountNo"));
        fields.add("accountType", account.get("accountType"));
        fields.add("bankId", customer.get("bankId"));
        fields.add("branchName", customer.getAsJsonObject("address").get("city"));
        return fields;
    }

    private static boolean holds(JsonArray accounts, String accountNo) {
        if (accounts != null) {
            for (JsonElement account : accounts) {
                if (account.getAsJsonObject().get("accountNo").getAsString().equals(accountNo)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The signed-in user's pages (the userViews of its privileges, lowerCamel as the sign-in reply has them). */
    private static JsonObject mainUserViews(BankServer server, BankServer.Session session) {
        return Endpoints.merged(server.state.getAsJsonObject("defaultProfile"), session.user.getAsJsonObject("profile"))
                .getAsJsonObject("privileges").getAsJsonObject("userViews");
    }

    /** A page the main user's privileges name is granted as they say; one they do not name is not withheld. */
    private static boolean granted(JsonObject userViews, String group, String flag) {
        JsonObject flags = userViews.getAsJsonObject(group);
        if (flags == null || !flags.has(flag)) {
            return true;
        }
        return flags.get(flag).getAsBoolean();
    }

    private static String lowerFirst(String name) {
        return name.startsWith("ACH") ? name : Character.toLowerCase(name.charAt(0)) + name.substring(1);
    }

    private static List<JsonObject> subUsers(BankServer server, BankServer.Session session) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement element : server.state.getAsJsonArray("subUsers")) {
            if (owned(session, element.getAsJsonObject())) {
                list.add(element.getAsJsonObject());
            }
        }
        return list;
    }

    private static boolean owned(BankServer.Session session, JsonObject subUser) {
        return subUser.get("mainUserName").getAsString().equals(session.user.get("userName").getAsString());
    }

    /** The signed-in user's sub-user with the id; another user's, or none, is refused. */
    private static JsonObject subUser(BankServer server, BankServer.Session session, String userId) throws BankError {
        for (JsonObject subUser : subUsers(server, session)) {
            if (subUser.get("userId").getAsString().equals(userId)) {
                return subUser;
            }
        }
        throw new BankError(400, "No such user");
    }

    private static JsonObject findByName(BankServer server, String userName) {
        for (JsonElement element : server.state.getAsJsonArray("subUsers")) {
            if (element.getAsJsonObject().get("userName").getAsString().equalsIgnoreCase(userName)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static void record(BankServer server, BankServer.Session session, String userName, String activity) {
        JsonObject entry = new JsonObject();
        entry.addProperty("mainUserName", session.user.get("userName").getAsString());
        entry.addProperty("userName", userName);
        entry.addProperty("activity", activity);
        entry.addProperty("date", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        server.state.getAsJsonArray("subUserActivity").add(entry);
    }

    private static String temporaryPassword() {
        StringBuilder password = new StringBuilder("Tmp#");
        for (int i = 0; i < 6; i++) {
            password.append(RANDOM.nextInt(10));
        }
        return password.toString();
    }

    private static JsonObject message(String text) {
        JsonObject message = new JsonObject();
        message.addProperty("message", text);
        return message;
    }
}
