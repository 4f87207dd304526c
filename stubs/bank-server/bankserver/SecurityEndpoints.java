package bankserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import static bankserver.BankServer.BankError;
import static bankserver.BankServer.Session;
import static bankserver.BankServer.ok;
import static bankserver.BankServer.requireSession;
import static bankserver.Endpoints.customer;
import static bankserver.Endpoints.string;
import static bankserver.Endpoints.user;

/**
 * Stands in for the bank's server: the endpoints of the app's Security part, acting on the server's state.
 * Each user's security record (security answers, MPIN, remember-me and biometric factors, a pending
 * password-reset OTP) is kept in state.security, keyed by user name.
 */
class SecurityEndpoints {

    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(BankServer server) {

        // Forgot password, before sign-in: an OTP is sent to the user's phone and kept with the user.
        server.on("forgot/password", (session, request, exchange) -> {
            JsonObject user = knownUser(server, string(request, "userId"));
            String otp = server.makeOtp(new Session(user), "forgotPassword");
            security(server, user).addProperty("forgotPasswordOtp", otp);
            JsonObject responseData = new JsonObject();
            responseData.addProperty("message", "An OTP has been sent to your registered mobile number");
            responseData.add("OTPTimeValidator", server.state.getAsJsonObject("defaultProfile").get("OTPTimeValidator"));
            return ok(responseData);
        });

        // The right OTP resets the password to a new one, sent to the user's phone.
        server.on("validate/forgot/password/otp", (session, request, exchange) -> {
            JsonObject user = knownUser(server, string(request, "userId"));
            JsonObject security = security(server, user);
            JsonElement expected = security.get("forgotPasswordOtp");
            if (expected == null || !expected.getAsString().equals(string(request, "otp"))) {
                throw new BankError(400, "Incorrect OTP. Please try again.");
            }
            security.remove("forgotPasswordOtp");
            String password = "Tmp" + (100000 + RANDOM.nextInt(900000)) + "!";
            user.addProperty("password", password);
            System.out.println("bank-server SMS to " + user.get("userName").getAsString() + ": your new password is " + password);
            return ok(message("Your password has been reset. Your new password has been sent to your registered mobile number"));
        });

        // Change password: checked against the stored one, then confirmed with an OTP.
        server.on("change/password", (session, request, exchange) -> {
            JsonObject user = requireSession(session).user;
            String newPassword = string(request, "newPassword");
            if (!user.get("password").getAsString().equals(string(request, "oldPassword"))) {
                throw new BankError(400, "The current password is incorrect");
            }
            if (newPassword.length() < 8 || newPassword.equals(string(request, "oldPassword"))) {
                throw new BankError(400, "The new password must have at least 8 characters and differ from the current one");
            }
            return askOtp(server, session, "changePassword", "An OTP has been sent to confirm your new password", () -> {
                user.addProperty("password", newPassword);
                profile(user).addProperty("showExpiryWarning", false);
                return message("Your password has been changed");
            });
        });

        server.on("list/securityquestions", (session, request, exchange) -> {
            requireSession(session);
            return ok(server.state.getAsJsonArray("securityQuestions").deepCopy());
        });

        // Three answers to three different listed questions replace the stored ones.
        server.on("update/securityquestions", (session, request, exchange) -> {
            JsonObject user = requireSession(session).user;
            JsonArray answers = request.has("securityQuestions") ? request.getAsJsonArray("securityQuestions") : new JsonArray();
            JsonArray stored = new JsonArray();
            for (JsonElement element : answers) {
                String questionId = string(element.getAsJsonObject(), "questionId");
                String answer = string(element.getAsJsonObject(), "answer").trim();
                if (question(server, questionId) == null || answer.isEmpty()) {
                    throw new BankError(400, "Please answer three of the listed questions");
                }
                for (JsonElement previous : stored) {
                    if (previous.getAsJsonObject().get("questionId").getAsString().equals(questionId)) {
                        throw new BankError(400, "Please choose three different questions");
                    }
                }
                JsonObject entry = new JsonObject();
                entry.addProperty("questionId", questionId);
                entry.addProperty("answer", answer);
                stored.add(entry);
            }
            if (stored.size() != 3) {
                throw new BankError(400, "Please answer three of the listed questions");
            }
            security(server, user).add("securityAnswers", stored);
            return ok(message("Your security answers have been updated"));
        });

        // MPIN registration: the PIN is kept once the OTP confirms it, with a new factor for the device;
        // the device is remembered too.
        server.on("register/mpin", (session, request, exchange) -> {
            JsonObject user = requireSession(session).user;
            String mpin = fourDigits(request);
            return askOtp(server, session, "mpinRegistration", "An OTP has been sent to confirm your M-PIN", () -> {
                JsonObject security = security(server, user);
                security.addProperty("mpin", mpin);
                security.addProperty("mPinValidationFactor", token("MPF"));
                boolean xFactorChanged = !security.has("xFactor");
                if (xFactorChanged) {
                    security.addProperty("xFactor", token("XF"));
                }
                JsonObject responseData = mpinReply("Your M-PIN has been registered", security.get("mPinValidationFactor").getAsString());
                responseData.addProperty("isXfactorChanged", String.valueOf(xFactorChanged));
                responseData.add("xFactor", xFactor(user, security));
                return responseData;
            });
        });

        // Forgot MPIN, from the sign-in screen: the device's factor names the user. A session is opened
        // for the OTP step only; it ends once the new PIN is confirmed.
        server.on("forgot/mpin", (session, request, exchange) -> {
            String factor = string(request, "mPinValidationFactor");
            JsonObject user = null;
            for (Map.Entry<String, JsonElement> record : server.state.getAsJsonObject("security").entrySet()) {
                JsonElement stored = record.getValue().getAsJsonObject().get("mPinValidationFactor");
                if (stored != null && stored.getAsString().equals(factor)) {
                    user = user(server, record.getKey());
                }
            }
            if (user == null) {
                throw new BankError(400, "No M-PIN is registered on this device");
            }
            String mpin = fourDigits(request);
            JsonObject forUser = user;
            Session forgot = server.sessions().get(server.openSession(user, exchange));
            return askOtp(server, forgot, "forgotMpin", "An OTP has been sent to confirm your new M-PIN", () -> {
                security(server, forUser).addProperty("mpin", mpin);
                server.sessions().values().remove(forgot);
                return mpinReply("Your M-PIN has been reset", factor);
            });
        });

        // De-registration: the PIN and the device's factor must match the stored ones.
        server.on("deregister/mpin", (session, request, exchange) -> {
            JsonObject user = requireSession(session).user;
            JsonObject security = security(server, user);
            if (!security.has("mpin") || !security.get("mpin").getAsString().equals(string(request, "mpin"))
                    || !security.get("mPinValidationFactor").getAsString().equals(string(request, "mPinValidationFactor"))) {
                throw new BankError(400, "Incorrect M-PIN");
            }
            return askOtp(server, session, "mpinDeregistration", "An OTP has been sent to confirm the de-registration", () -> {
                security.remove("mpin");
                security.remove("mPinValidationFactor");
                JsonObject responseData = mpinReply("Your M-PIN has been de-registered", null);
                responseData.addProperty("isXfactorChanged", "false");
                return responseData;
            });
        });

        // Fingerprint sign-in, first step: the remembered user and the device's touch factor open a
        // session, with the same reply as a sign-in; the fingerprint itself is then verified below.
        server.on("login/biometrics", (session, request, exchange) -> {
            JsonObject user = user(server, string(request, "userName"));
            JsonElement factor = user == null ? null : security(server, user).get("touchIdFactor");
            if (factor == null || !factor.getAsString().equals(string(request, "touchIdFactor"))) {
                throw new BankError(401, "Biometric sign-in is not enabled on this device. Please sign in with your password.");
            }
            JsonObject responseData = Endpoints.merged(server.state.getAsJsonObject("defaultProfile"), user.getAsJsonObject("profile"));
            responseData.remove("otpForService");
            for (String field : new String[]{"customerId", "customerName", "geo", "customerRole", "lastLogin"}) {
                responseData.add(field, user.get(field));
            }
            responseData.addProperty("userId", user.get("userName").getAsString());
            server.openSession(user, exchange);
            user.addProperty("lastLogin", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS").format(new Date()));
            return ok(responseData);
        });

        server.on("verify/biometrics", (session, request, exchange) -> {
            JsonElement factor = security(server, requireSession(session).user).get("touchIdFactor");
            if (factor == null) {
                throw new BankError(400, "Biometric sign-in is not enabled for this user");
            }
            JsonObject responseData = new JsonObject();
            responseData.add("touchIdFactor", factor);
            responseData.addProperty("nextStep", "nextAccOverview");
            return ok(responseData);
        });

        // Remember-me and biometric preferences: a switch turned on gets a new factor for the device
        // (or sends the stored one again where the device's is out of date); one turned off drops it.
        server.on("set/login/preferences", (session, request, exchange) -> {
            JsonObject user = requireSession(session).user;
            JsonObject security = security(server, user);
            boolean xFactorChanged = setFactor(security, "xFactor", "XF", request.get("xFactorCheck").getAsBoolean(), string(request, "xFactorValue"));
            boolean touchIdChanged = setFactor(security, "touchIdFactor", "TF", request.get("touchIdFactorCheck").getAsBoolean(), string(request, "touchIdFactorValue"));
            JsonObject responseData = new JsonObject();
            responseData.addProperty("message", "Your login preferences have been saved");
            responseData.add("xFactor", xFactor(user, security));
            responseData.addProperty("isXfactorChanged", xFactorChanged);
            responseData.addProperty("isTouchIdChanged", touchIdChanged);
            if (security.has("touchIdFactor")) {
                responseData.add("newTouchId", security.get("touchIdFactor"));
            }
            return ok(responseData);
        });

        // The deposit terms, accepted once: the next sign-in's reply says so.
        server.on("rdc/acceptRdcDisclosure", (session, request, exchange) -> {
            profile(requireSession(session).user).addProperty("isRdcDisclosureAccepted", true);
            return ok(message("Thank you for accepting the deposit terms and conditions"));
        });

        // The terms as the app read them, e-mailed to the customer's address (kept in state.sentMail).
        server.on("rdc/emailSendRdcDisclosure", (session, request, exchange) -> {
            String terms = string(request, "rdcDisclosure");
            if (terms.isEmpty()) {
                throw new BankError(400, "The deposit terms could not be read. Please try again.");
            }
            String address = customer(server, requireSession(session)).get("emailAddress").getAsString();
            JsonObject mail = new JsonObject();
            mail.addProperty("to", address);
            mail.addProperty("subject", "Deposit terms and conditions");
            mail.addProperty("body", terms);
            if (!server.state.has("sentMail")) {
                server.state.add("sentMail", new JsonArray());
            }
            server.state.getAsJsonArray("sentMail").add(mail);
            System.out.println("bank-server mail to " + address + ": " + mail.get("subject").getAsString());
            return ok(message("The deposit terms have been sent to " + address));
        });

        // A check deposited into one of the customer's deposit accounts, once the terms are accepted.
        server.on("rdc/depositCheck", (session, request, exchange) -> {
            JsonObject user = requireSession(session).user;
            if (!profile(user).has("isRdcDisclosureAccepted") || !profile(user).get("isRdcDisclosureAccepted").getAsBoolean()) {
                throw new BankError(400, "Please accept the deposit terms and conditions first");
            }
            JsonObject account = null;
            for (JsonElement element : customer(server, session).getAsJsonArray("accounts")) {
                if (element.getAsJsonObject().get("accountNo").getAsString().equals(string(request, "accountNo"))) {
                    account = element.getAsJsonObject();
                }
            }
            if (account == null || Endpoints.isLoan(account)) {
                throw new BankError(400, "Checks can be deposited only into your deposit accounts");
            }
            BigDecimal amount;
            try {
                amount = new BigDecimal(string(request, "amount").replace(",", "")).setScale(2);
            } catch (ArithmeticException | NumberFormatException e) {
                amount = BigDecimal.ZERO;
            }
            if (amount.signum() <= 0) {
                throw new BankError(400, "Please enter a valid amount");
            }
            for (String balance : new String[]{"availableBalance", "principleBalance"}) {
                JsonObject value = account.getAsJsonObject(balance);
                value.addProperty("amount", new BigDecimal(value.get("amount").getAsString()).add(amount).toPlainString());
            }
            JsonObject deposit = new JsonObject();
            deposit.addProperty("accountNo", account.get("accountNo").getAsString());
            deposit.addProperty("amount", amount.toPlainString());
            deposit.addProperty("date", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
            JsonObject customer = customer(server, session);
            if (!customer.has("checkDeposits")) {
                customer.add("checkDeposits", new JsonArray());
            }
            customer.getAsJsonArray("checkDeposits").add(deposit);
            return ok(message("Your check of " + amount.toPlainString() + " has been deposited"));
        });
    }

    /**
     * Makes and sends an OTP for the service and holds the action until validate/otp (served by
     * TransferEndpoints for every part) confirms it; the reply tells the app which service to confirm.
     */
    private static JsonObject askOtp(BankServer server, Session session, String service, String message, TransferEndpoints.Confirmed action) {
        TransferEndpoints.awaitOtp(server, session, service, action);
        JsonObject response = new JsonObject();
        response.addProperty("otpForService", service);
        JsonObject responseData = new JsonObject();
        responseData.addProperty("message", message);
        responseData.add("response", response);
        return ok(responseData);
    }

    /** At sign-in, where the user's profile names an OTP service: confirming the OTP completes the sign-in. */
    static void signInOtp(BankServer server, String sessionId, JsonObject loginReply) {
        if (loginReply.has("otpForService")) {
            Session session = server.sessions().get(sessionId);
            TransferEndpoints.awaitOtp(server, session, loginReply.get("otpForService").getAsString(),
                    () -> message("Welcome, " + session.user.get("customerName").getAsString()));
        }
    }

    private static JsonObject knownUser(BankServer server, String userName) throws BankError {
        JsonObject user = user(server, userName);
        if (user == null) {
            throw new BankError(400, "Invalid User ID");
        }
        return user;
    }

    /** The user's security record in state.security. */
    static JsonObject security(BankServer server, JsonObject user) {
        if (!server.state.has("security")) {
            server.state.add("security", new JsonObject());
        }
        JsonObject all = server.state.getAsJsonObject("security");
        String userName = user.get("userName").getAsString();
        if (!all.has(userName)) {
            all.add(userName, new JsonObject());
        }
        return all.getAsJsonObject(userName);
    }

    /** The user's own profile, laid over the default one at sign-in. */
    private static JsonObject profile(JsonObject user) {
        if (!user.has("profile")) {
            user.add("profile", new JsonObject());
        }
        return user.getAsJsonObject("profile");
    }

    private static JsonObject question(BankServer server, String questionId) {
        for (JsonElement question : server.state.getAsJsonArray("securityQuestions")) {
            if (question.getAsJsonObject().get("questionId").getAsString().equals(questionId)) {
                return question.getAsJsonObject();
            }
        }
        return null;
    }

    private static String fourDigits(JsonObject request) throws BankError {
        String mpin = string(request, "mpin");
        if (!mpin.matches("\\d{4}")) {
            throw new BankError(400, "The M-PIN must have four digits");
        }
        return mpin;
    }

    /** Turns a factor on or off; true when the device's value must change. */
    private static boolean setFactor(JsonObject security, String factor, String prefix, boolean on, String deviceValue) {
        if (on && !security.has(factor)) {
            security.addProperty(factor, token(prefix));
        } else if (!on) {
            security.remove(factor);
        }
        return !(security.has(factor) ? security.get(factor).getAsString() : "").equals(deviceValue);
    }

    private static JsonObject xFactor(JsonObject user, JsonObject security) {
        JsonObject xFactor = new JsonObject();
        xFactor.add(user.get("userName").getAsString(), security.get("xFactor"));
        return xFactor;
    }

    private static JsonObject mpinReply(String message, String factor) {
        JsonObject status = new JsonObject();
        status.addProperty("statusCode", "200");
        JsonObject responseData = new JsonObject();
        responseData.addProperty("message", message);
        responseData.addProperty("mPinValidationFactor", factor);
        responseData.add("status", status);
        return responseData;
    }

    private static String token(String prefix) {
        return prefix + "-" + Long.toHexString(RANDOM.nextLong());
    }

    private static JsonObject message(String message) {
        JsonObject responseData = new JsonObject();
        responseData.addProperty("message", message);
        return responseData;
    }
}
