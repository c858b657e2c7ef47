// Stand-in for the app's backend (which cannot be had): a small in-memory HTTP server on com.sun.net.httpserver that answers
// the paths in HttpApiConstant with the {"code","msg","data","time"} envelope, plus a plain stand-in for WeChat's sign-in web API.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BiConsumer;

/**
 * Answers every request through one context of an HTTP server bound to loopback. Paths under
 * files/ return stored bytes, and paths under page/ return HTML built from a content row. Any
 * other request has its query, form, JSON or multipart body merged into one parameter map, then
 * goes to a registered route or to the generic base/<collection>/<op> handler. Route and table
 * work runs while the server's monitor is held, so only one such handler runs at a time. A String
 * result is sent as plain text and a Raw result as bare JSON. Anything else is wrapped in the
 * code/msg/data/time envelope, where Req.Fail supplies its own code and message and any other
 * exception gives code 9999, and every reply carries HTTP status 200. start() registers each API
 * group and seeds tables from /server-data/ resources, with ${img:RRGGBB} becoming generated PNG
 * URLs and ${baseUrl} being filled in, before it begins listening.
 */
public final class FarmServer {
    interface Handler { Object h(Req r) throws Exception; }

    /** A body sent as is, without the envelope. */
    static final class Raw { final JsonElement json; Raw(JsonElement json) { this.json = json; } }

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final String OWNED = "shopping/.*|collect|feedback|shop|commodity";
    private static final String[] OPS = {"new/del/true", "del/true", "del/list", "new/add", "new/page", "new/get", "new/update",
            "new/list", "page", "list", "get", "add", "update", "del", "true"};

    final Map<String, Table> tables = new HashMap<>();
    final Map<String, Long> sessions = new HashMap<>();
    final Map<String, Handler> routes = new HashMap<>();
    final Map<String, BiConsumer<Req, JsonObject>> views = new HashMap<>();
    final Map<String, String[]> sms = new HashMap<>();
    final Map<String, String> wxTokens = new HashMap<>();
    private static final java.util.Set<String> READ_ONLY = new java.util.HashSet<>(java.util.Arrays.asList("user", "money", "cash",
            "recharge", "preorder", "order", "shop/statement", "withdraw/order", "version", "level", "content", "province", "city", "area", "street",
            "vote", "vote/content", "vote/ballot", "like", "sponsor", "advers", "cam", "issue/tag", "commodity/type"));
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, String> imgs = new HashMap<>();
    private final HttpServer http;
    private final ExecutorService pool;

    private FarmServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "farm-server"); t.setDaemon(true); return t; });
        http.setExecutor(pool);
        http.createContext("/", this::serve);
    }

    public static FarmServer start(int port) {
        if (System.getProperty("java.awt.headless") == null) System.setProperty("java.awt.headless", "true");
        try {
            FarmServer s = new FarmServer(port);
            Views.register(s);
            AccountApi.register(s);
            SocialApi.register(s);
            ShopApi.register(s);
            ChatApi.register(s);
            MediaApi.register(s);
            s.seed();
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public int port() { return http.getAddress().getPort(); }

    public String baseUrl() { return "http://127.0.0.1:" + port() + "/"; }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws InterruptedException {
        FarmServer s = start(Integer.parseInt(System.getProperty("server.port", "8080")));
        System.out.println("Farm server listening on " + s.baseUrl());
        new CountDownLatch(1).await();
    }

    void on(String path, Handler h) { routes.put(path, h); }

    Table t(String name) { return tables.computeIfAbsent(name, Table::new); }

    // ---- HTTP ----

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "");
        try {
            if (path.startsWith("files/") && files.containsKey(path.substring(6))) {
                byte[] b = files.get(path.substring(6));
                ex.getResponseHeaders().set("Content-Type", mime(path));
                send(ex, b);
                return;
            }
            JsonObject page;
            synchronized (this) { page = path.startsWith("page/") ? t("content").first(c -> Table.eq(c, "name", path.substring(5))) : null; }
            if (page != null) {
                ex.getResponseHeaders().set("Content-Type", "text/html;charset=UTF-8");
                send(ex, ("<html><head><meta charset=\"utf-8\"><title>" + Table.s(page, "title") + "</title></head><body>"
                        + Table.s(page, "content") + "</body></html>").getBytes(StandardCharsets.UTF_8));
                return;
            }
            Req r = new Req(this, path, ex.getRequestHeaders().getFirst("token"));
            parse(ex, r);
            Object data;
            String code = "000000", msg = "ok";
            try {
                synchronized (this) {
                    Handler h = routes.get(path);
                    data = h != null ? h.h(r) : generic(r);
                }
            } catch (Req.Fail f) {
                data = null;
                code = f.code;
                msg = f.getMessage();
            }
            if (data instanceof String) {
                ex.getResponseHeaders().set("Content-Type", "text/plain;charset=UTF-8");
                send(ex, ((String) data).getBytes(StandardCharsets.UTF_8));
                return;
            }
            JsonElement body;
            if (data instanceof Raw) body = ((Raw) data).json;
            else {
                JsonObject env = new JsonObject();
                env.addProperty("code", code);
                env.addProperty("msg", msg);
                env.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
                SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                f.setTimeZone(TimeZone.getTimeZone("UTC"));
                env.addProperty("time", f.format(new Date()));
                body = env;
            }
            ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
            send(ex, GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            JsonObject env = Table.obj("code", "9999", "msg", "服务器错误: " + e, "data", null);
            ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
            send(ex, GSON.toJson(env).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, byte[] b) throws IOException {
        ex.sendResponseHeaders(200, b.length);
        try (OutputStream o = ex.getResponseBody()) { o.write(b); }
    }

    private static String mime(String p) {
        String e = p.substring(p.lastIndexOf('.') + 1).toLowerCase();
        switch (e) {
            case "png": return "image/png";
            case "jpg": case "jpeg": return "image/jpeg";
            case "gif": return "image/gif";
            case "webp": return "image/webp";
            case "mp4": return "video/mp4";
            case "amr": return "audio/amr";
            case "mp3": return "audio/mpeg";
            case "m4a": case "aac": return "audio/aac";
            default: return "application/octet-stream";
        }
    }

    private static void parse(HttpExchange ex, Req r) throws IOException {
        form(ex.getRequestURI().getRawQuery(), r.p);
        byte[] body;
        try (InputStream in = ex.getRequestBody()) { body = in.readAllBytes(); }
        if (body.length == 0) return;
        String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (ct.toLowerCase().startsWith("multipart/")) { multipart(body, ct, r); return; }
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (ct.contains("json") || text.startsWith("{") || text.startsWith("[")) {
            try {
                JsonElement j = JsonParser.parseString(text);
                if (j.isJsonObject()) for (Map.Entry<String, JsonElement> e : j.getAsJsonObject().entrySet()) r.p.add(e.getKey(), e.getValue());
                return;
            } catch (RuntimeException ignored) { }
        }
        form(text, r.p);
    }

    private static void form(String s, JsonObject p) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            String k = dec(i < 0 ? kv : kv.substring(0, i)), v = i < 0 ? "" : dec(kv.substring(i + 1));
            p.addProperty(k, v);
        }
    }

    private static String dec(String s) {
        try { return URLDecoder.decode(s, "UTF-8"); } catch (Exception e) { return s; }
    }

    private static void multipart(byte[] body, String ct, Req r) {
        String b = null;
        for (String x : ct.split(";")) if (x.trim().startsWith("boundary=")) b = x.trim().substring(9).replace("\"", "");
        if (b == null) return;
        byte[] delim = ("--" + b).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2;
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int hEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (hEnd < 0 || hEnd > next) break;
            String head = new String(body, start, hEnd - start, StandardCharsets.UTF_8);
            int dEnd = next - 2;
            byte[] data = java.util.Arrays.copyOfRange(body, hEnd + 4, Math.max(hEnd + 4, dEnd));
            String name = attr(head, "name"), file = attr(head, "filename"), type = "";
            for (String line : head.split("\r\n")) if (line.toLowerCase().startsWith("content-type:")) type = line.substring(13).trim();
            if (file != null) r.files.add(new Req.Part(name, file, type, data));
            else if (name != null) r.p.addProperty(name, new String(data, StandardCharsets.UTF_8));
            pos = next;
        }
    }

    private static String attr(String head, String a) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + a + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] h, byte[] n, int from) {
        outer:
        for (int i = Math.max(0, from); i <= h.length - n.length; i++) {
            for (int j = 0; j < n.length; j++) if (h[i + j] != n[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---- files ----

    synchronized String storeFile(byte[] data, String ext) {
        String name = (files.size() + 1) + "." + ext;
        files.put(name, data);
        return baseUrl() + "files/" + name;
    }

    private String image(String rgb) throws IOException {
        if (imgs.containsKey(rgb)) return imgs.get(rgb);
        BufferedImage im = new BufferedImage(480, 240, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = im.createGraphics();
        Color c = new Color(Integer.parseInt(rgb, 16));
        g.setColor(c);
        g.fillRect(0, 0, 480, 240);
        g.setColor(c.brighter());
        g.fillOval(300, 40, 140, 140);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(im, "png", out);
        String url = storeFile(out.toByteArray(), "png");
        imgs.put(rgb, url);
        return url;
    }

    // ---- generic collections: base/<collection>/<op> ----

    private Object generic(Req r) {
        if (!r.path.startsWith("base/")) throw new Req.Fail("404", "接口不存在: " + r.path);
        String p = r.path.substring(5);
        for (String op : OPS) {
            if (p.endsWith("/" + op) && p.length() > op.length() + 1) return table(p.substring(0, p.length() - op.length() - 1), op, r);
        }
        throw new Req.Fail("404", "接口不存在: " + r.path);
    }

    Object table(String coll, String op, Req r) {
        Table t = t(coll);
        if (READ_ONLY.contains(coll) && !op.matches("(new/)?(page|list|get)")) throw Req.fail("不允许的操作: " + r.path);
        switch (op) {
            case "page": case "new/page": {
                Table.Query q = r.q();
                return Table.page(out(coll, q.run(t), r), q.current, q.size);
            }
            case "list": case "new/list": {
                Table.Query q = r.q();
                if (!r.p.has("query") && !r.p.has("orderBy")) q.order.set(0, new String[]{"id", "asc"});
                return out(coll, q.run(t), r);
            }
            case "get": case "new/get": {
                List<JsonObject> l = r.q().run(t);
                return l.isEmpty() ? null : out(coll, l.get(0), r);
            }
            case "add": case "new/add": {
                long me = r.me();
                JsonObject row = Table.merge(new JsonObject(), r.p, "id", "createAt", "delFlag");
                if (coll.matches(OWNED)) row.addProperty("userId", me);
                return Table.obj("id", Table.lng(t.insert(row), "id", 0));
            }
            case "update": case "new/update": {
                long me = r.me();
                JsonObject row = t.byId(r.need("id"));
                if (row == null) throw Req.fail("记录不存在");
                if (coll.matches(OWNED) && !Table.eq(row, "userId", me)) throw Req.fail("只能修改自己的记录");
                Table.merge(row, r.p, "id", "createAt", coll.matches(OWNED) ? "userId" : "id");
                row.addProperty("updateAt", Table.now());
                return Table.obj("id", Table.lng(row, "id", 0));
            }
            case "del/list": {
                r.me();
                List<String> ids = new ArrayList<>();
                for (JsonElement e : r.arr("ids")) ids.add(Table.norm(e));
                return Table.obj("count", t.remove(o -> ids.contains(Table.norm(o.get("id")))));
            }
            default: {
                r.me();
                Table.Query q = r.q();
                if (q.conds.size() < 2) throw Req.fail("缺少删除条件");
                List<JsonObject> l = q.run(t);
                if (op.equals("del")) for (JsonObject o : l) o.addProperty("delFlag", 1);
                else t.rows.removeAll(l);
                return Table.obj("count", l.size());
            }
        }
    }

    JsonObject out(String table, JsonObject row, Req r) {
        if (row == null) return null;
        JsonObject c = row.deepCopy();
        BiConsumer<Req, JsonObject> v = views.get(table);
        if (v != null) v.accept(r, c);
        return c;
    }

    List<JsonElement> out(String table, List<JsonObject> rows, Req r) {
        List<JsonElement> l = new ArrayList<>();
        for (JsonObject o : rows) l.add(out(table, o, r));
        return l;
    }

    JsonArray arr(List<JsonElement> l) {
        JsonArray a = new JsonArray();
        l.forEach(a::add);
        return a;
    }

    // ---- seed data ----

    private void seed() throws IOException {
        String[][] map = {{"issue_tags.json", "issue/tag"}, {"commodity_types.json", "commodity/type"}, {"levels.json", "level"},
                {"contents.json", "content"}, {"adverts.json", "advers"}, {"cams.json", "cam"}, {"versions.json", "version"}};
        for (String[] m : map) for (JsonElement e : load(m[0])) t(m[1]).insert(e.getAsJsonObject());
        for (JsonElement pe : load("regions.json")) {
            JsonObject pr = pe.getAsJsonObject();
            t("province").insert(region(pr, null, null));
            for (JsonElement ce : pr.getAsJsonArray("cities")) {
                JsonObject ci = ce.getAsJsonObject();
                t("city").insert(region(ci, "provinceCode", pr));
                for (JsonElement ae : ci.getAsJsonArray("areas")) {
                    JsonObject ar = ae.getAsJsonObject();
                    t("area").insert(region(ar, "cityCode", ci));
                    for (JsonElement se : ar.getAsJsonArray("streets")) t("street").insert(region(se.getAsJsonObject(), "areaCode", ar));
                }
            }
        }
    }

    private static JsonObject region(JsonObject src, String parentKey, JsonObject parent) {
        JsonObject o = Table.obj("code", Table.s(src, "code"), "name", Table.s(src, "name"), "lng", Table.s(src, "lng"), "lat", Table.s(src, "lat"));
        if (parent != null) o.addProperty(parentKey, Table.s(parent, "code"));
        return o;
    }

    private JsonArray load(String file) throws IOException {
        InputStream in = FarmServer.class.getResourceAsStream("/server-data/" + file);
        if (in == null) throw new IOException("seed file missing: /server-data/" + file);
        JsonElement j;
        try (InputStreamReader rd = new InputStreamReader(in, StandardCharsets.UTF_8)) { j = JsonParser.parseReader(rd); }
        return expand(j).getAsJsonArray();
    }

    private JsonElement expand(JsonElement e) throws IOException {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) x.setValue(expand(x.getValue()));
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) a.set(i, expand(a.get(i)));
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            String s = e.getAsString();
            if (s.matches("\\$\\{img:[0-9A-Fa-f]{6}}")) return new com.google.gson.JsonPrimitive(image(s.substring(6, 12)));
            if (s.contains("${baseUrl}")) return new com.google.gson.JsonPrimitive(s.replace("${baseUrl}", baseUrl()));
        }
        return e;
    }
}
