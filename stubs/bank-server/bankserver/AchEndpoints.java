package bankserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static bankserver.BankServer.BankError;
import static bankserver.BankServer.ok;
import static bankserver.BankServer.requireSession;
import static bankserver.Endpoints.string;

/**
 * Stands in for the bank's server: the endpoints of the app's Ach part, acting on the server's state.
 * Each customer's ACH data sits in its record under "ach": the imported files (with their batches), the
 * manual batches, the batch templates and the ACH recipients.
 */
class AchEndpoints {

    private static final String DATE = "MM/dd/yyyy";

    static void register(BankServer server) {
        server.on("upload/ach", (session, request, exchange) -> upload(server, requireSession(session), exchange));
        server.on("list/achfile", (session, request, exchange) -> ok(fileRows(server, session, null)));
        server.on("list/achfile/approval", (session, request, exchange) -> ok(fileRows(server, session, "submitted")));
        server.on("list/achbatch", (session, request, exchange) -> ok(file(server, session, string(request, "fileId")).get("batches").deepCopy()));
        server.on("ach/file/process", (session, request, exchange) -> processFile(server, session, request));

        server.on("list/ach/manual/batch", (session, request, exchange) -> {
            JsonArray batches = new JsonArray();
            for (JsonElement batch : ach(server, session).getAsJsonArray("batches")) {
                if (!"deleted".equals(string(batch.getAsJsonObject(), "status"))) {
                    batches.add(batch.deepCopy());
                }
            }
            return ok(batches);
        });
        server.on("cancel/batch", (session, request, exchange) -> changeStatus(server, session, request, "deleted"));
        server.on("process/batch", (session, request, exchange) -> changeStatus(server, session, request, "submitted"));
        server.on("reinitiate/batch", (session, request, exchange) -> reinitiate(server, session, request));
        server.on("include/recipient", (session, request, exchange) -> changeRecipients(server, session, request, "recipientIncludeList", "included"));
        server.on("exclude/recipient", (session, request, exchange) -> changeRecipients(server, session, request, "recipientExcludeList", "excluded"));
        server.on("remove/recipient", (session, request, exchange) -> changeRecipients(server, session, request, "recipientRemoveList", null));
        server.on("create/recipient", (session, request, exchange) -> addToBatch(server, session, request));

        server.on("list/ach/template", (session, request, exchange) -> {
            JsonArray templates = new JsonArray();
            for (JsonElement element : ach(server, session).getAsJsonArray("templates")) {
                JsonObject template = element.getAsJsonObject();
                JsonObject row = new JsonObject();
                for (String field : new String[]{"batchHeaderId", "batchName", "accountNo", "secCode"}) {
                    row.add(field, template.get(field));
                }
                templates.add(row);
            }
            return ok(templates);
        });
        server.on("ach/link/recipient", (session, request, exchange) -> linkToTemplate(server, session, request));
        server.on("list/ach/recipient", (session, request, exchange) -> ok(ach(server, session).getAsJsonArray("recipients").deepCopy()));
    }

    /** The signed-in customer's ACH record, made empty on first use. */
    private static JsonObject ach(BankServer server, BankServer.Session session) throws BankError {
        JsonObject customer = Endpoints.customer(server, requireSession(session));
        if (!customer.has("ach")) {
            customer.add("ach", new JsonObject());
        }
        JsonObject ach = customer.getAsJsonObject("ach");
        for (String list : new String[]{"files", "batches", "templates", "recipients"}) {
            if (!ach.has(list)) {
                ach.add(list, new JsonArray());
            }
        }
        return ach;
    }

    private static JsonObject find(JsonArray list, String idField, String id) {
        for (JsonElement element : list) {
            if (string(element.getAsJsonObject(), idField).equals(id)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject message(String text) {
        JsonObject message = new JsonObject();
        message.addProperty("message", text);
        return message;
    }

    private static String today() {
        return new SimpleDateFormat(DATE).format(new Date());
    }

    // ---- imported files ----

    /** The customer's imported files as the summary and approval tabs list them (only those of the status, if one is given). */
    private static JsonArray fileRows(BankServer server, BankServer.Session session, String status) throws BankError {
        JsonArray rows = new JsonArray();
        for (JsonElement element : ach(server, session).getAsJsonArray("files")) {
            JsonObject file = element.getAsJsonObject();
            if (status == null || status.equals(string(file, "status"))) {
                JsonObject row = file.deepCopy();
                row.remove("batches");
                rows.add(row);
            }
        }
        return rows;
    }

    private static JsonObject file(BankServer server, BankServer.Session session, String fileId) throws BankError {
        JsonObject file = find(ach(server, session).getAsJsonArray("files"), "fileId", fileId);
        if (file == null) {
            throw new BankError(400, "No ACH file " + fileId + " was found");
        }
        return file;
    }

    /** Submits a pending imported file for approval: the accounts sent must be those its batches draw on. */
    private static JsonObject processFile(BankServer server, BankServer.Session session, JsonObject request) throws BankError {
        JsonObject file = file(server, session, string(request, "fileId"));
        if (!"pending".equals(string(file, "status"))) {
            throw new BankError(400, "The ACH file " + string(file, "fileName") + " is " + string(file, "status") + " and cannot be submitted again");
        }
        Set<String> accounts = new LinkedHashSet<>();
        for (JsonElement batch : file.getAsJsonArray("batches")) {
            accounts.add(string(batch.getAsJsonObject(), "accountNo"));
        }
        Set<String> sent = new LinkedHashSet<>();
        JsonElement numbers = request.get("achAccountNumbers");
        if (numbers != null && numbers.isJsonArray()) {
            for (JsonElement number : numbers.getAsJsonArray()) {
                sent.add(number.getAsString());
            }
        }
        if (!sent.equals(accounts)) {
            throw new BankError(400, "The accounts sent do not match the accounts of the file's batches");
        }
        file.addProperty("status", "submitted");
        file.addProperty("updatedOn", today());
        for (JsonElement batch : file.getAsJsonArray("batches")) {
            batch.getAsJsonObject().addProperty("dateLastProcessed", today());
        }
        return ok(message("The ACH file " + string(file, "fileName") + " has been submitted for approval"));
    }

    /**
     * Reads the multipart form the app posts, parses its "file" part as an ACH (NACHA) file and, when it has
     * no errors, keeps it as a pending file of the customer. The reply is plain JSON, status 200 either way.
     */
    private static JsonObject upload(BankServer server, BankServer.Session session, HttpExchange exchange) throws BankError {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type == null ? "" : type);
        byte[] body;
        try {
            body = exchange.getRequestBody().readAllBytes();
        } catch (IOException e) {
            throw new BankError(400, "The upload could not be read");
        }
        if (!boundary.find()) {
            throw new BankError(400, "The upload is not a multipart form");
        }
        // ISO-8859-1 keeps one char a byte, so the part's bytes come back unchanged.
        String form = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary.group(1);
        String fileName = null;
        String content = null;
        for (String part : form.split(Pattern.quote(delimiter))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0 || !part.substring(0, split).matches("(?s).*name=\"file\".*")) {
                continue;
            }
            Matcher name = Pattern.compile("filename=\"([^\"]*)\"").matcher(part.substring(0, split));
            fileName = name.find() && !name.group(1).isEmpty() ? name.group(1) : "upload.ach";
            content = part.substring(split + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
        }
        if (content == null) {
            throw new BankError(400, "The upload has no file");
        }
        JsonObject ach = ach(server, session);
        NachaFile parsed = new NachaFile(server, session, ach);
        String refusal = parsed.parse(new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        JsonObject reply = new JsonObject();
        if (refusal != null) {
            reply.addProperty("status", 400);
            reply.add("responseData", message(refusal));
            return reply;
        }
        if (parsed.hasErrors()) {
            reply.addProperty("status", 400);
            reply.add("responseData", message("The file " + fileName + " has errors and was not imported"));
            reply.add("batchs", parsed.batches);
            reply.add("fileError", parsed.errors());
            return reply;
        }
        JsonArray files = ach.getAsJsonArray("files");
        JsonObject file = new JsonObject();
        file.addProperty("_id", Long.toHexString(System.nanoTime()) + Integer.toHexString(files.size()));
        file.addProperty("fileId", "F" + (1001 + files.size()));
        file.addProperty("fileName", fileName);
        file.addProperty("name", fileName.replaceFirst("\\.[^.]*$", ""));
        file.addProperty("status", "pending");
        file.addProperty("uploadedBy", session.user.get("userName").getAsString());
        file.addProperty("updatedOn", today());
        JsonArray stored = new JsonArray();
        for (JsonElement element : parsed.batches) {
            JsonObject batch = element.getAsJsonObject();
            JsonObject copy = new JsonObject();
            for (String field : new String[]{"batchName", "batchId", "accountNo", "secCode", "batchDescription", "scheduleType"}) {
                copy.add(field, batch.get(field));
            }
            copy.add("dateScheduled", batch.get("dateNextScheduled"));
            copy.addProperty("dateLastProcessed", today());
            copy.add("debit", batch.get("totalDebitAmountInBatch"));
            copy.add("recipients", batch.get("recipients").deepCopy());
            stored.add(copy);
        }
        file.add("batches", stored);
        files.add(file);
        JsonObject responseData = message("The file " + fileName + " was imported with " + stored.size() + " batches");
        responseData.add("batchs", parsed.batches);
        reply.addProperty("status", 200);
        reply.add("responseData", responseData);
        return reply;
    }

    /**
     * An ACH file in the NACHA layout: 94-character records, a file header (1), batches of a header (5),
     * entries (6) with their addenda (7) and a control (8), and a file control (9). Totals, counts and
     * hashes are checked against the entries, routing numbers against their check digit, and the file
     * against this bank (the immediate destination) and the customer (the company id; the company
     * discretionary data names the customer's deposit account a batch draws on). A batch is named by its
     * company name and described by its company entry description.
     */
    static class NachaFile {
        private final BankServer server;
        private final BankServer.Session session;
        private final JsonObject ach;
        final JsonArray batches = new JsonArray();
        private final Map<String, String> header = new LinkedHashMap<>();
        private final Map<String, String> footer = new LinkedHashMap<>();
        private final Map<String, Map<String, String>> batchErrors = new LinkedHashMap<>();

        NachaFile(BankServer server, BankServer.Session session, JsonObject ach) {
            this.server = server;
            this.session = session;
            this.ach = ach;
        }

        boolean hasErrors() {
            if (!header.isEmpty() || !footer.isEmpty()) {
                return true;
            }
            for (Map<String, String> errors : batchErrors.values()) {
                if (!errors.isEmpty()) {
                    return true;
                }
            }
            return false;
        }

        JsonObject errors() {
            JsonObject errors = new JsonObject();
            errors.add("header", BankServer.GSON.toJsonTree(header));
            errors.add("footer", BankServer.GSON.toJsonTree(footer));
            for (Map.Entry<String, Map<String, String>> batch : batchErrors.entrySet()) {
                errors.add(batch.getKey(), BankServer.GSON.toJsonTree(batch.getValue()));
            }
            return errors;
        }

        /** Parses the text; answers why it is no ACH file at all, or null (errors are then in the maps). */
        String parse(String text) {
            List<String> records = new ArrayList<>();
            int lines = 0;
            for (String line : text.split("\r?\n")) {
                if (!line.trim().isEmpty()) {
                    lines++;
                }
                // Lines of nines only pad the last block to ten records.
                if (!line.trim().isEmpty() && !line.matches("9{94}")) {
                    records.add(line);
                }
            }
            if (records.isEmpty() || !records.get(0).startsWith("1")) {
                return "This is not an ACH file: it must begin with a file header record (1)";
            }
            for (int i = 0; i < records.size(); i++) {
                if (records.get(i).length() != 94) {
                    footer.put("length" + (i + 1), "Record " + (i + 1) + " is " + records.get(i).length() + " characters long; ACH records are 94");
                    return null;
                }
            }
            fileHeader(records.get(0));
            int i = 1;
            int batchCount = 0;
            long entries = 0, hash = 0, debits = 0, credits = 0;
            while (i < records.size() && records.get(i).startsWith("5")) {
                Batch batch = new Batch(records.get(i++));
                while (i < records.size() && (records.get(i).startsWith("6") || records.get(i).startsWith("7"))) {
                    batch.record(records.get(i++));
                }
                if (i < records.size() && records.get(i).startsWith("8")) {
                    batch.control(records.get(i++));
                } else {
                    batch.errors.put("control", "Batch " + batch.number + " has no batch control record (8)");
                }
                batches.add(batch.json());
                batchCount++;
                entries += batch.entryAndAddendaCount;
                hash += batch.hash;
                debits += batch.debits;
                credits += batch.credits;
            }
            if (i >= records.size() || !records.get(i).startsWith("9")) {
                footer.put("control", i < records.size() ? "Record " + (i + 1) + " is out of place: type " + records.get(i).charAt(0) : "The file has no file control record (9)");
                return null;
            }
            String control = records.get(i);
            check(footer, "batchCount", number(control, 1, 6), batchCount, "The file control counts %d batches; the file has %d");
            check(footer, "blockCount", number(control, 7, 6), (lines + 9) / 10, "The file control counts %d blocks of ten records; the file has %d");
            check(footer, "entryCount", number(control, 13, 8), entries, "The file control counts %d entries and addenda; the file has %d");
            check(footer, "entryHash", number(control, 21, 10), hash % 10_000_000_000L, "The file control's entry hash is %d; the entries' routing numbers add up to %d");
            check(footer, "totalDebit", number(control, 31, 12), debits, "The file control's total debit is %d cents; the entries add up to %d");
            check(footer, "totalCredit", number(control, 43, 12), credits, "The file control's total credit is %d cents; the entries add up to %d");
            if (i + 1 < records.size()) {
                footer.put("trailing", "Records follow the file control record");
            }
            return null;
        }

        private void fileHeader(String record) {
            String bank = server.state.getAsJsonObject("achConfig").get("routingNumber").getAsString();
            String destination = record.substring(3, 13).trim();
            if (!destination.equals(bank)) {
                header.put("immediateDestination", "The file is addressed to " + destination + ", not to this bank (" + bank + ")");
            }
            if (!record.substring(34, 37).equals("094") || !record.substring(37, 39).equals("10") || record.charAt(39) != '1') {
                header.put("format", "The file header must give record size 094, blocking factor 10 and format code 1");
            }
            if (date(record.substring(23, 29)) == null) {
                header.put("creationDate", "The file creation date " + record.substring(23, 29) + " is not a date (YYMMDD)");
            }
        }

        /** One batch: its header, entries, addenda and control, and the errors found in them. */
        private class Batch {
            final String number;
            final Map<String, String> errors = new LinkedHashMap<>();
            final String serviceClass, name, accountNo, companyId, secCode, description, effective;
            final JsonArray recipients = new JsonArray();
            JsonObject lastEntry;
            long entryAndAddendaCount, hash, debits, credits;

            Batch(String record) {
                serviceClass = record.substring(1, 4);
                name = record.substring(4, 20).trim();
                accountNo = record.substring(20, 40).trim();
                companyId = record.substring(40, 50).trim();
                secCode = record.substring(50, 53);
                description = record.substring(53, 63).trim();
                effective = record.substring(69, 75);
                number = record.substring(87, 94);
                String key = name.isEmpty() ? "Batch " + number : name;
                batchErrors.put(key, errors);
                if (!serviceClass.matches("200|220|225")) {
                    errors.put("serviceClass", "Service class code " + serviceClass + " is not 200, 220 or 225");
                }
                if (!secCode.matches("PPD|CCD|CTX|WEB|TEL")) {
                    errors.put("secCode", "SEC code " + secCode + " is not one this bank accepts");
                }
                if (!companyId.equals(string(ach, "companyId"))) {
                    errors.put("companyId", "Company id " + companyId + " is not registered to you");
                }
                boolean own = false;
                for (JsonElement account : Endpoints.customer(server, session).getAsJsonArray("accounts")) {
                    own |= !Endpoints.isLoan(account.getAsJsonObject()) && string(account.getAsJsonObject(), "accountNo").equals(accountNo);
                }
                if (!own) {
                    errors.put("account", "Account " + accountNo + " (company discretionary data) is not one of your deposit accounts");
                }
                if (date(effective) == null) {
                    errors.put("effectiveDate", "The effective entry date " + effective + " is not a date (YYMMDD)");
                }
            }

            void record(String record) {
                entryAndAddendaCount++;
                if (record.startsWith("7")) {
                    if (lastEntry == null || !"1".equals(string(lastEntry, "addendaIndicator"))) {
                        errors.put("addenda" + entryAndAddendaCount, "An addenda record follows no entry that announces one");
                    } else {
                        lastEntry.addProperty("addenda", record.substring(3, 83).trim());
                    }
                    return;
                }
                String code = record.substring(1, 3);
                String routing = record.substring(3, 12);
                String account = record.substring(12, 29).trim();
                String amount = record.substring(29, 39);
                String entryName = record.substring(54, 76).trim();
                String label = "Entry " + (recipients.size() + 1) + " (" + entryName + ")";
                String key = "entry" + (recipients.size() + 1);
                long cents = amount.matches("\\d{10}") ? Long.parseLong(amount) : 0;
                if (!amount.matches("\\d{10}")) {
                    errors.put(key + "Amount", label + ": the amount " + amount.trim() + " is not ten digits of cents");
                }
                if (!routing.matches("\\d{9}") || !checkDigit(routing)) {
                    errors.put(key + "Routing", label + ": routing number " + routing + " fails its check digit");
                } else {
                    hash += Long.parseLong(routing.substring(0, 8));
                }
                if (account.isEmpty()) {
                    errors.put(key + "Account", label + ": no account number");
                }
                if (entryName.isEmpty()) {
                    errors.put(key + "Name", label + ": no receiver name");
                }
                if (code.matches("22|32")) {
                    credits += cents;
                    if (serviceClass.equals("225")) {
                        errors.put(key + "Code", label + ": a credit in a debits-only batch (225)");
                    }
                } else if (code.matches("27|37")) {
                    debits += cents;
                    if (serviceClass.equals("220")) {
                        errors.put(key + "Code", label + ": a debit in a credits-only batch (220)");
                    }
                } else if (code.matches("23|28|33|38")) {
                    if (cents != 0) {
                        errors.put(key + "Code", label + ": a prenote must be for 0.00");
                    }
                } else {
                    errors.put(key + "Code", label + ": transaction code " + code + " is not a checking or savings code");
                }
                lastEntry = new JsonObject();
                lastEntry.addProperty("recipientName", entryName);
                lastEntry.addProperty("transactionCode", code);
                lastEntry.addProperty("accountNo", account);
                lastEntry.addProperty("routingNumber", routing);
                lastEntry.addProperty("recipientId", record.substring(39, 54).trim());
                lastEntry.addProperty("amount", BigDecimal.valueOf(cents, 2).toPlainString());
                lastEntry.addProperty("addenda", "");
                lastEntry.addProperty("addendaIndicator", record.substring(78, 79));
                recipients.add(lastEntry);
            }

            void control(String record) {
                if (!record.substring(1, 4).equals(serviceClass)) {
                    errors.put("controlServiceClass", "The batch control's service class " + record.substring(1, 4) + " differs from the header's " + serviceClass);
                }
                check(errors, "entryCount", number(record, 4, 6), entryAndAddendaCount, "The batch control counts %d entries and addenda; the batch has %d");
                check(errors, "entryHash", number(record, 10, 10), hash % 10_000_000_000L, "The batch control's entry hash is %d; the entries' routing numbers add up to %d");
                check(errors, "totalDebit", number(record, 20, 12), debits, "The batch control's total debit is %d cents; the entries add up to %d");
                check(errors, "totalCredit", number(record, 32, 12), credits, "The batch control's total credit is %d cents; the entries add up to %d");
                if (!record.substring(87, 94).equals(number)) {
                    errors.put("batchNumber", "The batch control's number " + record.substring(87, 94) + " differs from the header's " + number);
                }
            }

            JsonObject json() {
                JsonObject batch = new JsonObject();
                batch.addProperty("batchName", name);
                batch.addProperty("accountNo", accountNo);
                batch.addProperty("batchId", number);
                batch.addProperty("secCode", secCode);
                batch.addProperty("batchDescription", description);
                batch.addProperty("scheduleType", "One Time");
                Date date = date(effective);
                batch.addProperty("dateNextScheduled", date == null ? effective : new SimpleDateFormat(DATE).format(date));
                batch.addProperty("totalDebitAmountInBatch", BigDecimal.valueOf(debits, 2).toPlainString());
                for (JsonElement recipient : recipients) {
                    recipient.getAsJsonObject().remove("addendaIndicator");
                }
                batch.add("recipients", recipients);
                return batch;
            }
        }

        private static long number(String record, int from, int length) {
            String digits = record.substring(from, from + length).trim();
            return digits.matches("\\d+") ? Long.parseLong(digits) : -1;
        }

        private static void check(Map<String, String> errors, String key, long stated, long counted, String message) {
            if (stated != counted) {
                errors.put(key, String.format(message, stated, counted));
            }
        }

        /** The ABA check: 3, 7 and 1 times the digits in turn add up to a multiple of ten. */
        static boolean checkDigit(String routing) {
            int[] weights = {3, 7, 1, 3, 7, 1, 3, 7, 1};
            int sum = 0;
            for (int i = 0; i < 9; i++) {
                sum += weights[i] * (routing.charAt(i) - '0');
            }
            return sum % 10 == 0;
        }

        private static Date date(String yymmdd) {
            SimpleDateFormat format = new SimpleDateFormat("yyMMdd");
            format.setLenient(false);
            try {
                return yymmdd.matches("\\d{6}") ? format.parse(yymmdd) : null;
            } catch (ParseException e) {
                return null;
            }
        }
    }

    // ---- manual batches ----

    private static JsonObject batch(BankServer server, BankServer.Session session, String batchId) throws BankError {
        JsonObject batch = find(ach(server, session).getAsJsonArray("batches"), "batchId", batchId);
        if (batch == null || "deleted".equals(string(batch, "status"))) {
            throw new BankError(400, "No batch " + batchId + " was found");
        }
        return batch;
    }

    /** A batch's credit or debit total: the included recipients' amounts, on the side of its transaction type. */
    private static void total(JsonObject batch) {
        BigDecimal sum = BigDecimal.ZERO.setScale(2);
        for (JsonElement recipient : batch.getAsJsonArray("reciepientData")) {
            if ("included".equals(string(recipient.getAsJsonObject(), "status"))) {
                sum = sum.add(new BigDecimal(string(recipient.getAsJsonObject(), "amount")));
            }
        }
        boolean credit = "Credit".equals(string(batch, "transType"));
        batch.addProperty("credit", credit ? sum.toPlainString() : "0.00");
        batch.addProperty("debit", credit ? "0.00" : sum.toPlainString());
    }

    /** Deletes (pending or rejected) or submits (pending, with recipients) a batch still in the status the app saw. */
    private static JsonObject changeStatus(BankServer server, BankServer.Session session, JsonObject request, String to) throws BankError {
        JsonObject batch = batch(server, session, string(request, "batchId"));
        String status = string(batch, "status");
        String name = string(batch, "batchName");
        if (!status.equals(string(request, "currentStatus"))) {
            throw new BankError(400, "Batch " + name + " is " + status + " now, not " + string(request, "currentStatus"));
        }
        if (to.equals("deleted")) {
            if (!status.matches("pending|rejected")) {
                throw new BankError(400, "A batch that is " + status + " cannot be deleted");
            }
            batch.addProperty("status", "deleted");
            return ok(message("Batch " + name + " has been deleted"));
        }
        if (!status.equals("pending")) {
            throw new BankError(400, "Only a pending batch can be submitted; " + name + " is " + status);
        }
        boolean anyIncluded = false;
        for (JsonElement recipient : batch.getAsJsonArray("reciepientData")) {
            anyIncluded |= "included".equals(string(recipient.getAsJsonObject(), "status"));
        }
        if (!anyIncluded) {
            throw new BankError(400, "Batch " + name + " has no included recipients to submit");
        }
        batch.addProperty("status", "submitted");
        batch.addProperty("dateLastProcessed", today());
        return ok(message("Batch " + name + " has been submitted for approval"));
    }

    /** A new pending batch made from an approved one, with the dates and frequency sent. */
    private static JsonObject reinitiate(BankServer server, BankServer.Session session, JsonObject request) throws BankError {
        JsonObject old = batch(server, session, string(request, "oldBatchId"));
        if (!"approved".equals(string(old, "status"))) {
            throw new BankError(400, "Only an approved batch can be reinitiated; " + string(old, "batchName") + " is " + string(old, "status"));
        }
        SimpleDateFormat format = new SimpleDateFormat("M/d/yyyy");
        format.setLenient(false);
        Date scheduled;
        Date today;
        try {
            scheduled = format.parse(string(request, "dateScheduled"));
            today = format.parse(format.format(new Date()));
        } catch (ParseException e) {
            throw new BankError(400, "The effective date " + string(request, "dateScheduled") + " is not a date");
        }
        if (scheduled.before(today)) {
            throw new BankError(400, "The effective date " + string(request, "dateScheduled") + " has passed; choose a new one");
        }
        JsonArray batches = ach(server, session).getAsJsonArray("batches");
        JsonObject batch = old.deepCopy();
        String batchId = String.valueOf(batches.size() + 5001);
        batch.addProperty("batchId", batchId);
        batch.addProperty("status", "pending");
        for (String field : new String[]{"dateScheduled", "frequency", "expirationDate"}) {
            batch.addProperty(field, string(request, field));
        }
        batch.addProperty("createdByUserName", session.user.get("userName").getAsString());
        batch.addProperty("authorizedByUserName", "");
        batch.addProperty("rejectedByUserName", "");
        batch.addProperty("dateLastProcessed", "");
        batches.add(batch);
        return ok(message("Batch " + string(batch, "batchName") + " has been reinitiated as batch " + batchId));
    }

    /** Includes, excludes (status given) or removes (status null) the listed recipients of a pending or rejected batch. */
    private static JsonObject changeRecipients(BankServer server, BankServer.Session session, JsonObject request, String listField, String status) throws BankError {
        JsonObject batch = batch(server, session, string(request, "batchId"));
        String name = string(batch, "batchName");
        if (!string(batch, "status").matches("pending|rejected")) {
            throw new BankError(400, "The recipients of a batch that is " + string(batch, "status") + " cannot be changed");
        }
        JsonElement list = request.get(listField);
        if (list == null || !list.isJsonArray() || list.getAsJsonArray().size() == 0) {
            throw new BankError(400, "Select at least one recipient");
        }
        JsonArray recipients = batch.getAsJsonArray("reciepientData");
        List<JsonObject> chosen = new ArrayList<>();
        for (JsonElement item : list.getAsJsonArray()) {
            JsonObject recipient = find(recipients, "recipientId", string(item.getAsJsonObject(), "recipientId"));
            if (recipient == null) {
                throw new BankError(400, "Recipient " + string(item.getAsJsonObject(), "recipientId") + " is not in batch " + name);
            }
            chosen.add(recipient);
        }
        for (JsonObject recipient : chosen) {
            if (status == null) {
                recipients.remove(recipient);
            } else {
                recipient.addProperty("status", status);
            }
        }
        total(batch);
        return ok(message(chosen.size() + " recipient(s) " + (status == null ? "removed from" : status + " in") + " batch " + name));
    }

    /** Adds one of the customer's ACH recipients to a pending or rejected batch. */
    private static JsonObject addToBatch(BankServer server, BankServer.Session session, JsonObject request) throws BankError {
        JsonObject batch = batch(server, session, string(request, "batchId"));
        String name = string(batch, "batchName");
        if (!string(batch, "status").matches("pending|rejected")) {
            throw new BankError(400, "Recipients cannot be added to a batch that is " + string(batch, "status"));
        }
        JsonObject master = masterRecipient(server, session, request);
        if (find(batch.getAsJsonArray("reciepientData"), "recipientId", string(master, "recipientId")) != null) {
            throw new BankError(400, string(master, "recipientName") + " is already in batch " + name);
        }
        BigDecimal amount;
        try {
            amount = new BigDecimal(string(request, "amount")).setScale(2, BigDecimal.ROUND_HALF_UP);
        } catch (NumberFormatException e) {
            throw new BankError(400, "The amount " + string(request, "amount") + " is not a number");
        }
        JsonObject recipient = new JsonObject();
        recipient.add("recipientId", master.get("recipientId"));
        recipient.add("recipientName", master.get("recipientName"));
        recipient.add("accountNo", master.get("accountNo"));
        recipient.addProperty("amount", amount.toPlainString());
        recipient.addProperty("status", "included");
        batch.getAsJsonArray("reciepientData").add(recipient);
        total(batch);
        return ok(message(string(master, "recipientName") + " has been added to batch " + name));
    }

    /** Links one of the customer's ACH recipients to a batch template. */
    private static JsonObject linkToTemplate(BankServer server, BankServer.Session session, JsonObject request) throws BankError {
        JsonObject template = find(ach(server, session).getAsJsonArray("templates"), "batchHeaderId", string(request, "batchHeaderId"));
        if (template == null) {
            throw new BankError(400, "No template " + string(request, "batchHeaderId") + " was found");
        }
        JsonObject master = masterRecipient(server, session, request);
        JsonArray linked = template.getAsJsonArray("recipients");
        for (JsonElement id : linked) {
            if (id.getAsString().equals(string(master, "recipientId"))) {
                throw new BankError(400, string(master, "recipientName") + " is already linked to template " + string(template, "batchName"));
            }
        }
        linked.add(string(master, "recipientId"));
        return ok(message(string(master, "recipientName") + " has been linked to template " + string(template, "batchName")));
    }

    /** The customer's ACH recipient the request names, which must have the account the request sends. */
    private static JsonObject masterRecipient(BankServer server, BankServer.Session session, JsonObject request) throws BankError {
        JsonObject master = find(ach(server, session).getAsJsonArray("recipients"), "recipientId", string(request, "recipientId"));
        if (master == null || !string(master, "accountNo").equals(string(request, "accountNo"))) {
            throw new BankError(400, "Recipient " + string(request, "recipientName") + " is not one of your ACH recipients");
        }
        return master;
    }
}
