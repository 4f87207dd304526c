package bankserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static bankserver.BankServer.BankError;
import static bankserver.BankServer.ok;
import static bankserver.BankServer.requireSession;
import static bankserver.Endpoints.string;

/**
 * Stands in for the bank's server: the endpoints of the app's StopPayment part, acting on the server's state.
 * Stop payments on checks (state "stopPayments", a single check being a range of one) and check book orders
 * (state "checkOrders"); each is asked for here and placed once validate/otp (TransferEndpoints) has the OTP.
 */
class StopPaymentEndpoints {

    static final String STOP_PAYMENT = "stopPayment";
    static final String ORDER_CHECKS = "orderChecks";

    /** The accounts whose checks can be stopped or ordered, by the customer's region. */
    private static final List<String> US_CHECK_ACCOUNTS = Arrays.asList("CHECKING");
    private static final List<String> IN_CHECK_ACCOUNTS = Arrays.asList("SB", "CR", "OD");

    /** The codes of a check book order still in progress. */
    private static final List<String> IN_PROGRESS = Arrays.asList("780", "785", "787");

    static void register(BankServer server) {

        server.on("stop/payment", (session, request, exchange) -> {
            JsonObject account = ownAccount(server, requireSession(session), string(request, "accountNo"));
            boolean us = "US".equals(session.user.get("geo").getAsString());
            String check = us ? "check" : "cheque";
            JsonObject checkInfo = request.getAsJsonObject("checkInfo");
            String from = string(checkInfo.getAsJsonObject("checkNumber"), "checkNoFrom");
            String to = string(checkInfo.getAsJsonObject("checkNumber"), "checkNoTo");
            if (!from.matches("\\d{1,10}") || !to.matches("\\d{1,10}")) {
                throw new BankError(400, "Enter the " + check + " number" + ("single".equals(string(request, "transaction")) ? "" : "s") + " in digits");
            }
            if (Long.parseLong(from) > Long.parseLong(to)) {
                throw new BankError(400, "The first " + check + " number of the range cannot be greater than the last");
            }
            String amountFrom = string(checkInfo.getAsJsonObject("amount"), "amountFrom");
            String amountTo = string(checkInfo.getAsJsonObject("amount"), "amountTo");
            if (!amountFrom.isEmpty() || !amountTo.isEmpty()) {
                BigDecimal low = amount(amountFrom);
                BigDecimal high = amount(amountTo);
                if (low.compareTo(high) > 0) {
                    throw new BankError(400, "The from amount cannot be greater than the to amount");
                }
            }
            if (string(request, "reason").trim().isEmpty() && reasonShown(server, session, string(request, "transaction"))) {
                throw new BankError(400, "Enter the reason for the stop payment");
            }
            for (JsonElement element : server.state.getAsJsonArray("stopPayments")) {
                JsonObject stop = element.getAsJsonObject();
                if (stop.get("accountNo").getAsString().equals(account.get("accountNo").getAsString())
                        && Long.parseLong(stop.get("checkNoFrom").getAsString()) <= Long.parseLong(to)
                        && Long.parseLong(from) <= Long.parseLong(stop.get("checkNoTo").getAsString())) {
                    throw new BankError(400, "A stop payment is already placed on " + check + " " + range(stop.get("checkNoFrom").getAsString(),
                            stop.get("checkNoTo").getAsString()) + " of this account");
                }
            }
            JsonObject stop = new JsonObject();
            stop.add("customerId", session.user.get("customerId"));
            stop.add("accountNo", account.get("accountNo"));
            stop.addProperty("paymentType", string(request, "paymentType"));
            stop.addProperty("checkNoFrom", from);
            stop.addProperty("checkNoTo", to);
            stop.addProperty("amountFrom", amountFrom);
            stop.addProperty("amountTo", amountTo);
            for (String field : new String[]{"reason", "payee", "comments"}) {
                stop.addProperty(field, string(request, field));
            }
            stop.add("placedBy", session.user.get("userName"));
            TransferEndpoints.awaitOtp(server, session, STOP_PAYMENT, () -> {
                Calendar today = Calendar.getInstance();
                SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
                stop.addProperty("placedOn", day.format(today.getTime()));
                today.add(Calendar.MONTH, 6);
                stop.addProperty("expiresOn", day.format(today.getTime()));
                server.state.getAsJsonArray("stopPayments").add(stop);
                return message("Stop payment placed on " + check + " " + range(from, to) + " of account "
                        + mask(account) + ". It is effective until " + new SimpleDateFormat("MM/dd/yyyy").format(today.getTime()) + ".");
            });
            JsonObject response = new JsonObject();
            response.addProperty("otpForService", STOP_PAYMENT);
            JsonObject responseData = message("Enter the OTP sent to your registered mobile number to confirm the stop payment");
            responseData.addProperty("nextStep", "otp");
            responseData.add("response", response);
            return ok(responseData);
        });

        server.on("order/checks", (session, request, exchange) -> {
            JsonObject account = ownAccount(server, requireSession(session), string(request, "accountNo"));
            boolean us = "US".equals(session.user.get("geo").getAsString());
            String checks = us ? "checks" : "cheques";
            if (!(us ? US_CHECK_ACCOUNTS : IN_CHECK_ACCOUNTS).contains(account.get("accountType").getAsString())) {
                throw new BankError(400, "The " + checks + " of account " + mask(account) + " cannot be ordered here");
            }
            for (JsonElement element : server.state.getAsJsonArray("checkOrders")) {
                JsonObject order = element.getAsJsonObject();
                if (order.get("accountNo").getAsString().equals(account.get("accountNo").getAsString())
                        && IN_PROGRESS.contains(order.get("statusCode").getAsString())) {
                    throw new BankError(400, "An order of " + checks + " for account " + mask(account) + " is already in progress");
                }
            }
            TransferEndpoints.awaitOtp(server, session, ORDER_CHECKS, () -> {
                JsonObject order = new JsonObject();
                order.add("customerId", session.user.get("customerId"));
                order.add("accountNo", account.get("accountNo"));
                order.add("orderedBy", session.user.get("userName"));
                order.addProperty("orderedOn", new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime()));
                order.addProperty("statusCode", "780");
                order.addProperty("status", "IN_PROGRESS");
                server.state.getAsJsonArray("checkOrders").add(order);
                JsonObject status = new JsonObject();
                status.addProperty("statusCode", "780");
                JsonObject responseData = message("Your order of " + checks + " for account " + mask(account) + " has been placed");
                responseData.add("status", status);
                return responseData;
            });
            JsonObject response = new JsonObject();
            response.addProperty("otpForService", ORDER_CHECKS);
            JsonObject responseData = message("Enter the OTP sent to your registered mobile number to confirm the order");
            responseData.add("response", response);
            return ok(responseData);
        });
    }

    /** The signed-in customer's account with the number; any other is refused. */
    private static JsonObject ownAccount(BankServer server, BankServer.Session session, String accountNo) throws BankError {
        for (JsonElement element : Endpoints.customer(server, session).getAsJsonArray("accounts")) {
            if (element.getAsJsonObject().get("accountNo").getAsString().equals(accountNo)) {
                return element.getAsJsonObject();
            }
        }
        throw new BankError(400, "Select one of your accounts");
    }

    private static BigDecimal amount(String text) throws BankError {
        try {
            BigDecimal amount = new BigDecimal(text);
            if (amount.signum() > 0) {
                return amount;
            }
        } catch (RuntimeException e) {
            // refused below
        }
        throw new BankError(400, "Enter the amount of the check");
    }

    /** The reason is asked for in the US, and elsewhere where the page's settings show its field. */
    private static boolean reasonShown(BankServer server, BankServer.Session session, String transaction) {
        if ("US".equals(session.user.get("geo").getAsString())) {
            return true;
        }
        JsonObject stopPay = Endpoints.merged(server.state.getAsJsonObject("defaultProfile"), session.user.getAsJsonObject("profile"))
                .getAsJsonObject("systemConfiguration").getAsJsonObject("pagewiseConfig").getAsJsonObject("stopPay");
        JsonElement shown = stopPay.get("single".equals(transaction) ? "showSingleCheckReason" : "showMultipleCheckReason");
        return shown != null && shown.getAsBoolean();
    }

    private static String range(String from, String to) {
        return from.equals(to) ? from : from + " to " + to;
    }

    private static String mask(JsonObject account) {
        String number = account.get("accountNo").getAsString();
        return "*" + number.substring(number.length() - 4);
    }

    private static JsonObject message(String text) {
        JsonObject message = new JsonObject();
        message.addProperty("message", text);
        return message;
    }
}
