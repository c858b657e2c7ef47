// Stand-in for the app's backend (which cannot be had): one in-memory collection of JSON rows, with the query format of HttpJsonBuilder.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

final class Table {
    final String name;
    final List<JsonObject> rows = new ArrayList<>();
    private long seq;

    Table(String name) { this.name = name; }

    JsonObject insert(JsonObject o) {
        long id = lng(o, "id", 0);
        if (id <= 0 || byId(id) != null) id = ++seq; else seq = Math.max(seq, id);
        o.addProperty("id", id);
        if (!o.has("delFlag")) o.addProperty("delFlag", 0);
        if (!o.has("createAt")) o.addProperty("createAt", now());
        rows.add(o);
        return o;
    }

    JsonObject byId(long id) {
        for (JsonObject o : rows) if (lng(o, "id", -1) == id) return o;
        return null;
    }

    JsonObject byId(Long id) { return id == null ? null : byId(id.longValue()); }

    List<JsonObject> where(Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : rows) if (live(o) && p.test(o)) out.add(o);
        return out;
    }

    JsonObject first(Predicate<JsonObject> p) {
        for (int i = rows.size() - 1; i >= 0; i--) if (live(rows.get(i)) && p.test(rows.get(i))) return rows.get(i);
        return null;
    }

    int count(Predicate<JsonObject> p) { return where(p).size(); }

    int remove(Predicate<JsonObject> p) {
        int n = 0;
        for (Iterator<JsonObject> it = rows.iterator(); it.hasNext(); ) if (p.test(it.next())) { it.remove(); n++; }
        return n;
    }

    static boolean live(JsonObject o) { return "0".equals(norm(o.get("delFlag"))) || !o.has("delFlag"); }

    /** Filters, order and paging read from a request bag (HttpJsonBuilder body, or plain keys as eq filters). */
    static final class Query {
        final List<String[]> conds = new ArrayList<>();
        final List<String[]> order = new ArrayList<>();
        int current = 1, size = 10;

        Query(JsonObject bag) {
            JsonElement q = bag.get("query");
            if (q != null && q.isJsonObject()) {
                for (Map.Entry<String, JsonElement> e : q.getAsJsonObject().entrySet()) {
                    if (e.getValue().isJsonObject()) {
                        for (Map.Entry<String, JsonElement> op : e.getValue().getAsJsonObject().entrySet())
                            conds.add(new String[]{e.getKey(), op.getKey(), str(op.getValue())});
                    } else conds.add(new String[]{e.getKey(), "eq", str(e.getValue())});
                }
            } else {
                for (Map.Entry<String, JsonElement> e : bag.entrySet()) {
                    if (Arrays.asList("current", "size", "orderBy", "select", "pageNum", "pageSize").contains(e.getKey())) continue;
                    if (e.getValue().isJsonPrimitive()) conds.add(new String[]{e.getKey(), "eq", str(e.getValue())});
                }
            }
            boolean del = false;
            for (String[] c : conds) del |= c[0].equals("delFlag");
            if (!del) conds.add(new String[]{"delFlag", "eq", "0"});
            JsonElement ob = bag.get("orderBy");
            if (ob != null && ob.isJsonArray()) {
                for (JsonElement o : ob.getAsJsonArray())
                    if (o.isJsonObject()) for (Map.Entry<String, JsonElement> e : o.getAsJsonObject().entrySet())
                        order.add(new String[]{e.getKey(), str(e.getValue())});
            }
            if (order.isEmpty()) order.add(new String[]{"id", "desc"});
            current = Math.max(1, (int) lng(bag, "current", 1));
            size = (int) lng(bag, "size", 10);
            if (size <= 0) size = 10;
        }

        Query eq(String k, Object v) {
            conds.removeIf(c -> c[0].equals(k));
            conds.add(new String[]{k, "eq", String.valueOf(v)});
            return this;
        }

        boolean has(String k) {
            for (String[] c : conds) if (c[0].equals(k)) return true;
            return false;
        }

        boolean test(JsonObject o) {
            for (String[] c : conds) if (!match(o, c)) return false;
            return true;
        }

        List<JsonObject> run(Table t) {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject o : t.rows) if (test(o)) out.add(o);
            sort(out);
            return out;
        }

        void sort(List<JsonObject> l) {
            l.sort((a, b) -> {
                for (String[] o : order) {
                    int c = cmp(a.get(o[0]), b.get(o[0]));
                    if (c != 0) return "desc".equalsIgnoreCase(o[1]) ? -c : c;
                }
                return 0;
            });
        }

        private static boolean match(JsonObject o, String[] c) {
            String v = c[0].equals("delFlag") && !o.has("delFlag") ? "0" : norm(o.get(c[0]));
            String f = c[2];
            switch (c[1]) {
                case "eq": return v.equals(normS(f));
                case "lk": return v.toLowerCase().contains(f.toLowerCase());
                case "in": case "or": return list(f).contains(v);
                case "nin": return !list(f).contains(v);
                case "between": {
                    int i = f.indexOf(',');
                    if (i < 0 || v.isEmpty()) return false;
                    return cmpS(v, f.substring(0, i).trim()) >= 0 && cmpS(v, f.substring(i + 1).trim()) <= 0;
                }
                default: return true;
            }
        }

        private static List<String> list(String f) {
            List<String> l = new ArrayList<>();
            for (String s : f.split(",")) if (!s.trim().isEmpty()) l.add(normS(s));
            return l;
        }
    }

    static JsonObject page(List<JsonElement> all, int current, int size) {
        JsonObject p = new JsonObject();
        JsonArray recs = new JsonArray();
        int from = (current - 1) * size;
        for (int i = from; i < all.size() && i < from + size; i++) recs.add(all.get(i));
        p.add("records", recs);
        p.addProperty("current", current);
        p.addProperty("pages", (all.size() + size - 1) / size);
        p.addProperty("total", all.size());
        p.addProperty("size", size);
        return p;
    }

    // ---- loose JSON value helpers ----

    static String str(JsonElement e) {
        if (e == null || e.isJsonNull()) return "";
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static String norm(JsonElement e) {
        if (e == null || e.isJsonNull()) return "";
        if (e.isJsonPrimitive() && ((JsonPrimitive) e).isNumber()) return normS(e.getAsString());
        return normS(str(e));
    }

    static String normS(String s) {
        s = s.trim();
        if (s.matches("-?\\d+(\\.\\d+)?")) return new BigDecimal(s).stripTrailingZeros().toPlainString();
        return s;
    }

    static int cmp(JsonElement a, JsonElement b) { return cmpS(norm(a), norm(b)); }

    static int cmpS(String a, String b) {
        if (a.matches("-?\\d+(\\.\\d+)?") && b.matches("-?\\d+(\\.\\d+)?")) return new BigDecimal(a).compareTo(new BigDecimal(b));
        return a.compareTo(b);
    }

    static String s(JsonObject o, String k) { return o == null ? "" : str(o.get(k)); }

    static long lng(JsonObject o, String k, long def) {
        String v = o == null ? "" : norm(o.get(k));
        try { return v.isEmpty() ? def : new BigDecimal(v).longValue(); } catch (NumberFormatException e) { return def; }
    }

    static BigDecimal dec(JsonObject o, String k) {
        String v = o == null ? "" : norm(o.get(k));
        try { return v.isEmpty() ? BigDecimal.ZERO : new BigDecimal(v); } catch (NumberFormatException e) { return BigDecimal.ZERO; }
    }

    static String money(BigDecimal d) { return d.setScale(2, java.math.RoundingMode.HALF_UP).toPlainString(); }

    static boolean eq(JsonObject o, String k, Object v) { return norm(o.get(k)).equals(normS(String.valueOf(v))); }

    static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) put(o, (String) kv[i], kv[i + 1]);
        return o;
    }

    static void put(JsonObject o, String k, Object v) {
        if (v == null) o.remove(k);
        else if (v instanceof JsonElement) o.add(k, (JsonElement) v);
        else if (v instanceof Number) o.addProperty(k, (Number) v);
        else if (v instanceof Boolean) o.addProperty(k, (Boolean) v);
        else o.addProperty(k, String.valueOf(v));
    }

    /** Copies the bag's plain fields onto a row, skipping nulls and empty numeric-looking keys. */
    static JsonObject merge(JsonObject row, JsonObject src, String... skip) {
        List<String> sk = Arrays.asList(skip);
        for (Map.Entry<String, JsonElement> e : src.entrySet()) {
            String k = e.getKey();
            JsonElement v = e.getValue();
            if (sk.contains(k) || k.equals("query") || k.equals("orderBy") || v.isJsonNull()) continue;
            if (v.isJsonPrimitive() && v.getAsString().isEmpty() && k.matches("(?i).*(id|type|status|num|flag|count)")) continue;
            row.add(k, v.deepCopy());
        }
        return row;
    }
}
