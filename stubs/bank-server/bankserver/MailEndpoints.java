package bankserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static bankserver.BankServer.BankError;
import static bankserver.BankServer.ok;
import static bankserver.BankServer.requireSession;

/**
 * Stands in for the bank's server: the endpoints of the app's Mail part, acting on the server's state.
 * Each user's secure mail is state.mailboxes.&lt;userName&gt;.inbox and .trash; moving a message to the trash
 * and deleting it from there change them. (The passbook's v3/transaction/inquiry, transaction/inquiry/download
 * and file/&lt;token&gt; are the Accounts part's.)
 */
class MailEndpoints {

    static void register(BankServer server) {

        server.on("v3/mail", (session, request, exchange) ->
                ok(listed(folder(server, session, "inbox"), "senderName", "subject", "messageId", "updatedOn", "message", "isUserRead", "reply", "attachments")));

        server.on("mail/trash", (session, request, exchange) ->
                ok(listed(folder(server, session, "trash"), "sendFrom", "subject", "message", "updatedOn", "messageId", "isUserRead")));

        server.on("trash/message", (session, request, exchange) -> {
            List<JsonObject> moved = take(folder(server, session, "inbox"), request, "trashMessage", "is no longer in your inbox");
            JsonArray trash = folder(server, session, "trash");
            moved.forEach(trash::add);
            return message(moved.size() + (moved.size() == 1 ? " message" : " messages") + " moved to trash");
        });

        server.on("delete/trash", (session, request, exchange) -> {
            List<JsonObject> deleted = take(folder(server, session, "trash"), request, "deleteMessage", "is no longer in your trash");
            return message(deleted.size() + (deleted.size() == 1 ? " message" : " messages") + " deleted permanently");
        });
    }

    /** The signed-in user's folder, made empty when the user has no mail yet. */
    private static JsonArray folder(BankServer server, BankServer.Session session, String name) throws BankError {
        String userName = requireSession(session).user.get("userName").getAsString();
        if (!server.state.has("mailboxes")) {
            server.state.add("mailboxes", new JsonObject());
        }
        JsonObject mailboxes = server.state.getAsJsonObject("mailboxes");
        if (!mailboxes.has(userName)) {
            mailboxes.add(userName, new JsonObject());
        }
        JsonObject mailbox = mailboxes.getAsJsonObject(userName);
        if (!mailbox.has(name)) {
            mailbox.add(name, new JsonArray());
        }
        return mailbox.getAsJsonArray(name);
    }

    /** The folder's messages, latest first, with the fields the app reads ("sendFrom" is the sender's name). */
    private static JsonArray listed(JsonArray folder, String... fields) {
        List<JsonObject> messages = new ArrayList<>();
        folder.forEach(message -> messages.add(message.getAsJsonObject()));
        messages.sort(Comparator.comparing((JsonObject m) -> m.get("updatedOn").getAsString()).reversed());
        JsonArray listed = new JsonArray();
        for (JsonObject message : messages) {
            JsonObject row = new JsonObject();
            for (String field : fields) {
                row.add(field, message.get("sendFrom".equals(field) ? "senderName" : field));
            }
            listed.add(row);
        }
        return listed;
    }

    /** Removes from the folder the messages the request's list names; refused whole when one is not there. */
    private static List<JsonObject> take(JsonArray folder, JsonObject request, String listField, String missing) throws BankError {
        JsonArray named = request.has(listField) && request.get(listField).isJsonArray() ? request.getAsJsonArray(listField) : new JsonArray();
        if (named.size() == 0) {
            throw new BankError(400, "Select the messages first");
        }
        List<JsonObject> taken = new ArrayList<>();
        for (JsonElement element : named) {
            String messageId = Endpoints.string(element.getAsJsonObject(), "messageId");
            JsonObject found = null;
            for (JsonElement message : folder) {
                if (message.getAsJsonObject().get("messageId").getAsString().equals(messageId)) {
                    found = message.getAsJsonObject();
                }
            }
            if (found == null) {
                throw new BankError(400, "Message " + messageId + " " + missing);
            }
            if (!taken.contains(found)) {
                taken.add(found);
            }
        }
        taken.forEach(folder::remove);
        return taken;
    }

    private static JsonObject message(String text) {
        JsonObject responseData = new JsonObject();
        responseData.addProperty("message", text);
        return ok(responseData);
    }
}
