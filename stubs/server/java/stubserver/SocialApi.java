// Stand-in for the app's backend: villages and memberships, follows, posts (issues), likes, the comment tree and search.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import static stubserver.Table.eq;
import static stubserver.Table.lng;
import static stubserver.Table.obj;
import static stubserver.Table.s;

final class SocialApi {
    private SocialApi() { }

    static void register(FarmServer s) {
        // ---- villages and hometowns ----
        s.on("base/village/new/add", r -> {
            long me = r.me();
            JsonObject v = pick(r.p, "name", "province", "provinceCode", "city", "cityCode", "district", "districtCode", "street",
                    "streetCode", "longitude", "dimensionality", "synopsis", "icons", "publicityVideoRes");
            if (s(v, "name").isEmpty()) v.addProperty("name", s(v, "street"));
            if (s(v, "name").isEmpty()) throw Req.fail("请填写村名");
            v.addProperty("creator", me);
            long id = lng(s.t("village").insert(v), "id", 0);
            s.t("hometown").insert(obj("userId", me, "villageId", id, "type", 0, "status", 0));
            return obj("id", id);
        });
        s.on("base/hometown/add", r -> {
            long me = r.me(), vid = r.need("villageId");
            if (s.t("village").byId(vid) == null) throw Req.fail("村不存在");
            JsonObject old = s.t("hometown").first(h -> eq(h, "userId", me) && eq(h, "villageId", vid));
            int type = old != null && eq(old, "type", 0) ? 0 : 1;
            s.t("hometown").remove(h -> eq(h, "userId", me) && eq(h, "villageId", vid));
            return obj("id", lng(s.t("hometown").insert(obj("userId", me, "villageId", vid, "type", type, "status", 0)), "id", 0));
        });
        s.on("base/hometown/exist/village", r -> {
            long me = r.me(), vid = r.need("villageId");
            if (s.t("hometown").remove(h -> eq(h, "userId", me) && eq(h, "villageId", vid)) == 0) throw Req.fail("你不是该村村民");
            return null;
        });
        s.on("base/hometown/get/user", r -> {
            String nick = r.str("nickName");
            Long vid = r.id("villageId");
            List<JsonObject> users = s.t("user").where(u -> (nick.isEmpty() || s(u, "nickName").contains(nick))
                    && (vid == null || s.t("hometown").first(h -> eq(h, "villageId", vid) && eq(h, "userId", lng(u, "id", 0)) && eq(h, "status", 0)) != null));
            users.sort((a, b) -> Long.compare(lng(b, "id", 0), lng(a, "id", 0)));
            return Table.page(s.out("user", users, r), (int) r.lng("current", 1), size(r, 10));
        });
        // ---- follows ----
        s.on("base/attention/new/add", r -> {
            long me = r.me(), target = r.need("passivityId");
            int type = (int) r.lng("type", 0), status = (int) r.lng("status", 0);
            if (type == 0 && target == me) throw Req.fail("不能关注自己");
            if ((type == 0 ? s.t("user") : s.t("village")).byId(target) == null) throw Req.fail(type == 0 ? "用户不存在" : "村不存在");
            JsonObject a = s.t("attention").first(x -> eq(x, "accordId", me) && eq(x, "passivityId", target) && eq(x, "type", type));
            boolean wasOn = a != null && eq(a, "status", 0);
            if (a == null) a = s.t("attention").insert(obj("accordId", me, "passivityId", target, "type", type, "status", status));
            a.addProperty("status", status);
            if (type == 0 && status == 0 && !wasOn) Views.notify(s, target, 10, me, "关注", me, "关注了你");
            return obj("id", lng(a, "id", 0));
        });
        s.on("attention/get/person", r -> follows(s, r, "accordId", "passivityId"));
        s.on("attention/get/support", r -> follows(s, r, "passivityId", "accordId"));
        s.on("attention/get/village", r -> {
            long me = r.me();
            List<JsonElement> l = new ArrayList<>();
            for (JsonObject a : s.t("attention").where(a -> eq(a, "accordId", me) && eq(a, "type", 1) && eq(a, "status", 0))) {
                JsonObject v = s.out("village", s.t("village").byId(lng(a, "passivityId", 0)), r);
                if (v != null) l.add(v);
            }
            java.util.Collections.reverse(l);
            return Table.page(l, (int) r.lng("current", 1), size(r, 10));
        });
        // ---- issues ----
        s.on("extend/issue/issue", r -> {
            long me = r.me();
            JsonObject i = pick(r.p, "villageId", "type", "issueType", "title", "content", "description", "tagName", "reminds", "resUrls");
            if (!i.has("villageId")) {
                JsonObject h = Views.home(s, me);
                if (h != null) i.addProperty("villageId", lng(h, "villageId", 0));
            }
            if (s(i, "content").isEmpty() && s(i, "title").isEmpty() && r.arr("resUrls").size() == 0) throw Req.fail("发布内容不能为空");
            i.addProperty("userId", me);
            if (!i.has("type")) i.addProperty("type", r.arr("resUrls").size() > 0 ? 1 : 0);
            if (!i.has("issueType")) i.addProperty("issueType", 1);
            if (!i.has("resUrls")) i.add("resUrls", new JsonArray());
            for (String k : new String[]{"thumbUpNum", "commentNum", "shareNum", "top"}) i.addProperty(k, 0);
            long id = lng(s.t("issue").insert(i), "id", 0);
            String text = s(i, "content").isEmpty() ? s(i, "title") : s(i, "content");
            for (JsonElement u : r.arr("reminds")) Views.notify(s, Long.parseLong(Table.norm(u)), 5, me, "@", id, text);
            return obj("id", id);
        });
        s.on("extend/issue/index/listIssue", r -> feed(s, r));
        s.on("extend/issue/get/list", r -> feed(s, r));
        s.on("base/issue/del/true", r -> {
            long me = r.me();
            JsonObject i = s.t("issue").byId(r.need("id"));
            if (i == null || !Table.live(i)) throw Req.fail("动态不存在");
            long vid = lng(i, "villageId", 0);
            boolean admin = s.t("hometown").first(h -> eq(h, "userId", me) && eq(h, "villageId", vid) && eq(h, "type", 0)) != null;
            if (!eq(i, "userId", me) && !admin) throw Req.fail("只能删除自己发布的内容");
            i.addProperty("delFlag", 1);
            return null;
        });
        s.on("base/issue/data/statistics/share", r -> {
            JsonObject i = s.t("issue").byId(r.need("issueId"));
            if (i == null) throw Req.fail("动态不存在");
            i.addProperty("shareNum", lng(i, "shareNum", 0) + 1);
            return null;
        });
        // ---- likes ----
        s.on("give/like", r -> {
            long me = r.me(), target = r.need("targetId");
            int type = (int) r.lng("type", r.lng("weight", 0));
            JsonObject row = likeTarget(s, target, type);
            if (Views.liked(s, me, target, type)) return null;
            s.t("like").insert(obj("userId", me, "targetId", target, "type", type));
            String k = type == 0 ? "thumbUpNum" : "likeNum";
            row.addProperty(k, lng(row, k, 0) + 1);
            Views.notify(s, lng(row, "userId", 0), 6, me, "点赞", target, type == 0 ? "赞了你的动态" : "赞了你的评论");
            return null;
        });
        s.on("base/like/cancel", r -> {
            long me = r.me(), target = r.need("targetId");
            int type = (int) r.lng("weight", r.lng("type", 0));
            JsonObject row = likeTarget(s, target, type);
            if (s.t("like").remove(l -> eq(l, "userId", me) && eq(l, "targetId", target) && eq(l, "type", type)) > 0) {
                String k = type == 0 ? "thumbUpNum" : "likeNum";
                row.addProperty(k, Math.max(0, lng(row, k, 0) - 1));
            }
            return null;
        });
        // ---- comments ----
        s.on("base/evaluate/new/add", r -> {
            long me = r.me();
            JsonObject e = pick(r.p, "targetId", "weight", "type", "content", "fastTarget", "parentUserId", "orderId", "direction", "addition");
            if (s(e, "content").isEmpty() && s(e, "addition").isEmpty()) throw Req.fail("评论内容不能为空");
            int weight = (int) lng(e, "weight", 2);
            long target = lng(e, "targetId", 0);
            e.addProperty("userId", me);
            e.addProperty("likeNum", 0);
            if (!e.has("fastTarget")) e.addProperty("fastTarget", 0);
            if (!e.has("type")) e.addProperty("type", 0);
            String text = eq(e, "type", 2) ? "[图片]" : s(e, "content");
            Runnable after;
            if (weight == 2) {
                JsonObject i = s.t("issue").byId(target);
                if (i == null || !Table.live(i)) throw Req.fail("动态不存在");
                i.addProperty("commentNum", lng(i, "commentNum", 0) + 1);
                after = () -> Views.notify(s, lng(i, "userId", 0), 7, me, "发布", target, text);
            } else if (weight == 1) {
                long rootId = lng(e, "fastTarget", 0) > 0 ? lng(e, "fastTarget", 0) : target;
                JsonObject root = s.t("evaluate").byId(rootId), to = s.t("evaluate").byId(target);
                if (root == null || to == null) throw Req.fail("评论不存在");
                e.addProperty("fastTarget", rootId);
                if (!e.has("parentUserId")) e.addProperty("parentUserId", lng(to, "userId", 0));
                JsonObject i = eq(root, "weight", 2) ? s.t("issue").byId(lng(root, "targetId", 0)) : null;
                if (i != null) i.addProperty("commentNum", lng(i, "commentNum", 0) + 1);
                after = () -> Views.notify(s, lng(e, "parentUserId", 0), 7, me, "评论", rootId, text);
            } else {
                JsonObject c = s.t("commodity").byId(target);
                if (c == null) throw Req.fail("商品不存在");
                if (e.has("orderId")) {
                    JsonObject o = s.t("order").byId(lng(e, "orderId", 0));
                    if (o == null || !eq(o, "userId", me)) throw Req.fail("订单不存在");
                    if (eq(o, "evaluateStatus", 1)) throw Req.fail("该订单已评价");
                    o.addProperty("evaluateStatus", 1);
                }
                after = () -> Views.notify(s, lng(c, "userId", 0), 7, me, "商品", target, text);
            }
            long id = lng(s.t("evaluate").insert(e), "id", 0);
            after.run();
            return obj("id", id);
        });
        s.on("extend/evaluate/page", r -> {
            List<JsonObject> roots;
            if (r.has("id")) {
                long id = r.need("id");
                roots = s.t("evaluate").where(e -> eq(e, "id", id));
            } else {
                long issue = r.need("issueId");
                String w = r.has("weight") ? r.str("weight") : "2";
                roots = new Table.Query(new JsonObject()).eq("targetId", issue).eq("weight", w).run(s.t("evaluate"));
            }
            List<JsonElement> out = new ArrayList<>();
            for (JsonObject e : roots) {
                JsonObject o = s.out("evaluate", e, r);
                Table.Query q = new Table.Query(new JsonObject()).eq("fastTarget", lng(e, "id", 0)).eq("weight", 1);
                q.order.set(0, new String[]{"id", "asc"});
                List<JsonObject> reps = q.run(s.t("evaluate"));
                o.add("evaluateVos", s.arr(s.out("evaluate", reps.subList(0, Math.min(3, reps.size())), r)));
                o.addProperty("replyNum", reps.size());
                out.add(o);
            }
            return Table.page(out, (int) r.lng("current", 1), size(r, 10));
        });
        // ---- search ----
        s.on("extend/index/search", r -> {
            String k = r.str("content").toLowerCase();
            int type = (int) r.lng("type", 0);
            Predicate<JsonObject> m;
            String table;
            if (type == 0) {
                table = "commodity";
                m = c -> eq(c, "status", 0) && (s(c, "name") + " " + s(c, "titleName")).toLowerCase().contains(k);
            } else if (type == 1) {
                table = "village";
                m = v -> (s(v, "name") + " " + s(v, "province") + s(v, "city") + s(v, "district") + s(v, "street")).toLowerCase().contains(k);
            } else {
                table = "user";
                m = u -> s(u, "nickName").toLowerCase().contains(k) || (!k.isEmpty() && s(u, "phone").equals(k));
            }
            List<JsonObject> l = s.t(table).where(m);
            l.sort((a, b) -> Long.compare(lng(b, "id", 0), lng(a, "id", 0)));
            return Table.page(s.out(table, l, r), (int) r.lng("current", 1), size(r, 10));
        });
    }

    static int size(Req r, int def) {
        int n = (int) r.lng("size", def);
        return n > 0 ? n : def;
    }

    static JsonObject pick(JsonObject src, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) {
            JsonElement v = src.get(k);
            if (v == null || v.isJsonNull() || v.isJsonPrimitive() && v.getAsString().isEmpty()) continue;
            o.add(k, v.deepCopy());
        }
        return o;
    }

    private static JsonObject likeTarget(FarmServer s, long target, int type) {
        JsonObject row = (type == 0 ? s.t("issue") : s.t("evaluate")).byId(target);
        if (row == null || !Table.live(row)) throw Req.fail("内容不存在");
        return row;
    }

    private static Object follows(FarmServer s, Req r, String mine, String other) {
        long me = r.me();
        List<JsonElement> l = new ArrayList<>();
        for (JsonObject a : s.t("attention").where(a -> eq(a, mine, me) && eq(a, "type", 0) && eq(a, "status", 0))) {
            JsonObject u = s.out("user", s.t("user").byId(lng(a, other, 0)), r);
            if (u == null) continue;
            u.addProperty("accordId", lng(a, "accordId", 0));
            u.addProperty("passivityId", lng(a, "passivityId", 0));
            l.add(0, u);
        }
        return Table.page(l, (int) r.lng("current", 1), size(r, 10));
    }

    private static boolean pos(Req r, String k) { return r.has(k) && !r.str(k).startsWith("-"); }

    /** Both feed paths: every matching issue; id gives one issue, attentionStatus=1 only followed authors. */
    private static Object feed(FarmServer s, Req r) {
        Long viewer = r.uid();
        List<JsonObject> l;
        if (pos(r, "id")) {
            long id = r.need("id");
            l = s.t("issue").where(i -> eq(i, "id", id));
        } else {
            String prov = r.str("province");
            l = s.t("issue").where(i -> {
                for (String k : new String[]{"type", "issueType", "userId", "villageId"}) if (pos(r, k) && !eq(i, k, r.str(k))) return false;
                if ("1".equals(r.str("attentionStatus")) && !Views.follows(s, viewer, lng(i, "userId", 0), 0)) return false;
                if (!prov.isEmpty()) {
                    String vp = s(s.t("village").byId(lng(i, "villageId", 0)), "province");
                    return !vp.isEmpty() && (vp.contains(prov) || prov.contains(vp));
                }
                return true;
            });
        }
        boolean top = r.p.has("orderTop ") || r.p.has("orderTop");
        l.sort((a, b) -> {
            int c = top ? Long.compare(lng(b, "top", 0), lng(a, "top", 0)) : 0;
            return c != 0 ? c : Long.compare(lng(b, "id", 0), lng(a, "id", 0));
        });
        // The home feed asks for 20 a page on refresh and sends no size on load-more: its pages stay 20 long.
        return Table.page(s.out("issue", l, r), (int) r.lng("current", 1), size(r, r.path.endsWith("listIssue") ? 20 : 10));
    }
}
