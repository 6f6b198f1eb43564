/*
 * Stand-in for the ChimeSite backend that the app calls (the two hosts of di/NetworkModule), which
 * cannot be reached here. It runs in-process on a loopback port: host A (CAppApi) under /app/,
 * host B (AuthApi, ListingApi, ProfileApi) under /site/, the site pages it links to under
 * /html-app/ and /listing-detail/, and placeholder images under /img/. State lives in memory,
 * seeded from one data file: the system property "chimesite.data" names it, else the class path
 * resource standin/server/data.json, else stubs/standin/server/data.json under the working
 * directory. On start it registers the agents and leads with the IM stand-in (NimCloud).
 *
 * The data file: "app" (appId, latest and minimum version, title, content); "sitePath" and
 * "evaluationPath" (site pages); "agents" (userId, teamId, nimAccount, fullName, headUrl,
 * phoneNumber, virtualNumber, greeting, optional "brand" as AgentResult); "teams" (teamId,
 * soldListingPriceMark, hideAgentName); "accounts" (account = email, password in plain text,
 * firstName, lastName, phoneNumber, headUrl, "users": one per team with userId, teamId, leadId,
 * nimAccid, nimToken, agents = assigned agent ids, leadListingType, leadSource, leadFullSource,
 * createTime, savedListings = listing ids newest first, savedSearches, evaluation = Report or
 * null); "listings" (ListingInfo fields; a soldDate marks a sold listing, shown on seller feeds;
 * every listing served carries its team's soldListingPriceMark).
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
import java.io.InputStream;
import java.io.InputStreamReader;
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
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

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
        return start(System.getProperty("chimesite.data"));
    }

    /** Starts a server seeded from the given data file (null: the bundled data.json). */
    public static StandInServer start(String dataFile) {
        try (Reader in = open(dataFile)) {
            return new StandInServer(JsonParser.parseReader(in).getAsJsonObject());
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server: " + e, e);
        }
    }

    private static Reader open(String dataFile) throws IOException {
        if (dataFile != null && !dataFile.isEmpty()) {
            return Files.newBufferedReader(Paths.get(dataFile));
        }
        InputStream res = StandInServer.class.getResourceAsStream("data.json");
        if (res != null) {
            return new InputStreamReader(res, StandardCharsets.UTF_8);
        }
        Path file = Paths.get("stubs", "standin", "server", "data.json");
        return Files.newBufferedReader(file);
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
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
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

    public static void main(String[] args) throws InterruptedException {
        StandInServer server = start();
        System.out.println("Stand-in server at " + server.url());
        Thread.currentThread().join();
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
            JsonObject reply = new JsonObject();
            JsonObject status = new JsonObject();
            int httpCode = 200;
            try {
                JsonElement result;
                synchronized (this) {
                    result = hostA ? hostA(path.substring(5), p, body)
                            : hostB(path.substring(6), p, ex.getRequestHeaders().getFirst("token"));
                }
                if (result != null) {
                    reply.add("data", result);
                }
                status.addProperty("code", 0);
                status.addProperty("msg", "success");
            } catch (Refusal r) {
                httpCode = r.http;
                status.addProperty("code", r.code);
                status.addProperty("msg", r.getMessage());
            }
            reply.add("status", status);
            send(ex, httpCode, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            JsonObject reply = new JsonObject();
            JsonObject status = new JsonObject();
            status.addProperty("code", 500);
            status.addProperty("msg", "Server error: " + e);
            reply.add("status", status);
            send(ex, 500, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
        }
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
                info.addProperty("version", str(app, "latest"));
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

    /** Host B's calls that need the session's token (besides api-app/agent/{agentId}). */
    private static final List<String> SESSION_PATHS = Arrays.asList("api-app/profile/get-user",
            "api-app/profile/update-user", "api-app/update-pwd", "api-app/delete-save-search", "api-app/listing",
            "api-app/evaluation", "api-app/lead-alert/listings", "api-app/save-listing", "api-app/listing-collect",
            "api-app/save-search");

    private JsonElement hostB(String path, Map<String, String> p, String token) throws Refusal {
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
                    userOfAccountInTeam(acc, teamId);
                    mails.add(str(acc, "account") + "/" + teamId);
                }
                return null;
            }
            default:
                break;
        }
        if (!SESSION_PATHS.contains(path) && !path.matches("api-app/agent/[^/]+")) {
            throw new Refusal(NOT_FOUND, "No such API: " + path, 404);
        }
        JsonObject acc = token == null ? null : sessions.get(token);
        if (acc == null) {
            throw new Refusal(NO_TOKEN, "Your session has expired, please log in again");
        }
        if (path.startsWith("api-app/agent/")) {
            JsonObject agent = agentById(parseLong(path.substring("api-app/agent/".length()), "agentId"));
            if (agent == null) {
                throw new Refusal(NOT_FOUND, "Agent not found");
            }
            JsonObject brand = agent.has("brand") ? agent.getAsJsonObject("brand").deepCopy() : new JsonObject();
            absolutize(brand, "agentImage", "logoUrl");
            return brand;
        }
        JsonObject user = userOf(acc, longParam(p, "userId"));
        switch (path) {
            case "api-app/profile/get-user":
                return userInfo(acc, user);
            case "api-app/profile/update-user": {
                String first = p.getOrDefault("firstName", "").trim();
                if (first.isEmpty()) {
                    throw new Refusal(BAD_REQUEST, "Please enter your name");
                }
                String email = p.getOrDefault("email", "").trim();
                JsonObject other = accountByEmail(email);
                if (other != null && other != acc) {
                    throw new Refusal(BAD_REQUEST, "This email is used by another account");
                }
                acc.addProperty("firstName", first);
                acc.addProperty("lastName", p.getOrDefault("lastName", "").trim());
                acc.addProperty("phoneNumber", p.getOrDefault("phoneNumber", "").trim());
                if (!email.isEmpty()) {
                    acc.addProperty("account", email);
                }
                return null;
            }
            case "api-app/update-pwd": {
                if (!str(acc, "account").equalsIgnoreCase(p.getOrDefault("account", ""))) {
                    throw new Refusal(BAD_REQUEST, "The email does not match your account");
                }
                if (!str(acc, "password").equals(decodePassword(p.getOrDefault("oldPassword", "")))) {
                    throw new Refusal(WRONG_OLD_PASSWORD, "The old password is incorrect");
                }
                String next = decodePassword(p.getOrDefault("newPassword", ""));
                if (next == null || next.isEmpty()) {
                    throw new Refusal(BAD_REQUEST, "Please enter a new password");
                }
                acc.addProperty("password", next);
                return null;
            }
            case "api-app/delete-save-search": {
                JsonArray searches = user.getAsJsonArray("savedSearches");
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
            default:
                break;
        }
        // The remaining calls name the user's team and the agent the app matched for it.
        if (longParam(p, "teamId") != num(user, "teamId")) {
            throw new Refusal(BAD_REQUEST, "The user is not in this team");
        }
        JsonObject agent = agentById(longParam(p, "agentId"));
        if (agent == null || !user.getAsJsonArray("agents").contains(agent.get("userId"))) {
            throw new Refusal(BAD_REQUEST, "This agent is not assigned to you");
        }
        switch (path) {
            case "api-app/listing": {
                JsonObject site = new JsonObject();
                site.addProperty("redirectUrl", webLink(str(data, "sitePath"), user));
                return site;
            }
            case "api-app/evaluation": {
                JsonObject evaluation = new JsonObject();
                if (user.has("evaluation") && user.get("evaluation").isJsonObject()) {
                    evaluation.add("report", user.get("evaluation").deepCopy());
                }
                evaluation.addProperty("redirectUrl", webLink(str(data, "evaluationPath"), user));
                return evaluation;
            }
            case "api-app/lead-alert/listings": {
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
                List<JsonObject> saved = new ArrayList<>();
                for (JsonElement id : user.getAsJsonArray("savedListings")) {
                    if (listing(id.getAsLong()) != null) {
                        saved.add(listing(id.getAsLong()));
                    }
                }
                return listingPage(user, saved, "collectList", p);
            }
            case "api-app/listing-collect": {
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
                List<JsonObject> searches = new ArrayList<>();
                for (JsonElement e : user.getAsJsonArray("savedSearches")) {
                    JsonObject s = e.getAsJsonObject().deepCopy();
                    s.addProperty("userId", num(user, "userId"));
                    s.addProperty("leadId", num(user, "leadId"));
                    s.addProperty("siteId", num(user, "teamId"));
                    s.addProperty("preDomain", domain());
                    searches.add(s);
                }
                int[] page = page(p, searches.size());
                JsonObject result = new JsonObject();
                result.add("searchList", GSON.toJsonTree(searches.subList(page[0], page[1])));
                result.addProperty("counts", searches.size());
                result.add("websiteInfo", websiteInfo());
                return result;
            }
            default:
                throw new Refusal(NOT_FOUND, "No such API: " + path, 404);
        }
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
            BufferedImage img = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < 120; y++) {
                for (int x = 0; x < 160; x++) {
                    img.setRGB(x, y, rgb);
                }
            }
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

    private JsonObject leadInfo(JsonObject user) {
        JsonObject acc = accountOf(user);
        int type = (int) num(user, "leadListingType");
        String desc = type == 1 ? "Seller" : type == 2 ? "Buyer" : type == 3 ? "Buyer&Seller" : type == 5 ? "Renter" : "Other";
        JsonObject lead = new JsonObject();
        lead.addProperty("leadUserId", num(user, "userId"));
        lead.addProperty("leadId", num(user, "leadId"));
        lead.addProperty("teamId", num(user, "teamId"));
        lead.addProperty("firstName", str(acc, "firstName"));
        lead.addProperty("lastName", str(acc, "lastName"));
        lead.addProperty("email", str(acc, "account"));
        lead.addProperty("phone", str(acc, "phoneNumber"));
        lead.addProperty("photoUrl", abs(str(acc, "headUrl")));
        lead.addProperty("chatHeadUrl", abs(str(acc, "headUrl")));
        lead.addProperty("nimAccid", str(user, "nimAccid"));
        lead.addProperty("leadListingType", type);
        lead.addProperty("leadListingTypeDesc", desc);
        lead.add("listingTypeDesc", GSON.toJsonTree(new String[] {desc}));
        lead.addProperty("buyer", type == 2 || type == 3);
        lead.addProperty("seller", type == 1 || type == 3);
        lead.addProperty("bandS", type == 3);
        lead.addProperty("leadSource", num(user, "leadSource"));
        lead.addProperty("leadFullSource", str(user, "leadFullSource"));
        lead.addProperty("createTime", num(user, "createTime"));
        lead.addProperty("assignTime", num(user, "createTime"));
        JsonArray agents = user.getAsJsonArray("agents");
        lead.addProperty("assignedId", agents.size() > 0 ? agents.get(0).getAsLong() : 0);
        lead.addProperty("isPhoneValid", str(acc, "phoneNumber").isEmpty() ? 0 : 1);
        lead.addProperty("isEmailValid", 1);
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
            JsonObject extension = new JsonObject();
            extension.addProperty("I", String.valueOf(num(agent, "userId")));
            NimCloud.putUser(str(agent, "nimAccount"), str(agent, "fullName"), abs(str(agent, "headUrl")), extension.toString());
        }
        for (JsonElement e : data.getAsJsonArray("accounts")) {
            JsonObject acc = e.getAsJsonObject();
            for (JsonElement u : acc.getAsJsonArray("users")) {
                JsonObject user = u.getAsJsonObject();
                NimCloud.putAccount(str(user, "nimAccid"), str(user, "nimToken"));
                NimCloud.putUser(str(user, "nimAccid"), fullName(acc), abs(str(acc, "headUrl")), "{}");
            }
        }
    }

    private JsonObject accountByEmail(String email) {
        for (JsonElement e : data.getAsJsonArray("accounts")) {
            if (email != null && str(e.getAsJsonObject(), "account").equalsIgnoreCase(email.trim())) {
                return e.getAsJsonObject();
            }
        }
        return null;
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

    /** The user of the session's account with this id; refuses another account's user. */
    private static JsonObject userOf(JsonObject acc, long userId) throws Refusal {
        for (JsonElement u : acc.getAsJsonArray("users")) {
            if (num(u.getAsJsonObject(), "userId") == userId) {
                return u.getAsJsonObject();
            }
        }
        throw new Refusal(BAD_REQUEST, "This user is not signed in");
    }

    private static JsonObject userOfAccountInTeam(JsonObject acc, long teamId) throws Refusal {
        for (JsonElement u : acc.getAsJsonArray("users")) {
            if (num(u.getAsJsonObject(), "teamId") == teamId) {
                return u.getAsJsonObject();
            }
        }
        throw new Refusal(BAD_REQUEST, "This account is not in this team");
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
        for (JsonElement e : data.getAsJsonArray("agents")) {
            if (str(e.getAsJsonObject(), "nimAccount").equals(account)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject listing(long id) {
        return find("listings", "id", id);
    }

    private JsonObject team(long teamId) {
        JsonObject team = find("teams", "teamId", teamId);
        return team != null ? team : new JsonObject();
    }

    private JsonObject find(String list, String key, long value) {
        for (JsonElement e : data.getAsJsonArray(list)) {
            if (num(e.getAsJsonObject(), key) == value) {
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
