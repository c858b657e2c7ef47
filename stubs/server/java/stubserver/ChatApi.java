// Stand-in for the app's backend: group chats, private/group/village messages over HTTP, conversations and unread counts.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static stubserver.Table.eq;
import static stubserver.Table.lng;
import static stubserver.Table.obj;
import static stubserver.Table.s;

final class ChatApi {
    private ChatApi() { }

    static void register(FarmServer s) {
        // ---- groups ----
        s.on("extend/group/add", r -> {
            long me = r.me();
            String name = r.str("name");
            if (name.isEmpty()) throw Req.fail("请填写群名称");
            long gid = lng(s.t("group").insert(obj("name", name, "headImg", r.str("headImg"), "creator", me)), "id", 0);
            join(s, gid, me, 1, 0);
            for (JsonElement u : r.arr("userIds")) if (u.getAsLong() != me && s.t("user").byId(u.getAsLong()) != null) join(s, gid, u.getAsLong(), 3, 0);
            return obj("id", gid);
        });
        s.on("extend/group/user/list", r -> {
            Table.Query q = new Table.Query(new JsonObject());
            for (String k : new String[]{"groupId", "userId", "status"}) if (r.has(k)) q.eq(k, r.str(k));
            if (r.has("userId") && !r.has("groupId")) q.order.set(0, new String[]{"lastMsgAt", "desc"});
            return Table.page(s.out("group/user", q.run(s.t("group/user")), r), (int) r.lng("current", 1), SocialApi.size(r, 10));
        });
        s.on("extend/group/user/invite", r -> {
            long me = r.me(), gid = r.has("groupId") ? r.need("groupId") : r.need("id");
            member(s, gid, me, false);
            for (JsonElement u : r.arr("userIds")) if (s.t("user").byId(u.getAsLong()) != null) join(s, gid, u.getAsLong(), 3, 0);
            return null;
        });
        s.on("extend/group/user/audit", r -> {
            long me = r.me(), gid = r.need("groupId"), uid = r.need("userId");
            member(s, gid, me, true);
            JsonObject gu = s.t("group/user").first(x -> eq(x, "groupId", gid) && eq(x, "userId", uid));
            if (gu == null) throw Req.fail("没有该入群申请");
            gu.addProperty("status", (int) r.lng("status", 0));
            if (eq(gu, "status", 0)) conv(s, uid, 1, gid);
            return null;
        });
        s.on("extend/group/user/new/del", r -> {
            long me = r.me(), gid = r.need("groupId");
            member(s, gid, me, true);
            Set<String> ids = new HashSet<>();
            for (JsonElement e : r.arr("ids")) ids.add(Table.norm(e));
            for (JsonObject gu : s.t("group/user").where(x -> eq(x, "groupId", gid) && ids.contains(Table.norm(x.get("id"))))) {
                if (eq(gu, "rank", 1) || eq(gu, "userId", me)) continue;
                s.t("group/user").rows.remove(gu);
                s.t("conversation").remove(c -> eq(c, "userId", lng(gu, "userId", 0)) && eq(c, "weight", 1) && eq(c, "targetId", gid));
            }
            return null;
        });
        s.on("extend/group/user/exit", r -> {
            long me = r.me(), gid = r.need("groupId");
            JsonObject mine = member(s, gid, me, false);
            s.t("group/user").rows.remove(mine);
            s.t("conversation").remove(c -> eq(c, "userId", me) && eq(c, "weight", 1) && eq(c, "targetId", gid));
            if (eq(mine, "rank", 1)) {
                List<JsonObject> rest = s.t("group/user").where(x -> eq(x, "groupId", gid) && eq(x, "status", 0));
                if (!rest.isEmpty()) rest.get(0).addProperty("rank", 1);
            }
            return null;
        });
        s.on("extend/group/user/add", r -> {
            long me = r.me(), gid = r.need("groupId");
            if (s.t("group").byId(gid) == null) throw Req.fail("群不存在");
            JsonObject gu = s.t("group/user").first(x -> eq(x, "groupId", gid) && eq(x, "userId", me));
            if (gu != null && eq(gu, "status", 0)) throw Req.fail("你已在群中");
            if (gu == null) gu = join(s, gid, me, 3, 2);
            gu.addProperty("status", 2);
            return s.out("group/user", gu, r);
        });
        s.on("base/group/user/update", r -> {
            long me = r.me();
            JsonObject gu = s.t("group/user").byId(r.need("id"));
            if (gu == null || !eq(gu, "userId", me)) throw Req.fail("记录不存在");
            gu.addProperty("unMsgCount", r.lng("unMsgCount", 0));
            return null;
        });
        // ---- messages ----
        s.on("send/msg/custom", r -> {
            long me = r.me();
            JsonObject m = r.obj("message");
            long to = lng(m, "receiveId", 0);
            if (s.t("user").byId(to) == null) throw Req.fail("用户不存在");
            JsonObject row = msg(s, me, to, 0, 2, m);
            conv(s, me, 0, to);
            conv(s, to, 0, me);
            return obj("id", lng(row, "id", 0));
        });
        s.on("send/msg/group", r -> {
            long me = r.me();
            JsonObject m = r.obj("message");
            long gid = lng(m, "receiveId", 0);
            int type = (int) r.lng("type", 3);
            if (type == 11) {
                if (s.t("hometown").first(h -> eq(h, "userId", me) && eq(h, "villageId", gid) && eq(h, "status", 0)) == null)
                    throw Req.fail("请先加入该村");
                return obj("id", lng(msg(s, me, gid, gid, 11, m), "id", 0));
            }
            member(s, gid, me, false);
            JsonObject row = msg(s, me, gid, gid, 3, m);
            for (JsonObject gu : s.t("group/user").where(x -> eq(x, "groupId", gid) && eq(x, "status", 0))) {
                long uid = lng(gu, "userId", 0);
                if (uid != me) gu.addProperty("unMsgCount", lng(gu, "unMsgCount", 0) + 1);
                gu.addProperty("lastMsgAt", s(row, "createAt"));
                gu.addProperty("lastMsgContent", preview(row));
                gu.addProperty("lastMsgType", lng(row, "msgType", 0));
                conv(s, uid, 1, gid);
            }
            return obj("id", lng(row, "id", 0));
        });
        s.on("base/msg/new/page", r -> {
            long me = r.me();
            int type = (int) r.lng("type", 2);
            long ltId = r.lng("ltId", Long.MAX_VALUE);
            List<JsonObject> l;
            if (type == 3 || type == 11) {
                long gid = r.has("groupId") ? r.need("groupId") : r.need("fromUserId");
                l = s.t("msg").where(m -> eq(m, "type", type) && eq(m, "groupId", gid) && lng(m, "id", 0) < ltId);
            } else {
                long other = r.need("fromUserId");
                l = s.t("msg").where(m -> eq(m, "type", type) && lng(m, "id", 0) < ltId
                        && (eq(m, "senderId", me) && eq(m, "receiverId", other) || eq(m, "senderId", other) && eq(m, "receiverId", me)));
            }
            l.sort((a, b) -> Long.compare(lng(b, "id", 0), lng(a, "id", 0)));
            return Table.page(s.out("msg", l, r), (int) r.lng("current", 1), SocialApi.size(r, 20));
        });
        s.on("send/msg/update/msg/status", r -> {
            long me = r.me();
            Set<String> ids = new HashSet<>();
            for (JsonElement e : r.arr("ids")) ids.add(Table.norm(e));
            for (JsonObject m : s.t("msg").where(m -> eq(m, "receiverId", me) && ids.contains(Table.norm(m.get("id"))))) m.addProperty("readStatus", 0);
            return null;
        });
        s.on("base/msg/new/update", r -> {
            long me = r.me();
            String type = r.str("type"), read = r.has("readStatus") ? r.str("readStatus") : "0";
            for (JsonObject m : s.t("msg").where(m -> eq(m, "receiverId", me) && (type.isEmpty() || eq(m, "type", type)))) m.addProperty("readStatus", read);
            return null;
        });
        s.on("send/msg/join/or/create", r -> {
            long me = r.me();
            conv(s, me, (int) r.lng("weight", 0), r.need("targetId"));
            return null;
        });
        s.on("send/msg/get/im/user/list", r -> {
            long me = r.me();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : s.t("conversation").where(c -> eq(c, "userId", me))) {
                long target = lng(c, "targetId", 0);
                boolean group = eq(c, "weight", 1);
                JsonObject last, o = obj("weight", group ? 1 : 0, "targetId", target, "type", group ? 3 : 2);
                if (group) {
                    JsonObject g = s.t("group").byId(target), gu = s.t("group/user").first(x -> eq(x, "groupId", target) && eq(x, "userId", me));
                    if (g == null || gu == null) continue;
                    o.addProperty("title", s(g, "name"));
                    o.addProperty("noReadNum", lng(gu, "unMsgCount", 0));
                    last = s.t("msg").first(m -> eq(m, "type", 3) && eq(m, "groupId", target));
                } else {
                    JsonObject u = s.t("user").byId(target);
                    if (u == null) continue;
                    o.addProperty("title", s(u, "nickName"));
                    o.addProperty("noReadNum", unreadFrom(s, me, target));
                    last = s.t("msg").first(m -> eq(m, "type", 2) && (eq(m, "senderId", me) && eq(m, "receiverId", target)
                            || eq(m, "senderId", target) && eq(m, "receiverId", me)));
                }
                o.addProperty("content", last == null ? "" : preview(last));
                o.addProperty("sendTime", last == null ? s(c, "createAt") : s(last, "createAt"));
                o.addProperty("lastId", last == null ? 0 : lng(last, "id", 0));
                out.add(o);
            }
            out.sort((a, b) -> s(b, "sendTime").compareTo(s(a, "sendTime")) != 0 ? s(b, "sendTime").compareTo(s(a, "sendTime"))
                    : Long.compare(lng(b, "lastId", 0), lng(a, "lastId", 0)));
            JsonArray a = new JsonArray();
            out.forEach(a::add);
            return a;
        });
        s.on("send/msg/no/red/num", r -> {
            long me = r.me();
            long n = s.t("msg").count(m -> eq(m, "receiverId", me) && eq(m, "readStatus", 1) && !eq(m, "type", 3) && !eq(m, "type", 11));
            for (JsonObject gu : s.t("group/user").where(x -> eq(x, "userId", me) && eq(x, "status", 0))) n += lng(gu, "unMsgCount", 0);
            return obj("noRedNum", n);
        });
    }

    private static JsonObject join(FarmServer s, long gid, long uid, int rank, int status) {
        JsonObject gu = s.t("group/user").first(x -> eq(x, "groupId", gid) && eq(x, "userId", uid));
        if (gu == null) gu = s.t("group/user").insert(obj("groupId", gid, "userId", uid, "rank", rank, "status", status, "unMsgCount", 0));
        else gu.addProperty("status", status);
        if (status == 0) conv(s, uid, 1, gid);
        return gu;
    }

    /** The caller's active membership; admin=true also needs rank 1 (owner) or 2 (admin). */
    private static JsonObject member(FarmServer s, long gid, long uid, boolean admin) {
        if (s.t("group").byId(gid) == null) throw Req.fail("群不存在");
        JsonObject gu = s.t("group/user").first(x -> eq(x, "groupId", gid) && eq(x, "userId", uid) && eq(x, "status", 0));
        if (gu == null) throw Req.fail("你不在该群中");
        if (admin && !eq(gu, "rank", 1) && !eq(gu, "rank", 2)) throw Req.fail("只有群主或管理员可以操作");
        return gu;
    }

    private static void conv(FarmServer s, long uid, int weight, long target) {
        if (s.t("conversation").first(c -> eq(c, "userId", uid) && eq(c, "weight", weight) && eq(c, "targetId", target)) == null)
            s.t("conversation").insert(obj("userId", uid, "weight", weight, "targetId", target));
    }

    private static JsonObject msg(FarmServer s, long from, long to, long group, int type, JsonObject m) {
        String content = s(m, "msgContent");
        if (content.isEmpty()) throw Req.fail("消息内容不能为空");
        JsonObject row = obj("senderId", from, "receiverId", to, "type", type, "msgType", lng(m, "msgType", 0), "content", content,
                "status", 0, "readStatus", 1);
        if (group > 0) row.addProperty("groupId", group);
        if (m.has("audioLength")) row.add("audioLength", m.get("audioLength"));
        return s.t("msg").insert(row);
    }

    private static long unreadFrom(FarmServer s, long me, long other) {
        return s.t("msg").count(m -> eq(m, "type", 2) && eq(m, "senderId", other) && eq(m, "receiverId", me) && eq(m, "readStatus", 1));
    }

    private static String preview(JsonObject m) {
        switch ((int) lng(m, "msgType", 0)) {
            case 1: return "[图片]";
            case 3: return "[语音]";
            default: return s(m, "content");
        }
    }
}
