// Part of the stand-in for the app's own content server: the accounts, sessions, networking
// contacts and invitations, and the chat rooms, kept in memory and seeded from content.json.
package contentserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import contentserver.ContentServer.Reply;

class Networking {

    private static final String NONE = "NONE", SENT = "INVITATION_SENT", RECEIVED = "INVITATION_RECEIVED",
            ACCEPTED = "INVITATION_ACCEPTED", REJECTED_BY_ME = "INVITATION_REJECTED_BY_ME",
            REJECTED_BY_RECEIVER = "INVITATION_REJECTED_BY_RECEIVER";
    /** Profile keys answered as strings; the editable ones are all but photo_url and networking_on. */
    private static final String[] PROFILE = {"firstname", "lastname", "post", "company", "phone", "email", "status", "photo_url", "networking_on"};
    private static final int EDITABLE = 7;

    private long opens, closes;
    private final JsonArray groups;
    private final Map<Integer, JsonObject> people = new LinkedHashMap<>();
    /** "a:b" -> the status of b as a sees it; no entry is NONE. */
    private final Map<String, String> contacts = new HashMap<>();
    /** "a:b" -> the reason b gave for rejecting a's invitation. */
    private final Map<String, String> reasons = new HashMap<>();
    private final Map<String, Integer> sessions = new HashMap<>();
    private final Set<Integer> loggedInBefore = new HashSet<>();
    private final Map<Integer, Set<String>> devices = new HashMap<>();
    private final Map<String, byte[]> photos = new HashMap<>();
    private final Map<String, List<JsonObject>> rooms = new HashMap<>();
    /** room -> chat userID -> id of the newest message that user has read. */
    private final Map<String, Map<String, Integer>> readMarks = new HashMap<>();

    Networking(JsonObject config) {
        long now = System.currentTimeMillis();
        opens = now + config.get("opens_min").getAsLong() * 60000;
        closes = now + config.get("closes_min").getAsLong() * 60000;
        groups = config.getAsJsonArray("groups");
        for (JsonElement e : config.getAsJsonArray("people")) {
            JsonObject person = new JsonObject();
            for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) person.add(entry.getKey(), entry.getValue());
            people.put(person.get("id").getAsInt(), person);
        }
        // Plain guests after the named people, so that the list takes more than one page.
        for (int i = 1, id = people.size() + 1; i <= config.get("guests").getAsInt(); i++, id++) {
            JsonObject guest = new JsonParser().parse("{post: '', company: '', phone: '', photo_url: '', status: '',"
                    + " networking_on: true, is_online: false, groups: []}").getAsJsonObject();
            guest.addProperty("id", id);
            guest.addProperty("email", "guest" + i + "@example.org");
            guest.addProperty("firstname", "Guest");
            guest.addProperty("lastname", Integer.toString(i));
            people.put(id, guest);
        }
        for (JsonElement e : config.getAsJsonArray("contacts")) {
            JsonObject c = e.getAsJsonObject();
            int from = c.get("from").getAsInt(), to = c.get("to").getAsInt();
            relate(from, to, c.get("status").getAsString());
            if (c.has("reason")) reasons.put(from + ":" + to, c.get("reason").getAsString());
        }
    }

    void setTimes(long opensMin, long closesMin) {
        opens = System.currentTimeMillis() + opensMin * 60000;
        closes = System.currentTimeMillis() + closesMin * 60000;
    }

    /** Answers the auth, notifications and networking paths; null for any other request. */
    Reply route(String request, String token, String body) {
        if (request.equals("POST auth/login")) return login(body);
        if (!request.matches("(GET|POST) (auth|notifications|networking)/.*")) return null;
        Integer me = token == null ? null : sessions.get(token);
        if (me == null) return Reply.error(401, "no session");
        Matcher m;
        switch (request) {
            case "GET auth/profile": return Reply.ok(profile(me, token));
            case "POST auth/update": return update(me, token, object(body));
            case "POST auth/password/change": return changePassword(me, object(body));
            case "GET auth/logout":
                sessions.remove(token);
                return Reply.ok(new JsonObject());
            case "GET networking/status": return Reply.ok(status(me));
            case "POST networking/list": return list(me, object(body));
            case "GET networking/stats": return Reply.ok(stats(me));
            case "POST networking/notify": return Reply.ok(new JsonObject());
            default:
        }
        if ((m = Pattern.compile("POST notifications/(register|unregister)/android").matcher(request)).matches()) {
            JsonElement id = object(body).get("registration_id");
            if (!devices.containsKey(me)) devices.put(me, new HashSet<String>());
            if (id != null && m.group(1).equals("register")) devices.get(me).add(id.getAsString());
            if (id != null && m.group(1).equals("unregister")) devices.get(me).remove(id.getAsString());
            return Reply.ok(new JsonPrimitive("ok"));
        }
        if ((m = Pattern.compile("GET networking/person/info/(\\d+)").matcher(request)).matches()) {
            int id = Integer.parseInt(m.group(1));
            return relation(me, id).equals(ACCEPTED) ? Reply.ok(person(me, id)) : Reply.error(409, "not a contact");
        }
        if ((m = Pattern.compile("POST networking/invitation/(send|accept|reject)").matcher(request)).matches()) {
            return invitation(me, m.group(1), object(body));
        }
        return Reply.error(404, "not found");
    }

    byte[] photo(String name) {
        return photos.get(name);
    }

    // ---- accounts ----

    private Reply login(String body) {
        JsonObject b = object(body);
        String email = string(b, "email"), password = string(b, "password");
        for (JsonObject p : people.values()) {
            if (p.has("password") && p.get("email").getAsString().equalsIgnoreCase(email) && p.get("password").getAsString().equals(password)) {
                int id = p.get("id").getAsInt();
                String token = UUID.randomUUID().toString().replace("-", "");
                sessions.put(token, id);
                JsonObject profile = profile(id, token);
                profile.addProperty("first_login", Boolean.toString(loggedInBefore.add(id)));
                return Reply.ok(profile);
            }
        }
        return Reply.error(403, "bad e-mail or password");
    }

    private JsonObject profile(int id, String token) {
        JsonObject p = people.get(id), profile = new JsonObject();
        profile.addProperty("token", token);
        profile.addProperty("id", Integer.toString(id));
        profile.addProperty("chat_id", chatId(id));
        for (String key : PROFILE) profile.addProperty(key, p.get(key).getAsString());
        profile.addProperty("first_login", Boolean.toString(!loggedInBefore.contains(id)));
        return profile;
    }

    private Reply update(int me, String token, JsonObject fields) {
        JsonObject p = people.get(me);
        for (Map.Entry<String, JsonElement> field : fields.entrySet()) {
            String key = field.getKey(), value = field.getValue().isJsonNull() ? "" : field.getValue().getAsString();
            // a person keeps a name: an empty first or last name is refused, and nothing is saved
            if ((key.equals("firstname") || key.equals("lastname")) && value.trim().isEmpty()) return Reply.status(400, -1);
            if (key.equals("networking_on")) {
                p.addProperty(key, Boolean.parseBoolean(value));
            } else if (key.equals("photo")) {
                String name = "photo-" + me + "-" + (photos.size() + 1) + ".jpg";
                photos.put(name, Base64.getMimeDecoder().decode(value));
                p.addProperty("photo_url", "/images/" + name);
            } else {
                for (int i = 0; i < EDITABLE; i++) {
                    if (PROFILE[i].equals(key)) p.addProperty(key, value);
                }
            }
        }
        return Reply.ok(profile(me, token));
    }

    private Reply changePassword(int me, JsonObject b) {
        String current = string(b, "current_password"), next = string(b, "new_password"), confirm = string(b, "confirm_password");
        if (current.isEmpty() || next.isEmpty() || confirm.isEmpty()) return Reply.status(400, -1);
        JsonObject p = people.get(me);
        if (!p.get("password").getAsString().equals(current)) return Reply.status(400, -2);
        if (!next.equals(confirm)) return Reply.status(400, -3);
        p.addProperty("password", next);
        return Reply.status(200, 0);
    }

    // ---- networking ----

    /** 0 open, -1 switched off by this account, -2 not started yet, -3 ended; with the dates. */
    private JsonObject status(int me) {
        long now = System.currentTimeMillis();
        int status = now < opens ? -2 : now > closes ? -3 : people.get(me).get("networking_on").getAsBoolean() ? 0 : -1;
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("networking_date_start", ContentServer.format(opens));
        o.addProperty("networking_date_end", ContentServer.format(closes));
        return o;
    }

    private Reply list(int me, JsonObject b) {
        JsonObject answer = status(me);
        if (answer.get("status").getAsInt() != 0) return Reply.ok(answer);
        String type = b.has("type") ? b.get("type").getAsString() : "ALL";
        String search = b.has("search_phrase") ? b.get("search_phrase").getAsString().toLowerCase() : null;
        Set<Integer> wanted = new HashSet<>();
        if (b.has("groups")) {
            for (JsonElement g : b.getAsJsonArray("groups")) wanted.add(g.getAsInt());
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject p : people.values()) {
            int id = p.get("id").getAsInt();
            String relation = relation(me, id);
            boolean listed;
            switch (type) {
                case "ALL": listed = p.get("networking_on").getAsBoolean(); break;
                case "MY_CONTACTS": listed = relation.equals(ACCEPTED); break;
                case "INVITATIONS_RECEIVED": listed = relation.equals(RECEIVED) || relation.equals(REJECTED_BY_ME); break;
                case "INVITATIONS_SENT": listed = relation.equals(SENT) || relation.equals(REJECTED_BY_RECEIVER); break;
                default: return Reply.error(400, "unknown type " + type);
            }
            if (id == me || !listed) continue;
            if (search != null && !(p.get("firstname").getAsString() + " " + p.get("lastname").getAsString() + " "
                    + p.get("post").getAsString() + " " + p.get("company").getAsString()).toLowerCase().contains(search)) continue;
            if (!wanted.isEmpty()) {
                boolean inGroup = false;
                for (JsonElement g : p.getAsJsonArray("groups")) inGroup |= wanted.contains(g.getAsInt());
                if (!inGroup) continue;
            }
            found.add(person(me, id));
        }
        int start = b.has("start_row") ? b.get("start_row").getAsInt() : 0;
        int end = b.has("end_row") ? b.get("end_row").getAsInt() : 25;
        JsonArray page = new JsonArray();
        for (int i = Math.max(start, 0); i < Math.min(end, found.size()); i++) page.add(found.get(i));
        JsonObject stats = stats(me);
        answer.addProperty("start_row", start);
        answer.addProperty("end_row", end);
        answer.addProperty("total_rows", found.size());
        answer.add("people", page);
        answer.add("networking_groups", groups);
        answer.add("invitations_sent", stats.get("invitations_sent"));
        answer.add("invitations_received", stats.get("invitations_received"));
        return Reply.ok(answer);
    }

    /** A person as the account me sees them: contact details and chat room only for accepted contacts. */
    private JsonObject person(int me, int id) {
        JsonObject p = people.get(id), o = new JsonObject();
        for (String key : new String[]{"id", "firstname", "lastname", "post", "company", "photo_url", "status", "is_online"}) o.add(key, p.get(key));
        String relation = relation(me, id);
        o.addProperty("contact_status", relation);
        if (relation.equals(ACCEPTED)) {
            o.add("email", p.get("email"));
            o.add("phone", p.get("phone"));
            o.addProperty("chat_url", room(me, id));
        }
        if (relation.equals(REJECTED_BY_RECEIVER)) o.addProperty("reason_for_rejection", reasons.get(me + ":" + id));
        return o;
    }

    private Reply invitation(int me, String method, JsonObject b) {
        int other = Integer.parseInt(string(b, "person_id"));
        if (other == me || !people.containsKey(other)) return Reply.error(404, "no such person");
        String relation = relation(me, other);
        if (method.equals("send") && relation.equals(NONE)) {
            relate(me, other, SENT);
        } else if (method.equals("accept") && (relation.equals(RECEIVED) || relation.equals(REJECTED_BY_ME))) {
            relate(me, other, ACCEPTED);
            reasons.remove(other + ":" + me);
        } else if (method.equals("reject") && (relation.equals(RECEIVED) || relation.equals(ACCEPTED))) {
            relate(me, other, REJECTED_BY_ME);
            reasons.put(other + ":" + me, string(b, "comment"));
        } else {
            return Reply.error(400, "cannot " + method + " when " + relation);
        }
        JsonObject o = new JsonObject();
        o.addProperty("contact_status", relation(me, other));
        return Reply.ok(o);
    }

    private JsonObject stats(int me) {
        int accepted = 0, sent = 0, received = 0;
        Set<String> myRooms = new LinkedHashSet<>();
        for (int id : people.keySet()) {
            String relation = relation(me, id);
            if (relation.equals(ACCEPTED)) {
                accepted++;
                myRooms.add(room(me, id));
            }
            if (relation.equals(SENT)) sent++;
            if (relation.equals(RECEIVED)) received++;
        }
        String chatId = chatId(me);
        for (Map.Entry<String, Map<String, Integer>> marks : readMarks.entrySet()) {
            if (marks.getValue().containsKey(chatId)) myRooms.add(marks.getKey());
        }
        JsonArray unread = new JsonArray();
        for (String room : myRooms) {
            int read = readMarks.containsKey(room) && readMarks.get(room).containsKey(chatId) ? readMarks.get(room).get(chatId) : 0;
            int count = 0;
            for (JsonObject message : messages(room)) {
                if (message.get("id").getAsInt() > read && !message.get("userID").getAsString().equals(chatId)) count++;
            }
            if (count > 0) {
                JsonObject channel = new JsonObject();
                channel.addProperty("count", count);
                channel.addProperty("chat_url", room);
                unread.add(channel);
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("invitations_accepted", accepted);
        o.addProperty("invitations_sent", sent);
        o.addProperty("invitations_received", received);
        o.add("channels_with_unread_messages", unread);
        return o;
    }

    private String relation(int me, int other) {
        String relation = contacts.get(me + ":" + other);
        return relation != null ? relation : NONE;
    }

    /** Sets how a sees b, and the matching view of b on a. */
    private void relate(int a, int b, String status) {
        contacts.put(a + ":" + b, status);
        contacts.put(b + ":" + a, status.equals(SENT) ? RECEIVED : status.equals(RECEIVED) ? SENT
                : status.equals(REJECTED_BY_ME) ? REJECTED_BY_RECEIVER : status.equals(REJECTED_BY_RECEIVER) ? REJECTED_BY_ME : status);
    }

    private static String chatId(int id) {
        return "user-" + id;
    }

    /** The chat room of two people, the same from both sides. */
    private static String room(int a, int b) {
        return "room-" + Math.min(a, b) + "-" + Math.max(a, b);
    }

    // ---- chat rooms ----

    private List<JsonObject> messages(String room) {
        if (!rooms.containsKey(room)) rooms.put(room, new ArrayList<JsonObject>());
        return rooms.get(room);
    }

    /** Messages newer than after, oldest first; the room counts as read by user up to its newest message. */
    Reply messages(String room, Map<String, String> query) {
        int after = query.containsKey("after") ? Integer.parseInt(query.get("after")) : 0;
        List<JsonObject> messages = messages(room);
        JsonArray newer = new JsonArray();
        for (JsonObject message : messages) {
            if (message.get("id").getAsInt() > after) newer.add(message);
        }
        String user = query.get("user");
        if (user != null) {
            if (!readMarks.containsKey(room)) readMarks.put(room, new HashMap<String, Integer>());
            readMarks.get(room).put(user, messages.size());
        }
        JsonObject o = new JsonObject();
        o.add("messages", newer);
        return Reply.ok(o);
    }

    List<String> texts(String room) {
        List<String> texts = new ArrayList<>();
        for (JsonObject message : messages(room)) texts.add(message.get("name").getAsString() + ": " + message.get("text").getAsString());
        return texts;
    }

    Reply post(String room, String body) {
        JsonObject b = object(body);
        List<JsonObject> messages = messages(room);
        JsonObject message = new JsonObject();
        message.addProperty("id", messages.size() + 1);
        message.addProperty("userID", string(b, "userID"));
        message.addProperty("name", string(b, "name"));
        message.addProperty("text", string(b, "text"));
        message.addProperty("created", System.currentTimeMillis());
        messages.add(message);
        return Reply.ok(message);
    }

    // ---- request bodies ----

    private static JsonObject object(String body) {
        return new JsonParser().parse(body).getAsJsonObject();
    }

    /** The value as a string; "" when missing or null. */
    private static String string(JsonObject b, String key) {
        return b.has(key) && !b.get(key).isJsonNull() ? b.get(key).getAsString() : "";
    }
}
