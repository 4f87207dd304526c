package bankserver;

import com.auth0.jwt.JWTSigner;
import com.auth0.jwt.JWTVerifier;
import com.auth0.jwt.internal.com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Stands in for the bank's server, which can't be had: a small working replacement on 127.0.0.1 at the
 * port the app's R.string.BASE_URL names. It speaks the app's envelope (a request's "data" is a JWT of
 * its fields signed with the shared key, "data2" that key's SHA-256; a reply is {"data": JWT}), keeps one
 * session per sign-in in a cookie, and acts on state loaded from the files of stubs/bank-server/seed/. A refused
 * request gets an error status and a plain body {"status": "...", "responseData": {"message": "..."}}.
 */
public class BankServer {

    static final Path HOME = Paths.get("stubs", "bank-server");
    private static final String COOKIE = "ARYASESSION";
    private static final ObjectMapper MAPPER = new ObjectMapper();
    static final Gson GSON = new Gson();

    /** The server's state: the seed, as changed by the requests since. */
    public JsonObject state;
    private final Map<String, String> keysByHash = new HashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private HttpServer http;

    /** A signed-in user's session. */
    public static class Session {
        public final JsonObject user;
        /** The OTPs made for this session and not yet used, by the service they confirm. */
        public final Map<String, String> otps = new HashMap<>();

        Session(JsonObject user) {
            this.user = user;
        }
    }

    /** One endpoint: the request's fields in, the reply out (session is null before sign-in). */
    interface Endpoint {
        JsonObject handle(Session session, JsonObject request, HttpExchange exchange) throws BankError;
    }

    /** A refused request: its HTTP status and the message the app shows. */
    static class BankError extends Exception {
        final int status;

        BankError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    public BankServer() throws IOException {
        reset();
        Endpoints.register(this);
    }

    /**
     * Reloads the seed (every file of seed/, in name order, laid over the ones before: objects
     * merge, arrays add up): all changes are undone and all sessions end.
     */
    public void reset() throws IOException {
        state = new JsonObject();
        try (Stream<Path> files = Files.list(HOME.resolve("seed"))) {
            for (Path file : files.filter(f -> f.toString().endsWith(".json")).sorted().collect(Collectors.toList())) {
                lay(state, JsonParser.parseString(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)).getAsJsonObject());
            }
        }
        sessions.clear();
        keysByHash.clear();
        String key = state.get("sharedKey").getAsString();
        keysByHash.put(sha256(key), key);
    }

    private static void lay(JsonObject into, JsonObject from) {
        for (Map.Entry<String, JsonElement> field : from.entrySet()) {
            JsonElement current = into.get(field.getKey());
            if (current != null && current.isJsonObject() && field.getValue().isJsonObject()) {
                lay(current.getAsJsonObject(), field.getValue().getAsJsonObject());
            } else if (current != null && current.isJsonArray() && field.getValue().isJsonArray()) {
                current.getAsJsonArray().addAll(field.getValue().getAsJsonArray());
            } else {
                into.add(field.getKey(), field.getValue());
            }
        }
    }

    void on(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    /** Starts listening on 127.0.0.1 at the port. */
    public BankServer start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.start();
        System.out.println("bank-server: listening on http://127.0.0.1:" + port + "/");
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    /** The sessions open now, by id. */
    public Map<String, Session> sessions() {
        return sessions;
    }

    /** The port the app's BASE_URL names, read from the app's strings. */
    public static int appPort() throws IOException {
        String strings = new String(Files.readAllBytes(Paths.get("src/main/res/values/strings.xml")), StandardCharsets.UTF_8);
        Matcher m = Pattern.compile("name=\"BASE_URL\">https?://[^:/]+:(\\d+)/").matcher(strings);
        if (!m.find()) {
            throw new IOException("R.string.BASE_URL names no port");
        }
        return Integer.parseInt(m.group(1));
    }

    public static void main(String[] args) throws IOException {
        new BankServer().start(appPort());
    }

    private synchronized void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        try {
            if ("GET".equals(exchange.getRequestMethod())) {
                // A file made from the state (registered as "GET <folder>/"): {"contentType", "content" in Base64}.
                Endpoint made = endpoints.get("GET " + path.substring(0, path.indexOf('/') + 1));
                if (made == null) {
                    serveFile(exchange, path);
                } else {
                    JsonObject file = made.handle(sessions.get(sessionId(exchange)), null, exchange);
                    send(exchange, 200, java.util.Base64.getDecoder().decode(file.get("content").getAsString()), file.get("contentType").getAsString());
                }
                return;
            }
            Endpoint endpoint = endpoints.get(path);
            if (endpoint == null) {
                throw new BankError(404, "Unknown service: " + path);
            }
            Session session = sessions.get(sessionId(exchange));
            JsonObject reply;
            if (path.startsWith("upload/")) {
                reply = endpoint.handle(requireSession(session), null, exchange);
                send(exchange, 200, GSON.toJson(reply).getBytes(StandardCharsets.UTF_8), "application/json");
                return;
            }
            JsonObject body = JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            String key = keysByHash.get(body.has("data2") ? body.get("data2").getAsString() : "");
            if (key == null) {
                throw new BankError(401, "The request is not signed with a key this server knows");
            }
            JsonObject request;
            try {
                request = GSON.toJsonTree(new JWTVerifier(key).verify(body.get("data").getAsString())).getAsJsonObject();
            } catch (Exception e) {
                throw new BankError(400, "The request's data does not verify");
            }
            reply = endpoint.handle(session, request, exchange);
            @SuppressWarnings("unchecked")
            Map<String, Object> claims = MAPPER.readValue(GSON.toJson(reply), Map.class);
            JsonObject envelope = new JsonObject();
            envelope.addProperty("data", new JWTSigner(key).sign(claims));
            send(exchange, 200, GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8), "application/json");
        } catch (BankError e) {
            send(exchange, e.status, GSON.toJson(failure(e.status, e.getMessage())).getBytes(StandardCharsets.UTF_8), "application/json");
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 400, GSON.toJson(failure(400, "Bad request: " + e)).getBytes(StandardCharsets.UTF_8), "application/json");
        }
    }

    private void serveFile(HttpExchange exchange, String path) throws IOException, BankError {
        Path file = HOME.resolve("web").resolve(path).normalize();
        if (!file.startsWith(HOME.resolve("web")) || !Files.isRegularFile(file)) {
            throw new BankError(404, "No such file: " + path);
        }
        send(exchange, 200, Files.readAllBytes(file), path.endsWith(".png") ? "image/png" : "text/html");
    }

    static JsonObject failure(int status, String message) {
        JsonObject responseData = new JsonObject();
        responseData.addProperty("message", message);
        JsonObject failure = new JsonObject();
        failure.addProperty("status", String.valueOf(status));
        failure.add("responseData", responseData);
        return failure;
    }

    /** The usual reply: {"status": 200, "responseData": ...}. */
    static JsonObject ok(JsonElement responseData) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", 200);
        reply.add("responseData", responseData);
        return reply;
    }

    static Session requireSession(Session session) throws BankError {
        if (session == null) {
            throw new BankError(401, "Your session has expired. Please sign in again.");
        }
        return session;
    }

    /** Opens a session for the user; its id goes back in the session cookie. */
    String openSession(JsonObject user, HttpExchange exchange) {
        String id = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        sessions.put(id, new Session(user));
        exchange.getResponseHeaders().add("Set-Cookie", COOKIE + "=" + id + "; Path=/");
        return id;
    }

    void closeSession(HttpExchange exchange) {
        sessions.remove(sessionId(exchange));
    }

    /** Makes an OTP for the service, keeps it, and sends it as the bank's SMS gateway would: on the console. */
    String makeOtp(Session session, String service) {
        int length = Integer.parseInt(state.getAsJsonObject("init").get("otpLength").getAsString());
        StringBuilder otp = new StringBuilder();
        for (int i = 0; i < length; i++) {
            otp.append(random.nextInt(10));
        }
        session.otps.put(service, otp.toString());
        System.out.println("bank-server SMS to " + session.user.get("userName").getAsString() + ": your OTP for " + service + " is " + otp);
        return otp.toString();
    }

    /** Uses up the session's OTP for the service; a wrong or used one is refused. */
    static void checkOtp(Session session, String service, String otp) throws BankError {
        String expected = session.otps.get(service);
        if (expected == null || !expected.equals(otp)) {
            throw new BankError(400, "Incorrect OTP. Please try again.");
        }
        session.otps.remove(service);
    }

    private static String sessionId(HttpExchange exchange) {
        String cookies = exchange.getRequestHeaders().getFirst("Cookie");
        if (cookies != null) {
            for (String cookie : cookies.split(";")) {
                String[] pair = cookie.trim().split("=", 2);
                if (pair.length == 2 && pair[0].equals(COOKIE)) {
                    return pair[1];
                }
            }
        }
        return "";
    }

    static String sha256(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void send(HttpExchange exchange, int status, byte[] body, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
