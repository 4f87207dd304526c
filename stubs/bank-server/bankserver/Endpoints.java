package bankserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import static bankserver.BankServer.BankError;
import static bankserver.BankServer.ok;
import static bankserver.BankServer.requireSession;

/** Stands in for the bank's server: the endpoints the app calls, acting on the server's state. */
class Endpoints {

    static void register(BankServer server) {
        AccountsEndpoints.register(server);
        TransferEndpoints.register(server);
        SecurityEndpoints.register(server);
        AchEndpoints.register(server);
        PositivePayEndpoints.register(server);
        WireEndpoints.register(server);
        InterBankEndpoints.register(server);
        MailEndpoints.register(server);
        SubUserEndpoints.register(server);
        StopPaymentEndpoints.register(server);

        server.on("init", (session, request, exchange) -> server.state.getAsJsonObject("init").deepCopy());

        server.on("login", (session, request, exchange) -> {
            JsonObject user = user(server, string(request, "userName"));
            if (user == null || !user.get("password").getAsString().equals(string(request, "password"))) {
                throw new BankError(401, "Invalid User ID or Password");
            }
            JsonObject responseData = merged(server.state.getAsJsonObject("defaultProfile"), user.getAsJsonObject("profile"));
            for (String field : new String[]{"customerId", "customerName", "geo", "customerRole", "lastLogin"}) {
                responseData.add(field, user.get(field));
            }
            responseData.addProperty("userId", user.get("userName").getAsString());
            SecurityEndpoints.signInOtp(server, server.openSession(user, exchange), responseData);
            user.addProperty("lastLogin", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS").format(new Date()));
            return ok(responseData);
        });

        server.on("customer/inquiry", (session, request, exchange) -> customerInquiry(server, session));

        server.on("logout", (session, request, exchange) -> {
            requireSession(session);
            server.closeSession(exchange);
            JsonObject message = new JsonObject();
            message.addProperty("message", "You have been logged out");
            return ok(message);
        });
    }

    /** The signed-in customer's profile and accounts, with the totals of deposits and loans. */
    static JsonObject customerInquiry(BankServer server, BankServer.Session session) throws BankError {
        JsonObject customer = customer(server, requireSession(session));
        JsonObject responseData = new JsonObject();
        responseData.addProperty("userName", session.user.get("userName").getAsString());
        for (String field : new String[]{"bankId", "emailAddress"}) {
            responseData.add(field, customer.get(field));
        }
        JsonObject phone = new JsonObject();
        phone.add("phoneNumber", customer.get("phoneNumber"));
        responseData.add("cellPhoneNumberData", phone);
        responseData.add("defaultAddress", customer.get("address"));
        JsonArray accounts = customer.getAsJsonArray("accounts");
        JsonArray transferAccounts = new JsonArray();
        BigDecimal assets = BigDecimal.ZERO;
        BigDecimal liabilities = BigDecimal.ZERO;
        BigDecimal shares = BigDecimal.ZERO;
        for (JsonElement element : accounts) {
            JsonObject account = element.getAsJsonObject();
            if (isLoan(account)) {
                liabilities = liabilities.add(new BigDecimal(account.getAsJsonObject("principleBalance").get("amount").getAsString()));
            } else if (account.get("accountType").getAsString().equals("SH")) {
                shares = shares.add(new BigDecimal(account.getAsJsonObject("availableBalance").get("amount").getAsString()));
            } else {
                assets = assets.add(new BigDecimal(account.getAsJsonObject("availableBalance").get("amount").getAsString()));
                transferAccounts.add(account);
            }
        }
        responseData.add("customerAccounts", accounts);
        responseData.add("customerTransferAccounts", transferAccounts);
        responseData.add("customerPositivePayAccounts", PositivePayEndpoints.enrolledAccounts(customer));
        String totalsPrefix = "IN".equals(session.user.get("geo").getAsString()) ? "totalIN" : "total";
        responseData.addProperty(totalsPrefix + "Assets", assets.setScale(2).toPlainString());
        responseData.addProperty(totalsPrefix + "Liability", liabilities.setScale(2).toPlainString());
        if (totalsPrefix.equals("totalIN")) {
            responseData.addProperty("totalINShares", shares.setScale(2).toPlainString());
        }
        return ok(responseData);
    }

    static boolean isLoan(JsonObject account) {
        String type = account.get("accountType").getAsString();
        return type.endsWith("LOAN") || type.equals("LN") || type.equals("OD");
    }

    static JsonObject user(BankServer server, String userName) {
        for (JsonElement user : server.state.getAsJsonArray("users")) {
            if (user.getAsJsonObject().get("userName").getAsString().equals(userName)) {
                return user.getAsJsonObject();
            }
        }
        return null;
    }

    /** The customer record of the session's user. */
    static JsonObject customer(BankServer server, BankServer.Session session) {
        return server.state.getAsJsonObject("customers").getAsJsonObject(session.user.get("customerId").getAsString());
    }

    static String string(JsonObject request, String field) {
        JsonElement value = request.get(field);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    /** A copy of base with the fields of override laid over it, object by object. */
    static JsonObject merged(JsonObject base, JsonObject override) {
        JsonObject result = base.deepCopy();
        if (override != null) {
            for (Map.Entry<String, JsonElement> field : override.entrySet()) {
                JsonElement current = result.get(field.getKey());
                result.add(field.getKey(), current != null && current.isJsonObject() && field.getValue().isJsonObject()
                        ? merged(current.getAsJsonObject(), field.getValue().getAsJsonObject()) : field.getValue().deepCopy());
            }
        }
        return result;
    }
}
