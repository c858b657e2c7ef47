// Stand-in for the app's backend: one request, its merged parameter bag (query, form, multipart, JSON) and the caller's session.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class Req {
    final FarmServer s;
    final String path;
    final JsonObject p = new JsonObject();
    final List<Part> files = new ArrayList<>();
    final String token;

    Req(FarmServer s, String path, String token) { this.s = s; this.path = path; this.token = token; }

    static final class Part {
        final String name, fileName, type;
        final byte[] data;
        Part(String name, String fileName, String type, byte[] data) { this.name = name; this.fileName = fileName; this.type = type; this.data = data; }
    }

    /** A refusal: the envelope carries this code and msg. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final String code;
        Fail(String code, String msg) { super(msg); this.code = code; }
    }

    static Fail fail(String msg) { return new Fail("400", msg); }

    /** The caller's user id from the session token, or null. */
    Long uid() {
        Long id = token == null ? null : s.sessions.get(token);
        if (id == null) return null;
        JsonObject u = s.t("user").byId(id);
        return u == null || !Table.live(u) ? null : id;
    }

    long me() {
        Long id = uid();
        if (id == null) throw new Fail("-1", "请先登录");
        return id;
    }

    JsonObject meRow() { return s.t("user").byId(me()); }

    String str(String k) { return Table.s(p, k).trim(); }

    boolean has(String k) { return !str(k).isEmpty(); }

    long lng(String k, long def) { return Table.lng(p, k, def); }

    Long id(String k) {
        long v = Table.lng(p, k, Long.MIN_VALUE);
        return v == Long.MIN_VALUE ? null : v;
    }

    long need(String k) {
        Long v = id(k);
        if (v == null) throw fail("缺少参数 " + k);
        return v;
    }

    JsonObject obj(String k) {
        JsonElement e = p.get(k);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    JsonArray arr(String k) {
        JsonElement e = p.get(k);
        if (e != null && e.isJsonArray()) return e.getAsJsonArray();
        JsonArray a = new JsonArray();
        if (e != null && e.isJsonPrimitive()) for (String x : e.getAsString().split(",")) if (!x.trim().isEmpty()) a.add(x.trim());
        return a;
    }

    Table.Query q() { return new Table.Query(p); }
}
