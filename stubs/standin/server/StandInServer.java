/*
 * Stand-in for the ChimeSite backend that the app calls (the two hosts of di/NetworkModule), which
 * cannot be reached here. It runs in-process on a loopback port: host A (CAppApi) under /app/,
 * host B (AuthApi, ListingApi, ProfileApi) under /site/, the site pages it links to under
 * /html-app/ and /listing-detail/, and placeholder images under /img/. State lives in memory,
 * seeded from one data file: the system property "chimesite.data" names it, else
 * stubs/standin/server/data.json under the working directory. On start it registers the agents and
 * leads with the IM stand-in (NimCloud).
 *
 * The data file: "app" (appId, latest and minimum version, title, content); "sitePath" and
 * "evaluationPath" (site pages); "agents" (userId, teamId, nimAccount, fullName, headUrl,
 * phoneNumber, virtualNumber, greeting, optional "brand" as AgentResult); "teams" (teamId,
 * soldListingPriceMark, hideAgentName); "accounts" (account = email, password in plain text,
 * firstName, lastName, phoneNumber, headUrl, "users": one per team with userId, teamId, leadId,
 * nimAccid, nimToken, agents = assigned agent ids, leadListingType, leadSource, leadFullSource,
 * savedListings = listing ids newest first, savedSearches (id, alertName, searchCondition),
 * evaluation = Report (address, houseCurrent) or null); "listings" (ListingInfo fields; a soldDate
 * marks a sold listing, shown on seller feeds; every listing served carries its team's
 * soldListingPriceMark).
 * Picture paths such as "img/x.png" are served relative to url().
 */
package standin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.netease.nimlib.NimCloud;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

public final class StandInServer {

    /** Status codes the server answers with besides 0 (the app knows 700004 by number). */
    static final int NO_TOKEN = 401, NOT_FOUND = 404, BAD_REQUEST = 400, NO_ACCOUNT = 700001,
            WRONG_PASSWORD = 700002, WRONG_OLD_PASSWORD = 700003, PICK_TEAM = 700004;

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer http;
    private final ExecutorService executor;
    private final JsonObject data;
    private final Map<String, JsonObject> sessions = new HashMap<>();
    private final Map<Long, String> webTokens = new HashMap<>();
    private final List<JsonObject> trackings = new ArrayList<>();
    private final List<String> mails = new ArrayList<>();
    private final List<Map<String, String>> thirdPartyLogins = new ArrayList<>();
    private final Map<String, byte[]> images = new HashMap<>();

    private StandInServer(JsonObject data) throws IOException {
        this.data = data;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), settingPort()), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
        registerNimUsers();
        http.start();
    }

    /** The port of the app's chimesite.server setting when it names one, else 0 (any free port). */
    private static int settingPort() {
        String url = System.getProperty("chimesite.server");
        return url == null || url.isEmpty() ? 0 : java.net.URI.create(url).getPort();
    }

    /**
     * Starts a server on the loopback port of the chimesite.server setting (else a free one) with
     * the data file "chimesite.data" names, else data.json.
     */
    public static StandInServer start() {
        String dataFile = System.getProperty("chimesite.data");
        Path file = dataFile != null && !dataFile.isEmpty() ? Paths.get(dataFile)
                : Paths.get("stubs", "standin", "server", "data.json");
        try (Reader in = Files.newBufferedReader(file)) {
            return new StandInServer(JsonParser.parseReader(in).getAsJsonObject());
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server: " + e, e);
        }
    }

    /** "http://127.0.0.1:PORT/": the value for the app's chimesite.server setting. */
    public String url() {
        return "http://" + domain() + "/";
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /**
     * Opens a session for an account as a successful login does, without the password: returns the
     * login data ({"token", "userInfo":[{user, leadAccid, leadToken, loginToken}]}), so that a run
     * can start from a stored session.
     */
    public synchronized JsonObject signIn(String account) {
        JsonObject acc = accountByEmail(account);
        if (acc == null) {
            throw new IllegalArgumentException("no account " + account);
        }
        String token = UUID.randomUUID().toString();
        sessions.put(token, acc);
        JsonArray entries = new JsonArray();
        for (JsonElement e : acc.getAsJsonArray("users")) {
            JsonObject user = e.getAsJsonObject();
            String webToken = UUID.randomUUID().toString().replace("-", "");
            webTokens.put(num(user, "userId"), webToken);
            JsonObject entry = new JsonObject();
            entry.add("user", userInfo(acc, user));
            entry.addProperty("leadAccid", str(user, "nimAccid"));
            entry.addProperty("leadToken", str(user, "nimToken"));
            entry.addProperty("loginToken", webToken);
            entries.add(entry);
        }
        JsonObject login = new JsonObject();
        login.addProperty("token", token);
        login.add("userInfo", entries);
        return login;
    }

    /** A copy of an account as stored now (names, phone, password), or null. */
    public synchronized JsonObject account(String email) {
        JsonObject acc = accountByEmail(email);
        return acc == null ? null : acc.deepCopy();
    }

    /** The tracking bodies received, in order. */
    public synchronized List<JsonObject> trackings() {
        return new ArrayList<>(trackings);
    }

    /** The password-reset mails sent, as "account" or "account/teamId". */
    public synchronized List<String> mails() {
        return new ArrayList<>(mails);
    }

    /** The third-party logins received (their fields: uid, from, email, token), in order. */
    public synchronized List<Map<String, String>> thirdPartyLogins() {
        return new ArrayList<>(thirdPartyLogins);
    }

    /** The login password as utils.Crypto.encrypt sends it: SHA-256 of the UTF-8 bytes, lowercase hex. */
    static String loginForm(String password) {
        try {
            return HexFormat.of().formatHex(
                    MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A password of update-pwd as utils.Encoder.encode sends it (Base64 of the UTF-8 bytes), read back. */
    static String decodePassword(String sent) {
        try {
            return new String(Base64.getDecoder().decode(sent), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    // ---------------------------------------------------------------- HTTP

    /** A refusal the handler turns into a status envelope. */
    private static final class Refusal extends Exception {
        final int code;
        final int http;

        Refusal(int code, String msg) {
            this(code, msg, code == NO_TOKEN ? 401 : 200);
        }

        Refusal(int code, String msg, int http) {
            super(msg);
            this.code = code;
            this.http = http;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/img/")) {
                send(ex, 200, "image/png", image(path.substring(5)));
                return;
            }
            boolean hostA = path.startsWith("/app/");
            if (!hostA && !path.startsWith("/site/")) {
                send(ex, 200, "text/html; charset=utf-8", page(path, query(ex)).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Map<String, String> p = query(ex);
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("application/x-www-form-urlencoded")) {
                p.putAll(form(body));
            }
            try {
                JsonElement result;
                synchronized (this) {
                    result = hostA ? hostA(path.substring(5), p, body)
                            : hostB(path.substring(6), p, ex.getRequestHeaders().getFirst("token"));
                }
                send(ex, 200, "application/json; charset=utf-8", envelope(result, 0, "success"));
            } catch (Refusal r) {
                send(ex, r.http, "application/json; charset=utf-8", envelope(null, r.code, r.getMessage()));
            }
        } catch (RuntimeException e) {
            send(ex, 500, "application/json; charset=utf-8", envelope(null, 500, "Server error: " + e));
        }
    }

    /** The reply {"data": data (left out when null), "status": {"code", "msg"}}. */
    private static byte[] envelope(JsonElement data, int code, String msg) {
        JsonObject reply = new JsonObject();
        if (data != null) {
            reply.add("data", data);
        }
        JsonObject status = new JsonObject();
        status.addProperty("code", code);
        status.addProperty("msg", msg);
        reply.add("status", status);
        return GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> query(HttpExchange ex) {
        return form(ex.getRequestURI().getRawQuery());
    }

    private static Map<String, String> form(String text) {
        Map<String, String> map = new HashMap<>();
        if (text == null || text.isEmpty()) {
            return map;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            map.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return map;
    }

    // ---------------------------------------------------------------- host A: CAppApi

    private JsonElement hostA(String path, Map<String, String> p, String body) throws Refusal {
        switch (path) {
            case "api/user/capp/info": {
                long id = longParam(p, "id");
                JsonObject agent = id != -1 ? agentById(id) : agentByNim(p.get("nimaccId"));
                if (agent == null) {
                    throw new Refusal(NOT_FOUND, "User not found");
                }
                return agentInfo(agent);
            }
            case "api/lead/capp/detail":
                return leadInfo(userInTeam(longParam(p, "leadUserId"), longParam(p, "teamId")));
            case "api/lead/cAppLead/tracking/add": {
                JsonObject tracking;
                try {
                    tracking = JsonParser.parseString(body).getAsJsonObject();
                } catch (RuntimeException e) {
                    throw new Refusal(BAD_REQUEST, "Tracking body is not JSON");
                }
                userInTeam(num(tracking, "leadUserId"), num(tracking, "teamId"));
                trackings.add(tracking);
                return GSON.toJsonTree(String.valueOf(trackings.size()));
            }
            case "api/lead/lead-agent/agents": {
                JsonObject acc = accountByEmail(p.get("leadEmail"));
                if (acc == null) {
                    throw new Refusal(NO_ACCOUNT, "This email is not registered");
                }
                Long teamId = p.containsKey("teamId") ? longParam(p, "teamId") : null;
                JsonArray agents = new JsonArray();
                for (JsonElement u : acc.getAsJsonArray("users")) {
                    if (teamId == null || num(u.getAsJsonObject(), "teamId") == teamId) {
                        for (JsonElement a : u.getAsJsonObject().getAsJsonArray("agents")) {
                            agents.add(agentInfo(agentById(a.getAsLong())));
                        }
                    }
                }
                return agents;
            }
            case "api/lead/capp/send-init-chat-message": {
                JsonObject user = userInTeam(longParam(p, "leadUserId"), longParam(p, "teamId"));
                JsonArray assigned = user.getAsJsonArray("agents");
                if (assigned.size() == 0) {
                    throw new Refusal(NOT_FOUND, "No agent is assigned to you yet");
                }
                JsonObject agent = agentById(assigned.get(0).getAsLong());
                String text = str(agent, "greeting").replace("{firstName}", str(accountOf(user), "firstName"));
                NimCloud.deliverText(str(agent, "nimAccount"), str(user, "nimAccid"), text);
                return null;
            }
            case "appUpdate/capp/check": {
                JsonObject app = data.getAsJsonObject("app");
                if (longParam(p, "appId") != num(app, "appId")) {
                    throw new Refusal(BAD_REQUEST, "Unknown app");
                }
                String version = p.getOrDefault("version", "");
                JsonObject info = new JsonObject();
                info.addProperty("type", compareVersions(version, str(app, "minimum")) < 0 ? 1
                        : compareVersions(version, str(app, "latest")) < 0 ? 2 : 0);
                info.addProperty("title", str(app, "title"));
                info.addProperty("content", str(app, "content"));
                return info;
            }
            default:
                throw new Refusal(NOT_FOUND, "No such API: " + path, 404);
        }
    }

    /** Compares dotted versions by number, so "1.10.0" is newer than "1.9.2". */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int c = Long.compare(i < x.length ? leadingNumber(x[i]) : 0, i < y.length ? leadingNumber(y[i]) : 0);
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    private static long leadingNumber(String s) {
        String digits = s.replaceAll("^(\\d*).*$", "$1");
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }

    // ---------------------------------------------------------------- host B: Auth, Listing, Profile

    /**
     * Besides login, third-party login and the reset mail, host B's calls need the session's token;
     * all but api-app/agent/{agentId} name one of the session's users (see user and teamUser).
     */
    private JsonElement hostB(String path, Map<String, String> p, String token) throws Refusal {
        JsonObject session = token == null ? null : sessions.get(token);
        if (path.matches("api-app/agent/[^/]+")) {
            signedIn(session);
            JsonObject agent = agentById(parseLong(path.substring("api-app/agent/".length()), "agentId"));
            if (agent == null) {
                throw new Refusal(NOT_FOUND, "Agent not found");
            }
            JsonObject brand = agent.has("brand") ? agent.getAsJsonObject("brand").deepCopy() : new JsonObject();
            absolutize(brand, "agentImage", "logoUrl");
            return brand;
        }
        switch (path) {
            case "api-app/login": {
                JsonObject acc = accountByEmail(p.get("account"));
                if (acc == null || !loginForm(str(acc, "password")).equals(p.get("password"))) {
                    throw new Refusal(WRONG_PASSWORD, "Incorrect email or password");
                }
                return signIn(str(acc, "account"));
            }
            case "api-app/third-party-login": {
                thirdPartyLogins.add(p);
                JsonObject acc = accountByEmail(p.get("email"));
                if (!"GOOGLE".equals(p.get("from")) && !"FACEBOOK".equals(p.get("from"))
                        || p.getOrDefault("uid", "").isEmpty()) {
                    throw new Refusal(BAD_REQUEST, "Unknown sign-in provider");
                }
                if (acc == null) {
                    throw new Refusal(NO_ACCOUNT, "No account uses this email");
                }
                return signIn(str(acc, "account"));
            }
            case "api-app/send-pwd-reset-mail": {
                JsonObject acc = accountByEmail(p.get("account"));
                if (acc == null) {
                    throw new Refusal(NO_ACCOUNT, "This email is not registered");
                }
                JsonArray users = acc.getAsJsonArray("users");
                if (!p.containsKey("teamId")) {
                    if (users.size() > 1) {
                        throw new Refusal(PICK_TEAM, "Please choose the agent whose site you use");
                    }
                    mails.add(str(acc, "account"));
                } else {
                    long teamId = longParam(p, "teamId");
                    if (first(users, u -> num(u, "teamId") == teamId) == null) {
                        throw new Refusal(BAD_REQUEST, "This account is not in this team");
                    }
                    mails.add(str(acc, "account") + "/" + teamId);
                }
                return null;
            }
            case "api-app/profile/get-user":
                return userInfo(session, user(session, p));
            case "api-app/profile/update-user": {
                user(session, p);
                String first = p.getOrDefault("firstName", "").trim();
                if (first.isEmpty()) {
                    throw new Refusal(BAD_REQUEST, "Please enter your name");
                }
                String email = p.getOrDefault("email", "").trim();
                JsonObject other = accountByEmail(email);
                if (other != null && other != session) {
                    throw new Refusal(BAD_REQUEST, "This email is used by another account");
                }
                session.addProperty("firstName", first);
                session.addProperty("lastName", p.getOrDefault("lastName", "").trim());
                session.addProperty("phoneNumber", p.getOrDefault("phoneNumber", "").trim());
                if (!email.isEmpty()) {
                    session.addProperty("account", email);
                }
                return null;
            }
            case "api-app/update-pwd": {
                user(session, p);
                if (!str(session, "account").equalsIgnoreCase(p.getOrDefault("account", ""))) {
                    throw new Refusal(BAD_REQUEST, "The email does not match your account");
                }
                if (!str(session, "password").equals(decodePassword(p.getOrDefault("oldPassword", "")))) {
                    throw new Refusal(WRONG_OLD_PASSWORD, "The old password is incorrect");
                }
                String next = decodePassword(p.getOrDefault("newPassword", ""));
                if (next == null || next.isEmpty()) {
                    throw new Refusal(BAD_REQUEST, "Please enter a new password");
                }
                session.addProperty("password", next);
                return null;
            }
            case "api-app/delete-save-search": {
                JsonArray searches = user(session, p).getAsJsonArray("savedSearches");
                List<Long> ids = new ArrayList<>();
                for (String id : p.getOrDefault("saveSearchIds", "").split(",")) {
                    if (!id.trim().isEmpty()) {
                        ids.add(parseLong(id.trim(), "saveSearchIds"));
                    }
                }
                if (ids.isEmpty()) {
                    throw new Refusal(BAD_REQUEST, "Please select one.");
                }
                for (int i = searches.size() - 1; i >= 0; i--) {
                    if (ids.contains(num(searches.get(i).getAsJsonObject(), "id"))) {
                        searches.remove(i);
                    }
                }
                return null;
            }
            case "api-app/listing": {
                JsonObject user = teamUser(session, p);
                JsonObject site = new JsonObject();
                site.addProperty("redirectUrl", webLink(str(data, "sitePath"), user));
                return site;
            }
            case "api-app/evaluation": {
                JsonObject user = teamUser(session, p);
                JsonObject evaluation = new JsonObject();
                if (user.has("evaluation") && user.get("evaluation").isJsonObject()) {
                    evaluation.add("report", user.get("evaluation").deepCopy());
                }
                evaluation.addProperty("redirectUrl", webLink(str(data, "evaluationPath"), user));
                return evaluation;
            }
            case "api-app/lead-alert/listings": {
                JsonObject user = teamUser(session, p);
                boolean seller = Boolean.parseBoolean(p.get("isSeller"));
                List<JsonObject> found = new ArrayList<>();
                for (JsonElement e : data.getAsJsonArray("listings")) {
                    if ((num(e.getAsJsonObject(), "soldDate") != 0) == seller) {
                        found.add(e.getAsJsonObject());
                    }
                }
                JsonObject result = listingPage(user, found, "searchResult", p);
                JsonObject team = team(num(user, "teamId"));
                result.addProperty("unique", false);
                result.addProperty("soldListingPriceMark", str(team, "soldListingPriceMark"));
                result.addProperty("hideAgentName", team.has("hideAgentName") && team.get("hideAgentName").getAsBoolean());
                return result;
            }
            case "api-app/save-listing": {
                JsonObject user = teamUser(session, p);
                List<JsonObject> saved = new ArrayList<>();
                for (JsonElement id : user.getAsJsonArray("savedListings")) {
                    JsonObject listing = listing(id.getAsLong());
                    if (listing != null) {
                        saved.add(listing);
                    }
                }
                return listingPage(user, saved, "collectList", p);
            }
            case "api-app/listing-collect": {
                JsonObject user = teamUser(session, p);
                long listingId = longParam(p, "listingId");
                if (listing(listingId) == null) {
                    throw new Refusal(NOT_FOUND, "Listing not found");
                }
                JsonArray saved = user.getAsJsonArray("savedListings");
                JsonElement id = GSON.toJsonTree(listingId);
                String status = p.getOrDefault("status", "");
                if ("1".equals(status)) {
                    if (!saved.contains(id)) {
                        JsonArray next = new JsonArray();
                        next.add(id);
                        next.addAll(saved);
                        user.add("savedListings", next);
                    }
                } else if ("2".equals(status)) {
                    saved.remove(id);
                } else {
                    throw new Refusal(BAD_REQUEST, "Unknown collect status " + status);
                }
                return null;
            }
            case "api-app/save-search": {
                JsonArray searches = teamUser(session, p).getAsJsonArray("savedSearches");
                int[] page = page(p, searches.size());
                JsonArray shown = new JsonArray();
                for (int i = page[0]; i < page[1]; i++) {
                    shown.add(searches.get(i).deepCopy());
                }
                JsonObject result = new JsonObject();
                result.add("searchList", shown);
                result.addProperty("counts", searches.size());
                result.add("websiteInfo", websiteInfo());
                return result;
            }
            default:
                throw new Refusal(NOT_FOUND, "No such API: " + path, 404);
        }
    }

    /** The session's account; refuses a call without a live session. */
    private static JsonObject signedIn(JsonObject session) throws Refusal {
        if (session == null) {
            throw new Refusal(NO_TOKEN, "Your session has expired, please log in again");
        }
        return session;
    }

    /** The user of the session's account that "userId" names; refuses another account's user. */
    private static JsonObject user(JsonObject session, Map<String, String> p) throws Refusal {
        JsonArray users = signedIn(session).getAsJsonArray("users");
        long userId = longParam(p, "userId");
        JsonObject user = first(users, u -> num(u, "userId") == userId);
        if (user == null) {
            throw new Refusal(BAD_REQUEST, "This user is not signed in");
        }
        return user;
    }

    /** The session's user, checked to be in "teamId" and to have "agentId" (the agent the app matched). */
    private JsonObject teamUser(JsonObject session, Map<String, String> p) throws Refusal {
        JsonObject user = user(session, p);
        if (longParam(p, "teamId") != num(user, "teamId")) {
            throw new Refusal(BAD_REQUEST, "The user is not in this team");
        }
        JsonObject agent = agentById(longParam(p, "agentId"));
        if (agent == null || !user.getAsJsonArray("agents").contains(agent.get("userId"))) {
            throw new Refusal(BAD_REQUEST, "This agent is not assigned to you");
        }
        return user;
    }

    /** One page of listings as ListingResult, with the user's saved state and site-relative links. */
    private JsonObject listingPage(JsonObject user, List<JsonObject> all, String key, Map<String, String> p)
            throws Refusal {
        int[] page = page(p, all.size());
        JsonArray items = new JsonArray();
        for (JsonObject l : all.subList(page[0], page[1])) {
            JsonObject item = l.deepCopy();
            item.addProperty("appDetailLink", "/html-app/listing-detail/" + num(l, "id"));
            item.addProperty("detailLink", "/listing-detail/" + num(l, "id"));
            item.addProperty("collectStatus", user.getAsJsonArray("savedListings").contains(l.get("id")));
            item.addProperty("soldListingPriceMark", str(team(num(user, "teamId")), "soldListingPriceMark"));
            absolutize(item, "previewPicture");
            items.add(item);
        }
        JsonObject result = new JsonObject();
        result.add(key, items);
        result.addProperty("counts", all.size());
        result.addProperty("totalPage", (all.size() + page[2] - 1) / page[2]);
        result.add("websiteInfo", websiteInfo());
        return result;
    }

    /** [from, to, pageSize] of the 1-based "page" of "pageSize" items. */
    private static int[] page(Map<String, String> p, int total) throws Refusal {
        int size = p.containsKey("pageSize") ? (int) longParam(p, "pageSize") : 20;
        int number = p.containsKey("page") ? (int) longParam(p, "page") : 1;
        if (size < 1 || number < 1) {
            throw new Refusal(BAD_REQUEST, "page and pageSize start at 1");
        }
        long from = Math.min((long) (number - 1) * size, total);
        return new int[] {(int) from, (int) Math.min(from + size, total), size};
    }

    private JsonObject websiteInfo() {
        JsonObject site = new JsonObject();
        site.addProperty("domainName", domain());
        return site;
    }

    private String webLink(String path, JsonObject user) {
        String token = webTokens.get(num(user, "userId"));
        return url() + path + (token == null ? "" : "?token=" + token);
    }

    // ---------------------------------------------------------------- site pages and images

    private synchronized String page(String path, Map<String, String> q) {
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>");
        String body;
        String[] parts = path.replaceAll("^/+|/+$", "").split("/");
        String name = parts[parts.length - 1];
        JsonObject shown = parts.length > 1 && "listing-detail".equals(parts[parts.length - 2])
                ? listing(name.matches("\\d+") ? Long.parseLong(name) : -1) : null;
        if (shown != null) {
            html.append(esc(str(shown, "streetAddress")));
            body = "<h1>" + esc(str(shown, "streetAddress") + ", " + str(shown, "city")) + "</h1><p>$ "
                    + num(shown, "price") + " · " + num(shown, "bedrooms") + " BD · " + num(shown, "sqft")
                    + " SQFT</p><img src=\"" + abs(str(shown, "previewPicture")) + "\">";
        } else if (path.equals("/" + str(data, "sitePath"))) {
            html.append("Search listings");
            StringBuilder list = new StringBuilder("<h1>Listings</h1><ul>");
            for (JsonElement e : data.getAsJsonArray("listings")) {
                JsonObject l = e.getAsJsonObject();
                if (num(l, "soldDate") == 0 && (!q.containsKey("city") || q.get("city").equalsIgnoreCase(str(l, "city")))) {
                    list.append("<li><a href=\"/html-app/listing-detail/").append(num(l, "id")).append("\">")
                            .append(esc(str(l, "streetAddress") + ", " + str(l, "city"))).append("</a></li>");
                }
            }
            body = list.append("</ul>").toString();
        } else {
            html.append(esc(name));
            body = "<h1>" + esc(name.replace('-', ' ')) + "</h1>";
        }
        return html.append("</title></head><body>").append(body).append("</body></html>").toString();
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** A placeholder picture: one solid colour picked from the name, so different pictures differ. */
    private synchronized byte[] image(String name) throws IOException {
        byte[] png = images.get(name);
        if (png == null) {
            int h = name.hashCode();
            int rgb = (0x40 + (h & 0x7f)) << 16 | (0x40 + (h >> 8 & 0x7f)) << 8 | (0x40 + (h >> 16 & 0x7f));
            int[] pixels = new int[160 * 120];
            Arrays.fill(pixels, rgb);
            BufferedImage img = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
            img.setRGB(0, 0, 160, 120, pixels, 0, 160);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            png = out.toByteArray();
            images.put(name, png);
        }
        return png;
    }

    // ---------------------------------------------------------------- the entities' JSON

    private JsonObject userInfo(JsonObject acc, JsonObject user) {
        JsonObject info = new JsonObject();
        info.addProperty("id", num(user, "userId"));
        info.addProperty("account", str(acc, "account"));
        info.addProperty("phoneNumber", str(acc, "phoneNumber"));
        info.addProperty("teamId", num(user, "teamId"));
        info.addProperty("fullName", fullName(acc));
        info.addProperty("headUrl", abs(str(acc, "headUrl")));
        info.addProperty("chatHeadUrl", abs(str(acc, "headUrl")));
        return info;
    }

    private static String fullName(JsonObject acc) {
        return (str(acc, "firstName") + " " + str(acc, "lastName")).trim();
    }

    private JsonObject agentInfo(JsonObject agent) {
        JsonObject info = new JsonObject();
        for (String key : new String[] {"userId", "teamId", "nimAccount", "fullName", "headUrl", "phoneNumber", "virtualNumber"}) {
            if (agent.has(key)) {
                info.add(key, agent.get(key));
            }
        }
        absolutize(info, "headUrl");
        return info;
    }

    /** The LeadInfo fields the app reads (the ids, the listing type and the source it tracks with). */
    private static JsonObject leadInfo(JsonObject user) {
        JsonObject lead = new JsonObject();
        lead.addProperty("leadUserId", num(user, "userId"));
        lead.addProperty("leadId", num(user, "leadId"));
        lead.addProperty("teamId", num(user, "teamId"));
        lead.addProperty("leadListingType", (int) num(user, "leadListingType"));
        lead.addProperty("leadSource", num(user, "leadSource"));
        lead.addProperty("leadFullSource", str(user, "leadFullSource"));
        return lead;
    }

    private void absolutize(JsonObject o, String... keys) {
        for (String key : keys) {
            if (o.has(key)) {
                o.addProperty(key, abs(str(o, key)));
            }
        }
    }

    /** A picture path of the data ("img/x.png") as a link to this server. */
    private String abs(String path) {
        return path.isEmpty() || path.startsWith("http") ? path : url() + path;
    }

    // ---------------------------------------------------------------- lookups in the data

    private String domain() {
        return "127.0.0.1:" + http.getAddress().getPort();
    }

    private void registerNimUsers() {
        NimCloud.reset();
        for (JsonElement e : data.getAsJsonArray("agents")) {
            JsonObject agent = e.getAsJsonObject();
            NimCloud.putUser(str(agent, "nimAccount"), str(agent, "fullName"), abs(str(agent, "headUrl")),
                    Map.of("I", String.valueOf(num(agent, "userId"))));
        }
        for (JsonElement e : data.getAsJsonArray("accounts")) {
            JsonObject acc = e.getAsJsonObject();
            for (JsonElement u : acc.getAsJsonArray("users")) {
                JsonObject user = u.getAsJsonObject();
                NimCloud.putAccount(str(user, "nimAccid"), str(user, "nimToken"));
                NimCloud.putUser(str(user, "nimAccid"), fullName(acc), abs(str(acc, "headUrl")), Map.of());
            }
        }
    }

    private JsonObject accountByEmail(String email) {
        return email == null ? null
                : first(data.getAsJsonArray("accounts"), a -> str(a, "account").equalsIgnoreCase(email.trim()));
    }

    private JsonObject accountOf(JsonObject user) {
        for (JsonElement e : data.getAsJsonArray("accounts")) {
            for (JsonElement u : e.getAsJsonObject().getAsJsonArray("users")) {
                if (u == user) {
                    return e.getAsJsonObject();
                }
            }
        }
        throw new IllegalStateException("user without account");
    }

    private JsonObject userInTeam(long userId, long teamId) throws Refusal {
        for (JsonElement e : data.getAsJsonArray("accounts")) {
            for (JsonElement u : e.getAsJsonObject().getAsJsonArray("users")) {
                JsonObject user = u.getAsJsonObject();
                if (num(user, "userId") == userId && num(user, "teamId") == teamId) {
                    return user;
                }
            }
        }
        throw new Refusal(NOT_FOUND, "Lead not found");
    }

    private JsonObject agentById(long userId) {
        return find("agents", "userId", userId);
    }

    private JsonObject agentByNim(String account) {
        return first(data.getAsJsonArray("agents"), a -> str(a, "nimAccount").equals(account));
    }

    private JsonObject listing(long id) {
        return find("listings", "id", id);
    }

    private JsonObject team(long teamId) {
        JsonObject team = find("teams", "teamId", teamId);
        return team != null ? team : new JsonObject();
    }

    private JsonObject find(String list, String key, long value) {
        return first(data.getAsJsonArray(list), o -> num(o, key) == value);
    }

    /** The first object of the array that passes the test, or null. */
    private static JsonObject first(JsonArray array, Predicate<JsonObject> test) {
        for (JsonElement e : array) {
            if (test.test(e.getAsJsonObject())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static long longParam(Map<String, String> p, String key) throws Refusal {
        if (!p.containsKey(key)) {
            throw new Refusal(BAD_REQUEST, "Missing parameter " + key);
        }
        return parseLong(p.get(key), key);
    }

    private static long parseLong(String text, String key) throws Refusal {
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            throw new Refusal(BAD_REQUEST, "Parameter " + key + " is not a number: " + text);
        }
    }

    private static long num(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsLong() : 0;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }
}
