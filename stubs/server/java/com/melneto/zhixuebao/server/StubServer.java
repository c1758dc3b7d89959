package com.melneto.zhixuebao.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;

/**
 * Stands in for the app's backend server, which can't be had: it answers the app's
 * {@code POST /api/<methodName>} calls (form or multipart parameters, JSON replies) and serves the
 * uploaded files under {@code GET /files/<name>}. Its state lives in memory, loaded from the seed
 * data file zhixuebao-data.json (stubs/server/data) at every start.
 * <p>
 * This class is the core: HTTP, parameter parsing, auth tokens, uploads, paging, the SMS log and
 * the shared look-ups (users, roles, places, subjects, grades). The calls themselves are in one
 * routes class per area; each has a {@code static void register(StubServer)} that the constructor
 * calls, and registers its calls with {@link #route(String, Route)}.
 * <p>
 * Replies: success → {@code {"success": true, ...}}; refusal → {@code {"message": "..."}} (HTTP
 * 200, no "success"). A route refuses by throwing {@link Refusal}.
 */
public class StubServer {

    /** One call: reads the request, returns the reply (or throws {@link Refusal}). */
    public interface Route {
        JSONObject handle(Request request) throws Exception;
    }

    /** Thrown by a route to refuse a call; the reply is {@code {"message": message}}. */
    public static class Refusal extends RuntimeException {
        public Refusal(String message) {
            super(message);
        }
    }

    /** One uploaded file of a multipart request. */
    public static class Upload {
        public final String field;
        public final String fileName;
        public final String contentType;
        public final byte[] data;

        Upload(String field, String fileName, String contentType, byte[] data) {
            this.field = field;
            this.fileName = fileName;
            this.contentType = contentType;
            this.data = data;
        }
    }

    /** The parameters and files of one call. */
    public static class Request {
        public final String method;
        final Map<String, String> params = new LinkedHashMap<>();
        final List<Upload> uploads = new ArrayList<>();

        Request(String method) {
            this.method = method;
        }

        /** The parameter's value, or null when it was not sent. */
        public String param(String name) {
            return params.get(name);
        }

        /** The parameter as a number; {@code def} when it is missing or blank. */
        public int intParam(String name, int def) {
            String value = params.get(name);
            if (value == null || value.trim().isEmpty()) {
                return def;
            }
            try {
                return Integer.parseInt(value.trim());
            } catch (NumberFormatException e) {
                throw new Refusal("参数格式错误: " + name);
            }
        }

        /** The files sent under this field name, in the order sent. */
        public List<Upload> uploads(String field) {
            List<Upload> list = new ArrayList<>();
            for (Upload upload : uploads) {
                if (upload.field.equals(field)) {
                    list.add(upload);
                }
            }
            return list;
        }

        /** All files, in the order sent. */
        public List<Upload> uploads() {
            return uploads;
        }
    }

    private static final long TOKEN_LIFETIME = 7L * 24 * 60 * 60 * 1000;

    private final JSONObject data;
    private final Map<String, Route> routes = new HashMap<>();
    /** authToken → {userId, expireTime} */
    private final Map<String, JSONObject> tokens = new HashMap<>();
    private final Map<String, Upload> files = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, Function<JSONObject, Object>> userDetailFields = new LinkedHashMap<>();
    private HttpServer server;
    private String baseUrl;
    private int fileCount;

    public StubServer() {
        try (InputStream in = StubServer.class.getResourceAsStream("/zhixuebao-data.json")) {
            if (in == null) {
                throw new IllegalStateException("zhixuebao-data.json is not on the classpath");
            }
            data = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("cannot read zhixuebao-data.json", e);
        }
        AccountRoutes.register(this);
        WalletRoutes.register(this);
        OrderRoutes.register(this);
        TutorRoutes.register(this);
        QaRoutes.register(this);
    }

    // ------------------------------------------------------------------ life cycle

    /** Starts on a free port of 127.0.0.1 and returns the base URL, e.g. "http://127.0.0.1:40123/". */
    public String start() {
        return start(0);
    }

    public String start(int port) {
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new IllegalStateException("cannot listen on 127.0.0.1:" + port, e);
        }
        server.createContext("/api/", this::serveApi);
        server.createContext("/files/", this::serveFile);
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        System.out.println("[server] listening on " + baseUrl);
        return baseUrl;
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** "http://127.0.0.1:<port>/" */
    public String baseUrl() {
        return baseUrl;
    }

    /** The app's AppConfig.API_URL for this server: baseUrl() + "api/". */
    public String apiUrl() {
        return baseUrl + "api/";
    }

    // ------------------------------------------------------------------ routes

    /** Registers the call {@code POST /api/<name>}. */
    public void route(String name, Route route) {
        routes.put(name, route);
    }

    private void serveApi(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/api/".length());
        int status = 200;
        JSONObject reply;
        synchronized (this) {
            try {
                Route route = routes.get(name);
                if (route == null) {
                    status = 404;
                    reply = failure("没有这个接口: " + name);
                } else {
                    reply = route.handle(parse(exchange, name));
                }
            } catch (Refusal e) {
                reply = failure(e.getMessage());
            } catch (Exception e) {
                e.printStackTrace();
                status = 500;
                reply = failure("服务器内部错误");
            }
        }
        System.out.println("[server] " + name + " -> " + (reply.has("success") ? "success" : reply.optString("message")));
        byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private void serveFile(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/files/".length());
        Upload file;
        synchronized (this) {
            file = files.get(name);
        }
        if (file == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        String type = URLConnection.guessContentTypeFromName(name);
        exchange.getResponseHeaders().set("Content-Type", type != null ? type : "application/octet-stream");
        exchange.sendResponseHeaders(200, file.data.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(file.data);
        }
    }

    // ------------------------------------------------------------------ request parsing

    private static Request parse(HttpExchange exchange, String name) throws IOException {
        Request request = new Request(name);
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            parseUrlEncoded(query, request.params);
        }
        byte[] body;
        try (InputStream in = exchange.getRequestBody()) {
            body = in.readAllBytes();
        }
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        if (contentType != null && contentType.toLowerCase().startsWith("multipart/")) {
            parseMultipart(body, boundary(contentType), request);
        } else if (body.length > 0) {
            parseUrlEncoded(new String(body, StandardCharsets.ISO_8859_1), request.params);
        }
        return request;
    }

    private static void parseUrlEncoded(String text, Map<String, String> params) {
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static String boundary(String contentType) {
        for (String part : contentType.split(";")) {
            part = part.trim();
            if (part.startsWith("boundary=")) {
                return unquote(part.substring("boundary=".length()));
            }
        }
        throw new Refusal("multipart 请求缺少 boundary");
    }

    /** Splits a multipart/form-data body into text parameters and files. */
    private static void parseMultipart(byte[] body, String boundary, Request request) {
        byte[] first = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] delimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headerEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, first, 0);
        if (pos < 0) {
            return;
        }
        pos += first.length;
        while (pos + 1 < body.length && !(body[pos] == '-' && body[pos + 1] == '-')) {
            int partStart = pos + 2; // CRLF after the boundary line
            int next = indexOf(body, delimiter, partStart);
            if (next < 0) {
                break;
            }
            int headersEnd = indexOf(body, headerEnd, partStart);
            if (headersEnd < 0 || headersEnd > next) {
                break;
            }
            String headers = new String(body, partStart, headersEnd - partStart, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headersEnd + headerEnd.length, next);
            String field = null;
            String fileName = null;
            String type = null;
            for (String line : headers.split("\r\n")) {
                String lower = line.toLowerCase();
                if (lower.startsWith("content-disposition:")) {
                    field = headerParam(line, "name");
                    fileName = headerParam(line, "filename");
                } else if (lower.startsWith("content-type:")) {
                    type = line.substring("content-type:".length()).trim();
                }
            }
            if (field != null) {
                if (fileName != null) {
                    request.uploads.add(new Upload(field, fileName, type, content));
                } else {
                    request.params.put(field, new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next + delimiter.length;
        }
    }

    private static String headerParam(String header, String name) {
        for (String part : header.split(";")) {
            part = part.trim();
            if (part.startsWith(name + "=")) {
                return unquote(part.substring(name.length() + 1));
            }
        }
        return null;
    }

    private static String unquote(String value) {
        if (value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
            return value.substring(1, value.length() - 1);
        }
        return value;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    // ------------------------------------------------------------------ replies

    /** {"success": true} plus the given (key, value) pairs. */
    public static JSONObject success(Object... keyValues) {
        JSONObject reply = json(keyValues);
        put(reply, "success", true);
        return reply;
    }

    /** {"message": message} — a refusal reply. */
    public static JSONObject failure(String message) {
        return json("message", message);
    }

    /** A JSON object from (key, value) pairs; a null value leaves the key out. */
    public static JSONObject json(Object... keyValues) {
        JSONObject object = new JSONObject();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            put(object, (String) keyValues[i], keyValues[i + 1]);
        }
        return object;
    }

    /** JSONObject.put without the checked exception. */
    public static JSONObject put(JSONObject object, String key, Object value) {
        try {
            return object.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(key, e);
        }
    }

    /**
     * One page of {@code items} as {"success", "totalEntry", "totalPage", listKey: [...]}; the
     * request's pageNo counts from 1 (default 1), pageSize defaults to 25.
     */
    public static JSONObject page(Request request, JSONArray items, String listKey) {
        int pageSize = request.intParam("pageSize", 25);
        if (pageSize <= 0) {
            pageSize = 25;
        }
        int pageNo = Math.max(1, request.intParam("pageNo", 1));
        int total = items.length();
        JSONArray slice = new JSONArray();
        for (int i = (pageNo - 1) * pageSize; i < Math.min(total, pageNo * pageSize); i++) {
            slice.put(items.opt(i));
        }
        return success("totalEntry", total, "totalPage", (total + pageSize - 1) / pageSize, listKey, slice);
    }

    // ------------------------------------------------------------------ state

    /** The whole in-memory state (the seed file's top-level object). */
    public JSONObject data() {
        return data;
    }

    /** The top-level array under {@code key}, created empty when the seed file has none. */
    public JSONArray array(String key) {
        JSONArray array = data.optJSONArray(key);
        if (array == null) {
            array = new JSONArray();
            put(data, key, array);
        }
        return array;
    }

    /** The first element of {@code array} whose {@code idKey} equals {@code id} (compared as text), or null. */
    public static JSONObject find(JSONArray array, String idKey, Object id) {
        if (id == null) {
            return null;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null && item.has(idKey) && String.valueOf(item.opt(idKey)).equals(String.valueOf(id).trim())) {
                return item;
            }
        }
        return null;
    }

    /** The largest {@code idKey} in {@code array} plus one. */
    public static int nextId(JSONArray array, String idKey) {
        int max = 0;
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                max = Math.max(max, item.optInt(idKey));
            }
        }
        return max + 1;
    }

    // ------------------------------------------------------------------ users and auth

    /** Users: {userId, account (mobile), password, username, roleId, availableBalance, ...}. */
    public JSONArray users() {
        return array("users");
    }

    public JSONObject user(Object userId) {
        return find(users(), "userId", userId);
    }

    public JSONObject userByAccount(String account) {
        return find(users(), "account", account);
    }

    /** A new authToken for the user; the token entry holds userId and expireTime. */
    public JSONObject issueToken(JSONObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        JSONObject entry = json("authToken", token, "userId", user.optInt("userId"),
                "expireTime", System.currentTimeMillis() + TOKEN_LIFETIME);
        tokens.put(token, entry);
        return entry;
    }

    public void revokeToken(String token) {
        if (token != null) {
            tokens.remove(token);
        }
    }

    /** The user whose token is the request's authToken; refuses unknown or expired tokens. */
    public JSONObject authUser(Request request) {
        String token = request.param("authToken");
        JSONObject entry = token == null ? null : tokens.get(token);
        if (entry == null) {
            throw new Refusal("请先登录");
        }
        if (entry.optLong("expireTime") < System.currentTimeMillis()) {
            tokens.remove(token);
            throw new Refusal("登录已过期，请重新登录");
        }
        JSONObject user = user(entry.optInt("userId"));
        if (user == null) {
            throw new Refusal("请先登录");
        }
        return user;
    }

    /** The user's role {id, code, name}. */
    public JSONObject role(JSONObject user) {
        return find(array("roles"), "id", user.optInt("roleId"));
    }

    public boolean isTeacher(JSONObject user) {
        JSONObject role = role(user);
        return role != null && role.optString("code").startsWith("TEACHER");
    }

    /**
     * Adds a computed key to every userDetail (e.g. tutorOrderCount from the orders, answerCount
     * from the answers); without one the key is 0.
     */
    public void userDetailField(String key, Function<JSONObject, Object> value) {
        userDetailFields.put(key, value);
    }

    /**
     * The profile as the app's screens read it ("userDetail"): ids are numbers (0 = none), names and
     * texts are strings ("" = none), birthday epoch ms or "", profileUrl null when none.
     */
    public JSONObject userDetail(JSONObject user) {
        JSONObject role = role(user);
        JSONObject detail = json(
                "userId", user.optInt("userId"),
                "account", user.optString("account"),
                "username", user.optString("username"),
                "gender", user.optString("gender"),
                "birthday", user.has("birthday") && !user.isNull("birthday") ? user.optLong("birthday") : "",
                "roleId", user.optInt("roleId"),
                "roleCode", role == null ? "" : role.optString("code"),
                "roleDesc", role == null ? "" : role.optString("name"),
                "subjectId", user.optInt("subjectId"),
                "subjectName", name(find(array("subjects"), "id", user.optInt("subjectId")), "name"),
                "gradeLevel", user.optInt("gradeLevel"),
                "gradeLevelDesc", name(gradeLevel(user.optInt("gradeLevel")), "gradeLevelDesc"),
                "educationAge", user.optInt("educationAge"),
                "intro", user.optString("intro"),
                "provinceId", user.optInt("provinceId"),
                "provinceName", name(province(user.optInt("provinceId")), "geoName"),
                "cityId", user.optInt("cityId"),
                "cityName", name(city(user.optInt("cityId")), "geoName"),
                "countyId", user.optInt("countyId"),
                "countyName", name(county(user.optInt("countyId")), "geoName"),
                "auditStatus", user.optString("auditStatus"),
                "workStatus", user.optString("workStatus"),
                "rating", user.optDouble("rating", 0),
                "tutorOrderCount", 0,
                "answerCount", 0,
                "availableBalance", user.optDouble("availableBalance", 0));
        put(detail, "profileUrl", user.isNull("profileUrl") ? JSONObject.NULL : user.optString("profileUrl"));
        for (Map.Entry<String, Function<JSONObject, Object>> field : userDetailFields.entrySet()) {
            put(detail, field.getKey(), field.getValue().apply(user));
        }
        return detail;
    }

    private static String name(JSONObject item, String key) {
        return item == null ? "" : item.optString(key);
    }

    // ------------------------------------------------------------------ dictionaries

    /** provinces[] {geoId, geoName, cities[] {geoId, geoName, counties[] {geoId, geoName}}} */
    public JSONObject province(Object provinceId) {
        return find(array("provinces"), "geoId", provinceId);
    }

    public JSONObject city(Object cityId) {
        JSONArray provinces = array("provinces");
        for (int i = 0; i < provinces.length(); i++) {
            JSONObject city = find(provinces.optJSONObject(i).optJSONArray("cities"), "geoId", cityId);
            if (city != null) {
                return city;
            }
        }
        return null;
    }

    public JSONObject county(Object countyId) {
        JSONArray provinces = array("provinces");
        for (int i = 0; i < provinces.length(); i++) {
            JSONArray cities = provinces.optJSONObject(i).optJSONArray("cities");
            for (int j = 0; j < cities.length(); j++) {
                JSONObject county = find(cities.optJSONObject(j).optJSONArray("counties"), "geoId", countyId);
                if (county != null) {
                    return county;
                }
            }
        }
        return null;
    }

    /** subjects[] {id, name} */
    public JSONObject subject(Object subjectId) {
        return find(array("subjects"), "id", subjectId);
    }

    /** gradeLevels[] {gradeLevel, gradeLevelDesc} */
    public JSONObject gradeLevel(Object gradeLevel) {
        return find(array("gradeLevels"), "gradeLevel", gradeLevel);
    }

    // ------------------------------------------------------------------ comments

    /**
     * Stores a rating with its text as a comment {id, refType, refId, userId (author), targetUserId,
     * rating, content, createdAt}; refuses a rating outside 1-5 or an empty text. The target user's
     * rating becomes the average of all the ratings stored for them.
     */
    public void addComment(Request request, String refType, int refId, int authorId, int targetUserId) {
        int rating = request.intParam("rating", 0);
        if (rating < 1 || rating > 5) {
            throw new Refusal("请打分");
        }
        String content = request.param("content");
        if (content == null || content.trim().isEmpty()) {
            throw new Refusal("请填写评论内容");
        }
        JSONArray comments = array("comments");
        comments.put(json("id", nextId(comments, "id"), "refType", refType, "refId", refId,
                "userId", authorId, "targetUserId", targetUserId, "rating", rating,
                "content", content.trim(), "createdAt", System.currentTimeMillis()));
        double sum = 0;
        int count = 0;
        for (int i = 0; i < comments.length(); i++) {
            JSONObject comment = comments.optJSONObject(i);
            if (comment.optInt("targetUserId") == targetUserId) {
                sum += comment.optDouble("rating", 0);
                count++;
            }
        }
        put(user(targetUserId), "rating", sum / count);
    }

    // ------------------------------------------------------------------ wallet

    /**
     * Changes a user's available balance by amount (negative = money out) and records the change as a
     * wallet transaction {id, userId, amount, description, createdAt}; refuses when the balance
     * would go below zero.
     */
    public void moveBalance(JSONObject user, double amount, String description) {
        double balance = user.optDouble("availableBalance", 0) + amount;
        if (balance < 0) {
            throw new Refusal("余额不足");
        }
        put(user, "availableBalance", balance);
        JSONArray trans = array("walletTrans");
        trans.put(json("id", nextId(trans, "id"), "userId", user.optInt("userId"), "amount", amount,
                "description", description, "createdAt", System.currentTimeMillis()));
    }

    // ------------------------------------------------------------------ files and SMS

    /** Keeps an uploaded file and returns its URL under this server's /files/. */
    public String store(Upload upload) {
        fileCount++;
        String safe = upload.fileName.replaceAll("[^A-Za-z0-9._-]", "_");
        String name = fileCount + "_" + safe;
        files.put(name, upload);
        return baseUrl + "files/" + name;
    }

    /** The SMS gateway stand-in: writes the message to the server log and remembers the code. */
    public void sendSms(String mobile, String code) {
        smsCodes.put(mobile, code);
        System.out.println("[server] SMS to " + mobile + ": 验证码 " + code);
    }

    /** The last code sent to this mobile (for tests: what the user would read on the phone), or null. */
    public synchronized String lastCode(String mobile) {
        return smsCodes.get(mobile);
    }
}
