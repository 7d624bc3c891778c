// Stands in for the app's own content server, which can't be had: it answers every path of
// zensator.com.network.ApiInterface (under /{lang}/, any lang) and the chat room paths, from
// content.json plus state kept in memory (scores, last update, and in Networking: accounts,
// sessions, contacts, chat rooms). Dates in content.json are minutes from the current hour and
// are turned into yyyy-MM-dd'T'HH:mm:ss when answering; image paths get this server's address.
package contentserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ContentServer {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final int port;
    private final JsonObject content;
    private final Networking networking;
    /** match id -> {score of team 1, score of team 2}; matches not yet played have none. */
    private final Map<Integer, int[]> scores = new TreeMap<>();
    private long lastUpdate = System.currentTimeMillis();
    private HttpServer server;
    /** Every request so far as "METHOD raw-path body", for tests to read what the app sent. */
    private final List<String> requests = new ArrayList<>();

    public ContentServer(int port) {
        this.port = port;
        try (Reader reader = new InputStreamReader(ContentServer.class.getResourceAsStream("/contentserver/content.json"), StandardCharsets.UTF_8)) {
            content = new JsonParser().parse(reader).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        for (JsonObject match : all("matches")) {
            if (match.has("score")) {
                JsonArray score = match.getAsJsonArray("score");
                scores.put(match.get("id").getAsInt(), new int[]{score.get(0).getAsInt(), score.get(1).getAsInt()});
            }
        }
        networking = new Networking(content.getAsJsonObject("networking"));
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        new ContentServer(port).start();
        System.out.println("Content server listening on port " + port);
    }

    public void start() {
        try {
            server = HttpServer.create(new InetSocketAddress(port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** An editor's change: what score_updates and the matches answer from now on. */
    public synchronized void setScore(int matchId, int score1, int score2) {
        scores.put(matchId, new int[]{score1, score2});
    }

    /** An editor's change: last_update_date moves to now (at least one second on, so it always changes). */
    public synchronized void touch() {
        lastUpdate = Math.max(System.currentTimeMillis(), lastUpdate + 1000);
    }

    /** An editor's change: networking opens and closes this many minutes from now. */
    public synchronized void setNetworkingTimes(long opensMin, long closesMin) {
        networking.setTimes(opensMin, closesMin);
    }

    /** Someone writes into a chat room (room ids as Networking makes them, e.g. room-1-2). */
    public synchronized void say(String room, String userID, String name, String text) {
        JsonObject message = new JsonObject();
        message.addProperty("userID", userID);
        message.addProperty("name", name);
        message.addProperty("text", text);
        networking.post(room, message.toString());
    }

    /** The chat room's messages as "name: text", oldest first. */
    public synchronized List<String> room(String room) {
        return networking.texts(room);
    }

    public synchronized List<String> requests() {
        return new ArrayList<>(requests);
    }

    /** An editor's change: the content the answers are made from, to be edited in place. */
    public synchronized JsonObject content() {
        return content;
    }

    // ---- HTTP ----

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            List<String> path = new ArrayList<>();
            for (String segment : exchange.getRequestURI().getRawPath().split("/")) {
                if (!segment.isEmpty()) path.add(URLDecoder.decode(segment, "UTF-8"));
            }
            String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            synchronized (this) {
                requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getRawPath() + " " + body);
                reply = route(exchange, path, body);
            }
        } catch (RuntimeException e) {
            // Malformed bodies (not JSON, wrong value types) end up here.
            reply = Reply.error(400, String.valueOf(e.getMessage()));
        }
        byte[] bytes = reply.bytes;
        if (reply.json != null) {
            String host = exchange.getRequestHeaders().getFirst("Host");
            bytes = GSON.toJson(render(reply.json, currentHour(), "http://" + (host != null ? host : "127.0.0.1:" + port))).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        exchange.sendResponseHeaders(reply.code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Reply route(HttpExchange exchange, List<String> path, String body) throws IOException {
        String method = exchange.getRequestMethod();
        if (path.size() == 2 && path.get(0).equals("images") && method.equals("GET")) {
            return image(path.get(1));
        }
        if (path.size() == 3 && path.get(0).equals("chat") && path.get(2).equals("messages")) {
            if (method.equals("GET")) return networking.messages(path.get(1), query(exchange));
            if (method.equals("POST")) return networking.post(path.get(1), body);
        }
        if (path.size() < 2) return Reply.error(404, "not found");
        // The first segment is the language; the content is the same in every language.
        String request = method + " " + String.join("/", path.subList(1, path.size()));
        Matcher m;
        switch (request) {
            case "GET menu": return Reply.ok(list("menu_items", menu()));
            case "GET events/all": return Reply.ok(list("events", events(true)));
            case "GET matches/all": return Reply.ok(list("matches", matches(0)));
            case "GET update": {
                JsonObject update = new JsonObject();
                update.addProperty("last_update_date", format(lastUpdate));
                return Reply.ok(update);
            }
            case "GET contact": return Reply.ok(contact());
            case "GET access": return Reply.ok(list("access_items", all("access_items")));
            case "GET map/items": return Reply.ok(list("map_areas", mapAreas()));
            case "GET stadium/items": return Reply.ok(list("stadiums", stadiums()));
            case "GET people": return Reply.ok(list("people", people()));
            case "GET teams": return Reply.ok(list("teams", teams()));
            case "GET media/categories": return Reply.ok(list("media_categories", without(all("media_categories"), "media")));
            case "GET score_updates": return Reply.ok(list("score_updates", scoreUpdates()));
            default:
        }
        if ((m = match(request, "GET news/category/(\\d+)")) != null) {
            JsonObject category = find(all("news_categories"), Integer.parseInt(m.group(1)));
            return category == null ? Reply.error(404, "no such news category") : Reply.ok(list("news", items(category.getAsJsonArray("news"))));
        }
        if ((m = match(request, "GET media/category/(\\d+)")) != null) {
            JsonObject category = find(all("media_categories"), Integer.parseInt(m.group(1)));
            return category == null ? Reply.error(404, "no such media category") : Reply.ok(list("media", items(category.getAsJsonArray("media"))));
        }
        if ((m = match(request, "GET (map|news|people|events|stadium|matches|teams)/read/(\\d+)")) != null) {
            JsonObject item = readable(m.group(1), Integer.parseInt(m.group(2)));
            if (item == null || !item.has("html")) return Reply.error(404, "no details");
            JsonObject details = new JsonObject();
            details.add("content", item.get("html"));
            return Reply.ok(details);
        }
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        String token = auth != null && auth.startsWith("Token ") ? auth.substring(6).trim() : null;
        Reply reply = networking.route(request, token, body);
        return reply != null ? reply : Reply.error(404, "not found");
    }

    private Reply image(String name) throws IOException {
        byte[] bytes = networking.photo(name);
        if (bytes == null && name.matches("[\\w-]+\\.png")) {
            try (InputStream in = ContentServer.class.getResourceAsStream("/contentserver/images/" + name)) {
                if (in != null) bytes = readAll(in);
            }
        }
        if (bytes == null) return Reply.error(404, "no such image");
        return new Reply(200, null, bytes, name.endsWith(".png") ? "image/png" : "image/jpeg");
    }

    private static Map<String, String> query(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) query.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return query;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static Matcher match(String request, String pattern) {
        Matcher m = Pattern.compile(pattern).matcher(request);
        return m.matches() ? m : null;
    }

    // ---- content assembly: ids in content.json are replaced by the objects they name ----

    private List<JsonObject> all(String key) {
        return items(content.getAsJsonArray(key));
    }

    private static List<JsonObject> items(JsonArray array) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement e : array) items.add(e.getAsJsonObject());
        return items;
    }

    private static JsonObject find(List<JsonObject> items, int id) {
        for (JsonObject item : items) {
            if (item.get("id").getAsInt() == id) return item;
        }
        return null;
    }

    /** A shallow copy, so an answer can replace keys without touching content.json's tree. */
    private static JsonObject copy(JsonObject o) {
        JsonObject c = new JsonObject();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) c.add(e.getKey(), e.getValue());
        return c;
    }

    private static List<JsonObject> without(List<JsonObject> items, String key) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject item : items) {
            JsonObject c = copy(item);
            c.remove(key);
            out.add(c);
        }
        return out;
    }

    private static JsonArray array(List<JsonObject> items) {
        JsonArray array = new JsonArray();
        for (JsonObject item : items) array.add(item);
        return array;
    }

    private static JsonObject list(String key, List<JsonObject> items) {
        JsonObject o = new JsonObject();
        o.add(key, array(items));
        return o;
    }

    /** Replaces the id under key with the object it names in the given list. */
    private static JsonObject resolve(JsonObject item, String key, List<JsonObject> targets) {
        JsonObject c = copy(item);
        c.add(key, find(targets, item.get(key).getAsInt()));
        return c;
    }

    private JsonObject readable(String type, int id) {
        switch (type) {
            case "map": return find(mapPoints(), id);
            case "news": return find(newsItems(), id);
            case "people": return find(all("people"), id);
            case "events": return find(all("events"), id);
            case "stadium": return find(all("stadiums"), id);
            case "matches": return find(all("matches"), id);
            default: return find(all("teams"), id);
        }
    }

    private List<JsonObject> menu() {
        List<JsonObject> menu = new ArrayList<>();
        for (JsonObject item : all("menu_items")) {
            JsonObject c = copy(item);
            if (item.has("news_category")) {
                JsonObject category = copy(find(all("news_categories"), item.get("news_category").getAsInt()));
                category.remove("news");
                c.add("news_category", category);
            }
            if (item.has("news_item")) c.add("news_item", find(newsItems(), item.get("news_item").getAsInt()));
            menu.add(c);
        }
        return menu;
    }

    private List<JsonObject> newsItems() {
        List<JsonObject> news = new ArrayList<>();
        for (JsonObject category : all("news_categories")) news.addAll(items(category.getAsJsonArray("news")));
        return news;
    }

    private JsonObject person(int id) {
        return resolve(find(all("people"), id), "rank", all("ranks"));
    }

    private List<JsonObject> people() {
        List<JsonObject> people = new ArrayList<>();
        for (JsonObject p : all("people")) {
            int id = p.get("id").getAsInt();
            JsonObject person = person(id);
            JsonArray events = new JsonArray();
            for (JsonObject event : all("events")) {
                if (event.getAsJsonArray("people").contains(new JsonPrimitive(id))) events.add(event(event, false));
            }
            person.add("events", events);
            people.add(person);
        }
        return people;
    }

    private List<JsonObject> mapAreas() {
        List<JsonObject> areas = new ArrayList<>();
        for (JsonObject area : all("map_areas")) areas.add(resolve(area, "access", all("access_items")));
        return areas;
    }

    private List<JsonObject> mapPoints() {
        List<JsonObject> points = new ArrayList<>();
        for (JsonObject area : all("map_areas")) {
            for (JsonObject category : items(area.getAsJsonArray("map_categories"))) points.addAll(items(category.getAsJsonArray("map_points")));
        }
        return points;
    }

    private JsonObject event(JsonObject event, boolean withPeople) {
        JsonObject c = copy(event);
        int pointId = event.get("map_point").getAsInt();
        c.addProperty("map_point_id", pointId);
        c.add("map_point", find(mapPoints(), pointId));
        for (JsonObject area : mapAreas()) {
            for (JsonObject category : items(area.getAsJsonArray("map_categories"))) {
                if (find(items(category.getAsJsonArray("map_points")), pointId) != null) c.add("map_area", area);
            }
        }
        c.remove("people");
        if (withPeople) {
            JsonArray people = new JsonArray();
            for (JsonElement id : event.getAsJsonArray("people")) people.add(person(id.getAsInt()));
            c.add("people", people);
        }
        return c;
    }

    private List<JsonObject> events(boolean withPeople) {
        List<JsonObject> events = new ArrayList<>();
        for (JsonObject event : all("events")) events.add(event(event, withPeople));
        return events;
    }

    private JsonObject contact() {
        JsonObject source = content.getAsJsonObject("contact");
        List<JsonObject> contacts = new ArrayList<>();
        for (JsonObject contact : items(source.getAsJsonArray("contacts"))) {
            JsonObject c = copy(contact);
            c.add("person", person(contact.get("person").getAsInt()));
            contacts.add(c);
        }
        JsonObject o = list("contacts", contacts);
        o.add("address", source.get("address"));
        return o;
    }

    private List<JsonObject> stadiums() {
        List<JsonObject> stadiums = new ArrayList<>();
        for (JsonObject stadium : all("stadiums")) stadiums.add(resolve(stadium, "access", all("access_items")));
        return stadiums;
    }

    private JsonObject team(int id) {
        return resolve(find(all("teams"), id), "rank", all("groups"));
    }

    private List<JsonObject> teams() {
        List<JsonObject> teams = new ArrayList<>();
        for (JsonObject t : all("teams")) {
            int id = t.get("id").getAsInt();
            JsonObject team = team(id);
            team.add("matches", array(matches(id)));
            teams.add(team);
        }
        return teams;
    }

    /** All matches, or those of one team when teamId is not 0. */
    private List<JsonObject> matches(int teamId) {
        List<JsonObject> matches = new ArrayList<>();
        for (JsonObject match : all("matches")) {
            int id = match.get("id").getAsInt();
            int team1 = match.get("match_team_1").getAsInt(), team2 = match.get("match_team_2").getAsInt();
            if (teamId != 0 && teamId != team1 && teamId != team2) continue;
            JsonObject c = resolve(match, "stadium", stadiums());
            c.remove("score");
            c.add("match_team_1", matchTeam(id, 1, team1));
            c.add("match_team_2", matchTeam(id, 2, team2));
            matches.add(c);
        }
        return matches;
    }

    private JsonObject matchTeam(int matchId, int side, int teamId) {
        JsonObject score = new JsonObject();
        int[] s = scores.get(matchId);
        if (s != null) score.addProperty("points", Integer.toString(s[side - 1]));
        JsonObject matchTeam = new JsonObject();
        matchTeam.addProperty("id", matchId * 2 - 2 + side);
        matchTeam.add("team", team(teamId));
        matchTeam.add("score", score);
        return matchTeam;
    }

    private List<JsonObject> scoreUpdates() {
        List<JsonObject> updates = new ArrayList<>();
        for (Map.Entry<Integer, int[]> e : scores.entrySet()) {
            JsonObject update = new JsonObject();
            update.addProperty("id", e.getKey());
            update.addProperty("score_team_1", e.getValue()[0]);
            update.addProperty("score_team_2", e.getValue()[1]);
            updates.add(update);
        }
        return updates;
    }

    // ---- rendering: dates from offsets, image paths to URLs, details HTML left out ----

    private static JsonElement render(JsonElement e, long hour, String base) {
        if (e.isJsonObject()) {
            JsonObject in = e.getAsJsonObject(), out = new JsonObject();
            for (Map.Entry<String, JsonElement> entry : in.entrySet()) {
                switch (entry.getKey()) {
                    case "html": case "start_min": case "duration_min": case "offset_min":
                        break;
                    default:
                        out.add(entry.getKey(), render(entry.getValue(), hour, base));
                }
            }
            if (in.has("start_min")) {
                long start = hour + in.get("start_min").getAsLong() * 60000;
                out.addProperty("datetime_start", format(start));
                out.addProperty("datetime_end", format(start + in.get("duration_min").getAsLong() * 60000));
            }
            if (in.has("offset_min")) out.addProperty("datetime", format(hour + in.get("offset_min").getAsLong() * 60000));
            return out;
        }
        if (e.isJsonArray()) {
            JsonArray out = new JsonArray();
            for (JsonElement item : e.getAsJsonArray()) out.add(render(item, hour, base));
            return out;
        }
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().startsWith("/images/")) {
            return new JsonPrimitive(base + e.getAsString());
        }
        return e;
    }

    private static long currentHour() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    static String format(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date(millis));
    }

    /** One answer: JSON (rendered on the way out) or raw bytes. */
    static final class Reply {
        final int code;
        final JsonElement json;
        final byte[] bytes;
        final String type;

        Reply(int code, JsonElement json, byte[] bytes, String type) {
            this.code = code;
            this.json = json;
            this.bytes = bytes;
            this.type = type;
        }

        static Reply json(int code, JsonElement json) {
            return new Reply(code, json, null, "application/json; charset=utf-8");
        }

        static Reply ok(JsonElement json) {
            return json(200, json);
        }

        static Reply error(int code, String message) {
            JsonObject o = new JsonObject();
            o.addProperty("error", message);
            return json(code, o);
        }

        static Reply status(int code, int status) {
            JsonObject o = new JsonObject();
            o.addProperty("status", status);
            return json(code, o);
        }
    }
}
