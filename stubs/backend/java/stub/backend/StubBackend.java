package stub.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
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
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Stands in for the app's two backend servers (BaseLib and B2B): serves the calls of api.md part B
 * at /baselib/api/MTIxxx and /b2b/api/MTIxxx from an in-memory store seeded from data.json.
 */
public class StubBackend {

    /** One call of the contract: computes the answer envelope from the request and {@link #data}. */
    public interface Call {
        JsonObject answer(Req r);
    }

    /** A parsed request. */
    public static class Req {
        public String mti;
        public String token;
        public JsonObject params;
        /** The users[] record of the token's owner, or null. */
        public JsonObject user;
        /** That user's companies[] record. */
        public JsonObject company;
        public Map<String, byte[]> files = new HashMap<>();
    }

    static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    public final JsonObject data;
    public final Map<String, Call> calls = new HashMap<>();
    /** Issued access tokens: token -> UserId. */
    public final Map<String, String> tokens = new HashMap<>();
    /** Rate searches of MTI554/555 by SearchId. */
    final Map<String, JsonObject> searches = new HashMap<>();
    private final HttpServer server;

    private StubBackend(int port) throws IOException {
        String file = System.getProperty("stub.data", "stubs/backend/data.json");
        data = new JsonParser().parse(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8)).getAsJsonObject();
        AccountCalls.register(this);
        HotelCalls.register(this);
        BookingCalls.register(this);
        OrderCalls.register(this);
        CenterCalls.register(this);
        VrCalls.register(this);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts a server on 127.0.0.1; port 0 picks a free port. */
    public static StubBackend start(int port) {
        try {
            return new StubBackend(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        if (ex.getRequestURI().getPath().startsWith("/files/")) {
            byte[] image = VrCalls.file(this, ex.getRequestURI().getPath());
            ex.getResponseHeaders().set("Content-Type", "image/jpeg");
            ex.sendResponseHeaders(image == null ? 404 : 200, image == null ? -1 : image.length);
            try (OutputStream os = ex.getResponseBody()) {
                if (image != null) {
                    os.write(image);
                }
            }
            return;
        }
        JsonObject answer;
        try {
            byte[] body = readAll(ex.getRequestBody());
            String path = ex.getRequestURI().getPath();
            String mti = path.substring(path.lastIndexOf('/') + 1);
            Call call = calls.get(mti);
            if (!path.startsWith("/baselib/api/") && !path.startsWith("/b2b/api/") || call == null) {
                answer = fail(0, "未知接口: " + path);
            } else {
                synchronized (this) {
                    answer = dispatch(mti, call, ex.getRequestHeaders().getFirst("Content-Type"), body);
                }
            }
        } catch (RuntimeException e) {
            answer = fail(0, "请求格式错误: " + e.getMessage());
        }
        byte[] out = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private JsonObject dispatch(String mti, Call call, String contentType, byte[] body) {
        Req r = new Req();
        r.mti = mti;
        JsonObject env;
        if (contentType != null && contentType.toLowerCase().startsWith("multipart/")) {
            env = multipart(contentType, body, r.files);
        } else {
            env = new JsonParser().parse(new InputStreamReader(new java.io.ByteArrayInputStream(body), StandardCharsets.UTF_8)).getAsJsonObject();
        }
        r.token = str(env, "Access_Token");
        JsonElement rp = env.get("RequestParams");
        r.params = rp == null || rp.isJsonNull() ? new JsonObject()
                : unwrap(rp.isJsonObject() ? rp : new JsonParser().parse(rp.getAsString())).getAsJsonObject();
        String userId = tokens.get(r.token);
        if (userId != null) {
            r.user = find("users", "UserId", userId);
            r.company = r.user == null ? null : find("companies", "CompanyId", str(r.user, "CompanyId"));
        }
        if (r.user == null && !mti.equals("MTI550") && !mti.equals("MTI551") && !mti.equals("MTI552")) {
            return fail(5, "登录已失效，请重新登录");
        }
        return call.answer(r);
    }

    /**
     * Under Robolectric org.json is not a boot class, so xUtils writes a JSONObject value field by field
     * ({"nameValuePairs":{...}}, a JSONArray as {"values":[...]}); this gives back the JSON a device sends.
     */
    static JsonElement unwrap(JsonElement e) {
        if (e.isJsonArray()) {
            JsonArray out = new JsonArray();
            for (JsonElement item : e.getAsJsonArray()) {
                out.add(unwrap(item));
            }
            return out;
        }
        if (!e.isJsonObject()) {
            return e;
        }
        JsonObject o = e.getAsJsonObject();
        if (o.has("nameValuePairs")) {
            return unwrap(o.get("nameValuePairs"));
        }
        if (o.size() == 1 && o.has("values") && o.get("values").isJsonArray()) {
            return unwrap(o.get("values"));
        }
        JsonObject out = new JsonObject();
        for (Map.Entry<String, JsonElement> m : o.entrySet()) {
            out.add(m.getKey(), unwrap(m.getValue()));
        }
        return out;
    }

    /** Splits a multipart/form-data body: text parts become envelope members, file parts go to files. */
    private static JsonObject multipart(String contentType, byte[] body, Map<String, byte[]> files) {
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "").trim();
        String all = new String(body, StandardCharsets.ISO_8859_1);
        JsonObject env = new JsonObject();
        int at = all.indexOf(boundary);
        while (at >= 0) {
            int start = at + boundary.length();
            int next = all.indexOf(boundary, start);
            if (next < 0 || all.startsWith("--", start)) {
                break;
            }
            String part = all.substring(start, next);
            int split = part.indexOf("\r\n\r\n");
            String head = part.substring(0, split);
            String content = part.substring(split + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            String name = headerValue(head, "name");
            if (headerValue(head, "filename") != null) {
                files.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
            } else if (name != null) {
                env.addProperty(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
            at = next;
        }
        return env;
    }

    private static String headerValue(String head, String key) {
        int i = head.indexOf(" " + key + "=\"");
        if (i < 0) {
            i = head.indexOf(";" + key + "=\"");
        }
        if (i < 0) {
            return null;
        }
        int s = i + key.length() + 3;
        return head.substring(s, head.indexOf('"', s));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    // ---- envelope ----

    public static JsonObject ok(JsonElement result) {
        return ok(result, "成功");
    }

    public static JsonObject ok(JsonElement result, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("Code", 1);
        o.addProperty("Message", message);
        o.add("Result", result == null ? JsonNull.INSTANCE : result);
        return o;
    }

    public static JsonObject fail(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("Code", code);
        o.addProperty("Message", message);
        o.add("Result", JsonNull.INSTANCE);
        return o;
    }

    // ---- small helpers shared by the call groups ----

    /** Builds an object from name/value pairs (String, Number, Boolean or JsonElement values). */
    public static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.add((String) kv[i], json(kv[i + 1]));
        }
        return o;
    }

    static JsonElement json(Object v) {
        if (v == null) {
            return JsonNull.INSTANCE;
        }
        if (v instanceof JsonElement) {
            return (JsonElement) v;
        }
        if (v instanceof Number) {
            return new JsonPrimitive((Number) v);
        }
        if (v instanceof Boolean) {
            return new JsonPrimitive((Boolean) v);
        }
        return new JsonPrimitive(v.toString());
    }

    /** Copies the named members of a record (absent ones are skipped). */
    public static JsonObject pick(JsonObject from, String... names) {
        JsonObject o = new JsonObject();
        for (String n : names) {
            if (from.has(n)) {
                o.add(n, from.get(n));
            }
        }
        return o;
    }

    /** String member, "" when absent or null. */
    public static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** Numeric member, 0 when absent, null or not a number. */
    public static double num(JsonObject o, String k) {
        try {
            String s = str(o, k).trim();
            return s.isEmpty() ? 0 : Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static int integer(JsonObject o, String k) {
        return (int) Math.round(num(o, k));
    }

    public static boolean flag(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e != null && e.isJsonPrimitive() && (e.getAsJsonPrimitive().isBoolean() ? e.getAsBoolean() : num(o, k) != 0);
    }

    /** Case-insensitive containment; an empty keyword matches everything. */
    public static boolean contains(String text, String keyword) {
        return keyword == null || keyword.trim().isEmpty()
                || text != null && text.toLowerCase().contains(keyword.trim().toLowerCase());
    }

    /** The array data[key], created when missing. */
    public JsonArray list(String key) {
        if (!data.has(key) || !data.get(key).isJsonArray()) {
            data.add(key, new JsonArray());
        }
        return data.getAsJsonArray(key);
    }

    /** The records of data[key] that pass the test. */
    public List<JsonObject> where(String key, Predicate<JsonObject> test) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : list(key)) {
            if (test.test(e.getAsJsonObject())) {
                l.add(e.getAsJsonObject());
            }
        }
        return l;
    }

    /** First record of data[key] whose field equals value, or null. */
    public JsonObject find(String key, String field, String value) {
        List<JsonObject> l = where(key, o -> str(o, field).equals(value));
        return l.isEmpty() ? null : l.get(0);
    }

    /** One page of a list; PageIndex is 1-based, PageSize defaults to 20. */
    public static JsonArray page(List<JsonObject> all, JsonObject params) {
        int index = Math.max(1, params.has("PageIndex") ? integer(params, "PageIndex") : 1);
        int size = params.has("PageSize") && integer(params, "PageSize") > 0 ? integer(params, "PageSize") : 20;
        JsonArray a = new JsonArray();
        for (int i = (index - 1) * size; i < all.size() && i < index * size; i++) {
            a.add(all.get(i));
        }
        return a;
    }

    public static JsonArray arr(JsonElement... items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) {
            a.add(e);
        }
        return a;
    }

    public static JsonArray array(List<JsonObject> l) {
        JsonArray a = new JsonArray();
        for (JsonObject o : l) {
            a.add(o);
        }
        return a;
    }

    /** Current time as "yyyy-MM-ddTHH:mm:ss". */
    public static String now() {
        return LocalDateTime.now().withNano(0).format(STAMP);
    }

    /** The user named by params.UserId when given, else the caller. */
    public JsonObject userOf(Req r) {
        String id = str(r.params, "UserId");
        JsonObject u = id.isEmpty() ? null : find("users", "UserId", id);
        return u != null ? u : r.user;
    }

    /** Whose balance a user spends: the company's for masters and sharing children, else the user's own. */
    public JsonObject payer(JsonObject user) {
        return integer(user, "UserLevel") == 1 || integer(user, "SubShareLimit") == 1
                ? find("companies", "CompanyId", str(user, "CompanyId")) : user;
    }

    /**
     * Moves money on the payer of user (negative change = spending), and appends the matching
     * data.accountFlows record. Returns the balance after.
     */
    public double moveMoney(JsonObject user, double change, String orderNo, int remarkCode) {
        JsonObject payer = payer(user);
        double before = num(payer, "Balance");
        double after = Math.round((before + change) * 100) / 100.0;
        payer.addProperty("Balance", after);
        if (payer.has("Cost")) {
            payer.addProperty("Cost", Math.round((num(payer, "Cost") - change) * 100) / 100.0);
        }
        JsonObject company = find("companies", "CompanyId", str(user, "CompanyId"));
        list("accountFlows").add(obj("CompanyId", str(user, "CompanyId"), "UserId", str(user, "UserId"),
                "OperateTime", now(), "Operator", str(user, "UserName"), "RemarkCode", remarkCode, "OrderNo", orderNo,
                "BeforeMoney", before, "ChangeMoney", change, "AfterMoney", after,
                "CompanyName", str(company, "CompanyName"), "UserName", str(user, "UserName")));
        return after;
    }
}
