// stubs/backend: a small working replacement for the app's own server (which can't be had here).
// An HTTP server on 127.0.0.1 (JDK com.sun.net.httpserver) serving the calls of ParentApiService and
// CommonApiService: POST /parent/<method> and /common/<method>, a JSON body in, JSON out, keys as the
// app's request classes and models name them. State is in memory: parents and their sessions, profiles
// (a new one is unpaid; only setSubscription, a test's own call, makes it paid), child slots, pair
// codes and pairing, and per child the data a child's device would upload, given by whoever starts it
// (put(accountRef, kind, json), POST /backend/put, or a JSON file for main). A linked child's device has
// its own session (childToken, as the pair-confirmed push hands it over); its calls (/common/get...)
// answer from what the parent set for that child: blocked apps and numbers, scheduler tasks and actions,
// config. Errors answer 401 (no session), 404 (no such item), 409 (already exists), 426 (unsupported
// build), as ApiExceptionsConverter reads them.
// Start: BackendServer.start(0) (any free port) and baseUrl(); standalone: main [port] [data.json].
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class BackendServer {
    /** Kinds of child data and the key that identifies a row of each. */
    public static final Map<String, String> KINDS = new LinkedHashMap<>();
    static {
        String[] k = {"statuses", "type", "locations", "locationId", "calls", "callId",
                "callsConversations", "conversationId", "contacts", "contactId", "smsChats", "chatId",
                "sms", "messageId", "apps", "package", "blockedDomains", "domainId", "blockFilters", "filterName",
                "geoFenceZones", "id", "geoFenceEvents", "id", "panics", "panicRef", "schedulerTasks", "id",
                "schedulerActions", "actionId", "blockedPhoneNumbers", "phoneNumberId", "unsupportedFeatures", "name",
                "config", "syncType"};
        for (int i = 0; i < k.length; i += 2) KINDS.put(k[i], k[i + 1]);
    }

    private static class User {
        String login, password;
        JsonObject profile = new JsonObject(), notificationConfig;
        final List<JsonObject> accounts = new ArrayList<>(), purchases = new ArrayList<>();
    }

    /** An error answer: the HTTP status the app maps to an ApiError. */
    private static class Answer extends RuntimeException {
        final int code;
        Answer(int code, String message) { super(message); this.code = code; }
    }

    private interface Call { JsonElement handle(User user, JsonObject request); }

    private final HttpServer server;
    private final Map<String, Call> handlers = new HashMap<>();
    private final Map<String, User> users = new HashMap<>(), sessions = new HashMap<>();
    private final Map<String, String> childSessions = new HashMap<>();
    private final Map<String, String> pushTokens = new HashMap<>(), pairCodes = new HashMap<>();
    private final Map<String, List<JsonObject>> pairRequests = new HashMap<>();
    private final Map<String, Map<String, List<JsonObject>>> data = new HashMap<>();
    private int[] minBuildVersion = {0};
    private int seq;

    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port);
    }

    private BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::serve);
        routes();
        server.start();
    }

    public String baseUrl() { return "http://127.0.0.1:" + server.getAddress().getPort() + "/"; }

    public void stop() { server.stop(0); }

    // ---- the Java API for whoever starts it (tests, tries)

    /** Adds rows (one JSON object or an array) of a kind of child data; a row with the same id replaces. */
    public synchronized BackendServer put(String accountRef, String kind, String json) {
        String idKey = KINDS.get(kind);
        if (idKey == null) throw new IllegalArgumentException("unknown kind " + kind);
        JsonElement parsed = JsonParser.parseString(json);
        List<JsonObject> rows = rows(accountRef, kind);
        for (JsonElement e : parsed.isJsonArray() ? parsed.getAsJsonArray() : single(parsed)) {
            JsonObject row = e.getAsJsonObject();
            if (!row.has(idKey)) row.addProperty(idKey, newId(kind));
            rows.removeIf(r -> r.get(idKey).equals(row.get(idKey)));
            rows.add(row);
        }
        return this;
    }

    /** A parent as registration makes one; returns the auth token of a new session. */
    public synchronized String addParent(String email, String password) {
        return register(email, password, null).get("authToken").getAsString();
    }

    /** A child slot of the parent, already linked to a child's device; returns its account ref. */
    public synchronized String addChild(String email, String name) {
        JsonObject account = newSlot(users.get(email));
        link(account);
        account.addProperty("name", name);
        return account.get("ref").getAsString();
    }

    /** The child's device asks to pair with a pair code; returns the account ref, null for a wrong code. */
    public synchronized String requestPair(String pairCode, String deviceId, String deviceLabel) {
        String ref = pairCodes.get(pairCode);
        if (ref == null) return null;
        JsonObject request = new JsonObject();
        request.addProperty("deviceId", deviceId);
        request.addProperty("deviceLabel", deviceLabel);
        pairRequests.computeIfAbsent(ref, r -> new ArrayList<>()).add(request);
        return ref;
    }

    /** The only way a profile becomes paid: {subscriptionId, active, autoRenewing, expiryTime, clearDataTime}. */
    public synchronized void setSubscription(String email, String subscriptionJson) {
        users.get(email).profile.add("subscription", JsonParser.parseString(subscriptionJson));
    }

    /** Builds older than this (dotted, e.g. "2.0.0") get 426. */
    public synchronized void setMinBuildVersion(String version) { minBuildVersion = version(version); }

    public synchronized List<JsonObject> purchases(String email) { return new ArrayList<>(users.get(email).purchases); }

    public synchronized String pushToken(String authToken) { return pushTokens.get(authToken); }

    /** The auth token of the linked child's device (as the pair-confirmed push carries it); null if not linked. */
    public synchronized String childToken(String accountRef) {
        return childSessions.entrySet().stream().filter(e -> e.getValue().equals(accountRef)).map(Map.Entry::getKey)
                .findFirst().orElse(null);
    }

    public synchronized JsonObject notificationConfig(String email) { return users.get(email).notificationConfig; }

    // ---- HTTP

    private void serve(HttpExchange exchange) throws IOException {
        int code = 200;
        String body = "";
        try {
            JsonElement request = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8));
            JsonElement answer;
            synchronized (this) {
                answer = call(exchange, request.isJsonObject() ? request.getAsJsonObject() : new JsonObject());
            }
            if (answer == null) code = 204; else body = answer.toString();
        } catch (Answer a) {
            code = a.code;
            body = "{\"error\":\"" + a.getMessage() + "\"}";
        } catch (RuntimeException e) {
            code = 500;
            body = "{\"error\":\"" + e + "\"}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, code == 204 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) { out.write(bytes); }
    }

    private JsonElement call(HttpExchange exchange, JsonObject request) {
        String path = exchange.getRequestURI().getPath();
        Call call = "POST".equals(exchange.getRequestMethod()) ? handlers.get(path) : null;
        if (call == null) throw new Answer(404, "no such call " + path);
        if (path.equals("/backend/put")) return call.handle(null, request);
        String build = exchange.getRequestHeaders().getFirst("Build-Version");
        if (compare(version(build == null ? "0" : build), minBuildVersion) < 0) throw new Answer(426, "unsupported build");
        if (path.matches("/parent/(register|authenticate|restorePassword)")) return call.handle(null, request);
        String childRef = childSessions.get(str(request, "authToken"));
        if (childRef != null && path.startsWith("/common/")) {
            request.addProperty("accountRef", childRef);
            return call.handle(null, request);
        }
        User user = sessions.get(str(request, "authToken"));
        if (user == null) throw new Answer(401, "unauthorized");
        return call.handle(user, request);
    }

    private void routes() {
        handlers.put("/backend/put", (u, r) -> {
            put(str(r, "accountRef"), str(r, "kind"), r.get("rows").toString());
            return null;
        });
        handlers.put("/common/changePushToken", (u, r) -> {
            pushTokens.put(str(r, "authToken"), str(r, "pushToken"));
            return null;
        });
        parent("register", (u, r) -> {
            // No email or password is answered as wrong credentials.
            if (str(r, "email") == null || str(r, "email").isEmpty() || str(r, "password") == null || str(r, "password").isEmpty()) {
                throw new Answer(401, "wrong credentials");
            }
            User known = users.get(str(r, "email"));
            // A known email signs in with its password; a wrong one is answered as unauthorized.
            if (known != null && !java.util.Objects.equals(str(r, "password"), known.password)) throw new Answer(401, "wrong password");
            if (known != null) return session(known, str(r, "pushToken"));
            return register(str(r, "email"), str(r, "password"), str(r, "pushToken"));
        });
        parent("authenticate", (u, r) -> {
            String login = str(r, "provider") + ":" + str(r, "token");
            if (users.containsKey(login)) return session(users.get(login), str(r, "pushToken"));
            JsonObject answer = register(login, null, str(r, "pushToken"));
            JsonArray social = new JsonArray();
            social.add(str(r, "provider"));
            users.get(login).profile.add("linkedSocial", social);
            users.get(login).profile.remove("email");
            return answer;
        });
        parent("restorePassword", (u, r) -> {
            if (!users.containsKey(str(r, "login"))) throw new Answer(404, "no such login");
            return null;
        });
        parent("profile", (u, r) -> u.profile);
        parent("getAccounts", (u, r) -> {
            // A child with an active panic is in panic mode with that panic's ref (stopPanic undoes it).
            for (JsonObject a : u.accounts) {
                for (JsonObject panic : filter(rows(a.get("ref").getAsString(), "panics"), "isActive", new JsonPrimitive(true))) {
                    a.addProperty("mode", "panic");
                    a.add("panicRef", panic.get("panicRef"));
                }
            }
            return array(u.accounts);
        });
        parent("accountsStatus", (u, r) -> {
            List<JsonObject> all = new ArrayList<>();
            for (JsonObject a : u.accounts) {
                String ref = a.get("ref").getAsString();
                if (r.has("accountRef") && !ref.equals(str(r, "accountRef"))) continue;
                for (JsonObject s : rows(ref, "statuses")) { s.addProperty("accountRef", ref); all.add(s); }
            }
            return array(all);
        });
        parent("setChildProfile", (u, r) -> {
            JsonObject account = account(u, r);
            for (String key : new String[]{"name", "gender", "birthDate"}) if (r.has(key)) account.add(key, r.get(key));
            return null;
        });
        parent("getNewData", (u, r) -> newData(u, r));
        parent("sendPurchase", (u, r) -> { u.purchases.add(r); return null; });
        parent("prePay", (u, r) -> { u.purchases.add(r); return null; });
        parent("setNotificationConfig", (u, r) -> { u.notificationConfig = r.getAsJsonObject("config"); return null; });
        parent("getPairCode", (u, r) -> {
            String ref = account(u, r).get("ref").getAsString();
            String code = pairCodes.entrySet().stream().filter(e -> e.getValue().equals(ref)).map(Map.Entry::getKey)
                    .findFirst().orElse(null);
            while (code == null || pairCodes.containsKey(code) && !pairCodes.get(code).equals(ref)) {
                code = String.valueOf(100000 + (int) (Math.random() * 900000));
            }
            pairCodes.put(code, ref);
            JsonObject answer = new JsonObject();
            answer.addProperty("pairCode", code);
            return answer;
        });
        parent("confirmPair", (u, r) -> {
            JsonObject account = account(u, r);
            String ref = account.get("ref").getAsString();
            List<JsonObject> requests = pairRequests.getOrDefault(ref, new ArrayList<>());
            if (!requests.removeIf(p -> str(p, "deviceId").equals(str(r, "deviceId")))) throw new Answer(404, "no pair request");
            link(account);
            pairRequests.remove(ref);
            pairCodes.values().remove(ref);
            return null;
        });
        parent("unlinkChild", (u, r) -> {
            JsonObject account = account(u, r);
            String ref = account.get("ref").getAsString();
            for (String key : new ArrayList<>(account.keySet())) if (!key.equals("ref") && !key.equals("freemium")) account.remove(key);
            account.addProperty("linked", false);
            childSessions.values().removeIf(ref::equals);
            data.remove(ref);
            return null;
        });
        parent("getUnsupportedFeatures", (u, r) -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("accountRef", account(u, r).get("ref").getAsString());
            answer.add("features", array(rows(u, r, "unsupportedFeatures")));
            return answer;
        });
        parent("getLocations", (u, r) -> page(rows(u, r, "locations"), "timestamp", r, "timeFrom", "timeTo", false));
        parent("setLocationsViewed", (u, r) -> set(rows(u, r, "locations"), x -> true, "viewed", true));
        parent("getContacts", (u, r) -> array(filter(rows(u, r, "contacts"), "contactId", r.get("contactId"))));
        parent("setContactsViewed", (u, r) -> set(rows(u, r, "contacts"), x -> true, "viewed", true));
        parent("setContactFavorite", (u, r) -> set(one(rows(u, r, "contacts"), "contactId", r), x -> true, "favorite", r.get("favorite").getAsBoolean()));
        parent("getBlockedPhoneNumbers", (u, r) -> array(rows(u, r, "blockedPhoneNumbers")));
        parent("blockPhoneNumber", (u, r) -> add(u, r, "blockedPhoneNumbers", "phoneNumber", "phoneNumber", "name"));
        parent("unblockPhoneNumber", (u, r) -> remove(rows(u, r, "blockedPhoneNumbers"), one(rows(u, r, "blockedPhoneNumbers"), "phoneNumberId", r)));
        parent("getCallsConversations", (u, r) -> array(rows(u, r, "callsConversations")));
        parent("getCalls", (u, r) -> page(filter(rows(u, r, "calls"), "conversationId", r.get("conversationId")), "timestamp", r, "timeFrom", "timeTo", false));
        parent("setCallsConversationViewed", (u, r) -> {
            List<JsonObject> conversation = one(rows(u, r, "callsConversations"), "conversationId", r);
            set(conversation, x -> true, "newCallsCount", 0);
            return set(conversation, x -> true, "viewed", true);
        });
        parent("getSmsChats", (u, r) -> array(filter(rows(u, r, "smsChats"), "chatId", r.get("chatIds"))));
        parent("getSmsMessages", (u, r) -> page(filter(rows(u, r, "sms"), "chatId", r.get("chatId")), "timestamp", r, "timeFrom", "timeTo", false));
        parent("setChatViewed", (u, r) -> set(one(rows(u, r, "smsChats"), "chatId", r), x -> true, "viewed", true));
        parent("getApps", (u, r) -> array(rows(u, r, "apps")));
        parent("setAppsViewed", (u, r) -> set(rows(u, r, "apps"), x -> true, "viewed", true));
        parent("blockApp", (u, r) -> set(one(rows(u, r, "apps"), "package", r), x -> true, "blocked", r.get("blocked").getAsBoolean()));
        parent("getBlockedDomains", (u, r) -> array(rows(u, r, "blockedDomains")));
        parent("addBlockedDomain", (u, r) -> add(u, r, "blockedDomains", "domain", "domain", "category"));
        parent("removeBlockedDomain", (u, r) -> remove(rows(u, r, "blockedDomains"), one(rows(u, r, "blockedDomains"), "domainId", r)));
        parent("getBlockFilters", (u, r) -> array(rows(u, r, "blockFilters")));
        parent("setBlockFilters", (u, r) -> {
            for (JsonElement f : r.getAsJsonArray("filters")) {
                JsonObject row = new JsonObject();
                row.add("filterName", f.getAsJsonObject().get("filterName"));
                row.add("applied", f.getAsJsonObject().get("apply"));
                put(str(r, "accountRef"), "blockFilters", row.toString());
            }
            return null;
        });
        parent("getGeoFenceZones", (u, r) -> {
            List<JsonObject> events = rows(u, r, "geoFenceEvents");
            for (JsonObject zone : rows(u, r, "geoFenceZones")) {
                List<JsonObject> own = filter(events, "zoneId", zone.get("id"));
                zone.addProperty("eventsCount", own.size());
                zone.addProperty("lastEventTime", own.stream().mapToLong(e -> e.get("time").getAsLong()).max().orElse(0));
            }
            return array(filter(rows(u, r, "geoFenceZones"), "id", r.get("zoneIds")));
        });
        parent("createGeoFenceZone", (u, r) -> {
            if (!filter(rows(u, r, "geoFenceZones"), "name", r.get("name")).isEmpty()) throw new Answer(409, "zone exists");
            JsonObject zone = new JsonObject();
            zone.add("name", r.get("name"));
            zone.add("lat", r.get("latitude"));
            zone.add("lon", r.get("longitude"));
            zone.add("radius", r.get("radius"));
            zone.add("notification", r.get("notification"));
            if (r.has("notificationServices")) zone.add("notificationServices", r.get("notificationServices"));
            zone.addProperty("viewed", true);
            put(str(r, "accountRef"), "geoFenceZones", zone.toString());
            return null;
        });
        parent("updateGeoFenceZone", (u, r) -> {
            JsonObject zone = one(rows(u, r, "geoFenceZones"), "id", r.get("zoneId")).get(0);
            for (String key : new String[]{"radius", "notification"}) if (r.has(key)) zone.add(key, r.get(key));
            return null;
        });
        parent("deleteGeoFenceZone", (u, r) -> {
            remove(rows(u, r, "geoFenceZones"), one(rows(u, r, "geoFenceZones"), "id", r.get("zoneId")));
            rows(u, r, "geoFenceEvents").removeIf(e -> e.get("zoneId").equals(r.get("zoneId")));
            return null;
        });
        parent("setGeoFenceZoneViewed", (u, r) -> {
            set(one(rows(u, r, "geoFenceZones"), "id", r.get("zoneId")), x -> true, "viewed", true);
            return set(rows(u, r, "geoFenceEvents"), e -> e.get("zoneId").equals(r.get("zoneId")), "viewed", true);
        });
        parent("getGeoFenceEvents", (u, r) -> page(filter(rows(u, r, "geoFenceEvents"), "zoneId", r.get("zoneId")), "time", r, "timeFrom", "timeTo", false));
        parent("getPanicHistory", (u, r) -> array(rows(u, r, "panics")));
        parent("getPanicLocations", (u, r) -> page(filter(rows(u, r, "locations"), "panicRef", r.get("panicRef")), "timestamp", r, "timeFrom", "timeTo", true));
        parent("stopPanic", (u, r) -> {
            JsonObject account = account(u, r);
            List<JsonObject> active = filter(rows(u, r, "panics"), "isActive", new JsonPrimitive(true));
            if (active.isEmpty()) throw new Answer(404, "no active panic");
            JsonObject stopBy = new JsonObject();
            stopBy.add("firstName", u.profile.get("firstName"));
            stopBy.add("lastName", u.profile.get("secondName"));
            for (JsonObject panic : active) {
                panic.addProperty("isActive", false);
                panic.addProperty("stopDate", now());
                panic.add("stopBy", stopBy);
            }
            account.addProperty("mode", "normal");
            account.remove("panicRef");
            return null;
        });
        parent("getSchedulerTasks", (u, r) -> array(rows(u, r, "schedulerTasks")));
        parent("createTask", (u, r) -> {
            JsonObject task = r.deepCopy();
            task.remove("authToken");
            task.remove("accountRef");
            task.addProperty("id", newId("schedulerTasks"));
            task.addProperty("canceled", false);
            // The child's device stores a task's description as a non-null column: none is kept as "".
            if (!task.has("description")) task.addProperty("description", "");
            put(str(r, "accountRef"), "schedulerTasks", task.toString());
            List<Long> starts = new ArrayList<>();
            if ("oneTime".equals(str(r, "type"))) starts.add(r.get("startTime").getAsLong());
            if ("regular".equals(str(r, "type"))) {
                // Occurrences in the coming week, on its days (UTC, as the app sends them) at its time of day.
                LocalDate today = LocalDate.now(ZoneOffset.UTC);
                for (int d = 0; d <= 7; d++) {
                    LocalDate day = today.plusDays(d);
                    long start = day.atStartOfDay(ZoneOffset.UTC).toEpochSecond() + r.get("timeOfTheDay").getAsLong();
                    String name = day.getDayOfWeek().getDisplayName(TextStyle.SHORT, Locale.ENGLISH).toLowerCase(Locale.ENGLISH);
                    if (r.getAsJsonArray("days").contains(new JsonPrimitive(name)) && start >= now() && start < now() + 7 * 86400) starts.add(start);
                }
            }
            for (long start : starts) {
                JsonObject action = new JsonObject();
                action.add("taskId", task.get("id"));
                action.addProperty("status", "pending");
                action.addProperty("startTime", start);
                action.addProperty("statusTime", now());
                put(str(r, "accountRef"), "schedulerActions", action.toString());
            }
            return null;
        });
        parent("deleteTask", (u, r) -> {
            remove(rows(u, r, "schedulerTasks"), one(rows(u, r, "schedulerTasks"), "id", r.get("taskId")));
            rows(u, r, "schedulerActions").removeIf(a -> a.get("taskId").equals(r.get("taskId")));
            return null;
        });
        parent("getSchedulerTasksActions", (u, r) -> {
            List<JsonObject> actions = filter(filter(rows(u, r, "schedulerActions"), "taskId", r.get("taskId")), "actionId", r.get("actionId"));
            return page(actions, "startTime", r, "startTime", "endTime", r.has("startTime") && !r.has("endTime"));
        });
        parent("deleteTaskAction", (u, r) -> remove(rows(u, r, "schedulerActions"), one(rows(u, r, "schedulerActions"), "actionId", r)));
        child("getConfig", ref -> {
            List<JsonObject> config = rows(ref, "config");
            return config.isEmpty() ? JsonParser.parseString("{'syncType':'metered'}") : config.get(config.size() - 1);
        });
        child("getBlockedApps", ref -> array(rows(ref, "apps").stream().filter(a -> a.has("blocked") && a.get("blocked").getAsBoolean())
                .map(a -> copy(a, "package", "packageName")).collect(Collectors.toList())));
        child("getBlockedPhoneNumbers", ref -> array(rows(ref, "blockedPhoneNumbers").stream()
                .map(p -> copy(p, "phoneNumber", "number")).collect(Collectors.toList())));
        child("getSchedulerTasks", ref -> array(rows(ref, "schedulerTasks")));
        child("getSchedulerActions", ref -> array(rows(ref, "schedulerActions")));
    }

    private void parent(String name, Call call) { handlers.put("/parent/" + name, call); }

    /** A call of a child's device, answered for its account; a parent's session gets 401. */
    private void child(String name, Function<String, JsonElement> call) {
        handlers.put("/common/" + name, (u, r) -> {
            if (u != null) throw new Answer(401, "not a child's session");
            return call.apply(str(r, "accountRef"));
        });
    }

    // ---- state

    private JsonObject register(String login, String password, String pushToken) {
        User user = new User();
        user.login = login;
        user.password = password;
        user.profile.addProperty("superAccountRef", newId("user"));
        user.profile.addProperty("email", login);
        JsonObject subscription = new JsonObject();
        subscription.addProperty("active", false);
        subscription.addProperty("autoRenewing", false);
        subscription.addProperty("expiryTime", 0);
        subscription.addProperty("clearDataTime", 0);
        user.profile.add("subscription", subscription);
        newSlot(user).addProperty("freemium", true);
        users.put(login, user);
        return session(user, pushToken);
    }

    private JsonObject session(User user, String pushToken) {
        String token = java.util.UUID.randomUUID().toString();
        sessions.put(token, user);
        if (pushToken != null) pushTokens.put(token, pushToken);
        JsonObject answer = new JsonObject();
        answer.addProperty("authToken", token);
        return answer;
    }

    private JsonObject newSlot(User user) {
        JsonObject account = new JsonObject();
        account.addProperty("ref", newId("account"));
        account.addProperty("linked", false);
        account.addProperty("mode", "normal");
        user.accounts.add(account);
        return account;
    }

    /** Links the slot to a (new) child's device, which gets a session of its own. */
    private void link(JsonObject account) {
        String ref = account.get("ref").getAsString();
        account.addProperty("linked", true);
        account.addProperty("platform", "android");
        childSessions.values().removeIf(ref::equals);
        childSessions.put(java.util.UUID.randomUUID().toString(), ref);
    }

    private JsonObject account(User user, JsonObject request) {
        for (JsonObject a : user.accounts) if (a.get("ref").getAsString().equals(str(request, "accountRef"))) return a;
        throw new Answer(404, "no such account");
    }

    private List<JsonObject> rows(String accountRef, String kind) {
        return data.computeIfAbsent(accountRef, r -> new HashMap<>()).computeIfAbsent(kind, k -> new ArrayList<>());
    }

    private List<JsonObject> rows(User user, JsonObject request, String kind) {
        return rows(account(user, request).get("ref").getAsString(), kind);
    }

    /** New-item counts per child and sensor, as NewDataProcessor reads them. */
    private JsonArray newData(User user, JsonObject request) {
        JsonArray answer = new JsonArray();
        for (JsonObject a : user.accounts) {
            String ref = a.get("ref").getAsString();
            if (request.has("accountRef") && !ref.equals(str(request, "accountRef"))) continue;
            Predicate<JsonObject> unviewed = row -> !row.has("viewed") || !row.get("viewed").getAsBoolean();
            String[][] counted = {{"applications", "apps"}, {"contacts", "contacts"}, {"locations", "locations"}};
            for (String[] c : counted) {
                JsonObject entry = entry(answer, c[0], ref);
                entry.addProperty("count", rows(ref, c[1]).stream().filter(unviewed).count());
            }
            entry(answer, "calls", ref).addProperty("count", rows(ref, "callsConversations").stream()
                    .mapToInt(c -> c.has("newCallsCount") ? c.get("newCallsCount").getAsInt() : 0).sum());
            JsonArray chats = new JsonArray(), zones = new JsonArray();
            for (JsonObject chat : rows(ref, "smsChats")) {
                chats.add(count("chatId", chat.get("chatId"), unviewed.test(chat) ? filter(rows(ref, "sms"), "chatId", chat.get("chatId")).size() : 0));
            }
            // Every chat and zone is sent with its count, 0 included, so a viewed one is cleared.
            for (JsonObject zone : rows(ref, "geoFenceZones")) {
                zones.add(count("zoneId", zone.get("id"), filter(rows(ref, "geoFenceEvents"), "zoneId", zone.get("id")).stream().filter(unviewed).count()));
            }
            entry(answer, "sms", ref).add("data", chats);
            entry(answer, "geoFence", ref).add("data", zones);
        }
        return answer;
    }

    private static JsonObject entry(JsonArray answer, String sensor, String accountRef) {
        JsonObject entry = new JsonObject();
        entry.addProperty("sensor", sensor);
        entry.addProperty("accountRef", accountRef);
        answer.add(entry);
        return entry;
    }

    private static JsonObject count(String idKey, JsonElement id, long count) {
        JsonObject c = new JsonObject();
        c.add(idKey, id);
        c.addProperty("count", count);
        return c;
    }

    /** Adds a row from the request's fields; 409 when one with the same unique field exists. */
    private JsonElement add(User user, JsonObject request, String kind, String unique, String... fields) {
        if (!filter(rows(user, request, kind), unique, request.get(unique)).isEmpty()) throw new Answer(409, "already exists");
        JsonObject row = new JsonObject();
        for (String f : fields) if (request.has(f)) row.add(f, request.get(f));
        put(str(request, "accountRef"), kind, row.toString());
        return null;
    }

    // ---- rows

    /** Rows whose key is the value, or is in it when it is an array; all rows when the value is absent. */
    private static List<JsonObject> filter(List<JsonObject> rows, String key, JsonElement value) {
        if (value == null || value.isJsonNull()) return new ArrayList<>(rows);
        List<JsonElement> wanted = new ArrayList<>();
        if (value.isJsonArray()) value.getAsJsonArray().forEach(wanted::add); else wanted.add(value);
        return rows.stream().filter(r -> wanted.contains(r.get(key))).collect(Collectors.toList());
    }

    /** The row the request names by its id (404 if absent), as a list of one. */
    private static List<JsonObject> one(List<JsonObject> rows, String key, JsonObject request) {
        return one(rows, key, request.get(key));
    }

    private static List<JsonObject> one(List<JsonObject> rows, String key, JsonElement id) {
        List<JsonObject> found = id == null || id.isJsonNull() ? new ArrayList<>() : filter(rows, key, id);
        if (found.isEmpty()) throw new Answer(404, "no such item");
        return found;
    }

    private static JsonElement set(List<JsonObject> rows, Predicate<JsonObject> which, String key, Object value) {
        for (JsonObject row : rows) {
            if (!which.test(row)) continue;
            if (value instanceof Boolean) row.addProperty(key, (Boolean) value); else row.addProperty(key, (Number) value);
        }
        return null;
    }

    private static JsonElement remove(List<JsonObject> rows, List<JsonObject> gone) {
        rows.removeAll(gone);
        return null;
    }

    /** Rows with from <= time <= to (either bound may be absent), newest first unless ascending, at most limit. */
    private static JsonArray page(List<JsonObject> rows, String timeKey, JsonObject request, String fromKey, String toKey, boolean ascending) {
        Comparator<JsonObject> byTime = Comparator.comparingLong(r -> r.get(timeKey).getAsLong());
        return array(rows.stream()
                .filter(r -> !request.has(fromKey) || r.get(timeKey).getAsLong() >= request.get(fromKey).getAsLong())
                .filter(r -> !request.has(toKey) || r.get(timeKey).getAsLong() <= request.get(toKey).getAsLong())
                .sorted(ascending ? byTime : byTime.reversed())
                .limit(request.has("limit") ? request.get("limit").getAsLong() : Long.MAX_VALUE)
                .collect(Collectors.toList()));
    }

    private static JsonArray array(List<JsonObject> rows) {
        JsonArray array = new JsonArray();
        rows.forEach(array::add);
        return array;
    }

    /** A new row with one field of the row under another key. */
    private static JsonObject copy(JsonObject row, String key, String as) {
        JsonObject c = new JsonObject();
        c.add(as, row.get(key));
        return c;
    }

    private static JsonArray single(JsonElement e) {
        JsonArray array = new JsonArray();
        array.add(e);
        return array;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private String newId(String kind) { return kind + "-" + (++seq); }

    private static long now() { return System.currentTimeMillis() / 1000; }

    private static int[] version(String v) {
        String[] parts = v.split("\\.");
        int[] n = new int[parts.length];
        for (int i = 0; i < parts.length; i++) n[i] = Integer.parseInt(parts[i].trim());
        return n;
    }

    private static int compare(int[] a, int[] b) {
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int d = (i < a.length ? a[i] : 0) - (i < b.length ? b[i] : 0);
            if (d != 0) return d;
        }
        return 0;
    }

    /**
     * Standalone: [port] [data.json]. The data file is a list of parents:
     * [{"email", "password", "children": [{"name", "data": {"locations": [...], ...}}]}].
     */
    public static void main(String[] args) throws IOException {
        System.out.println("backend listening at " + serve(args).baseUrl());
    }

    /** Starts the server as main does and returns it. */
    public static BackendServer serve(String... args) throws IOException {
        BackendServer backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        if (args.length > 1) {
            for (JsonElement p : JsonParser.parseString(new String(Files.readAllBytes(Paths.get(args[1])), StandardCharsets.UTF_8)).getAsJsonArray()) {
                JsonObject parent = p.getAsJsonObject();
                backend.addParent(str(parent, "email"), str(parent, "password"));
                if (!parent.has("children")) continue;
                for (JsonElement c : parent.getAsJsonArray("children")) {
                    String ref = backend.addChild(str(parent, "email"), str(c.getAsJsonObject(), "name"));
                    JsonObject childData = c.getAsJsonObject().getAsJsonObject("data");
                    if (childData != null) for (String kind : childData.keySet()) backend.put(ref, kind, childData.get(kind).toString());
                }
            }
        }
        return backend;
    }
}
