// Stand-in for the app's backend: derived and per-viewer fields added to rows on the way out, and helpers shared by the handlers.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.List;

import static stubserver.Table.eq;
import static stubserver.Table.lng;
import static stubserver.Table.s;

final class Views {
    private Views() { }

    static void register(FarmServer s) {
        s.views.put("user", (r, o) -> {
            long id = lng(o, "id", 0);
            o.addProperty("userId", id);
            o.addProperty("headImg", s(o, "headImgUrl"));
            o.addProperty("levelType", levelType(s, s.t("user").byId(id)));
            if (s(o, "payPassword").isEmpty()) o.remove("payPassword"); else o.addProperty("payPassword", "******");
            if (r.uid() == null || r.uid() != id) for (String k : new String[]{"phone", "openId", "unionid", "realName", "idCard", "cardFront", "cardBack", "signDay"}) o.remove(k);
            o.addProperty("levelName", levelName(s, lng(o, "levelId", 1)));
            o.addProperty("fansNum", s.t("attention").count(a -> eq(a, "passivityId", id) && eq(a, "type", 0) && eq(a, "status", 0)));
            o.addProperty("attentionStatus", follows(s, r.uid(), id, 0) ? 1 : 0);
            JsonObject v = village(s, home(s, id));
            if (v != null) {
                o.addProperty("villageId", lng(v, "id", 0));
                for (String k : new String[]{"province", "city", "district", "street"}) o.addProperty(k, s(v, k));
                o.addProperty("villageName", s(v, "name"));
            }
        });
        s.views.put("village", (r, o) -> {
            long id = lng(o, "id", 0);
            o.add("villageResList", s.arr(s.out("village/res", s.t("village/res").where(x -> eq(x, "villageId", id)), r)));
            o.addProperty("attentionStatus", follows(s, r.uid(), id, 1) ? 1 : 0);
            o.addProperty("villagerNum", s.t("hometown").count(h -> eq(h, "villageId", id) && eq(h, "status", 0)));
        });
        s.views.put("hometown", (r, o) -> {
            person(s, o, lng(o, "userId", 0));
            JsonObject v = s.t("village").byId(lng(o, "villageId", 0));
            if (v != null) o.addProperty("villageName", s(v, "name"));
        });
        s.views.put("issue", (r, o) -> {
            long id = lng(o, "id", 0), author = lng(o, "userId", 0);
            JsonObject u = person(s, o, author);
            if (u != null) {
                o.addProperty("levelName", levelName(s, lng(u, "levelId", 1)));
                o.addProperty("levelType", levelType(s, u));
            }
            JsonObject v = s.t("village").byId(lng(o, "villageId", 0));
            if (v != null) {
                o.addProperty("villageName", s(v, "name"));
                o.addProperty("province", s(v, "province"));
                o.addProperty("city", s(v, "city"));
            }
            o.addProperty("likeStatus", liked(s, r.uid(), id, 0) ? 1 : 0);
            o.addProperty("attentionStatus", follows(s, r.uid(), author, 0) ? 1 : 0);
            Table.Query q = new Table.Query(new JsonObject()).eq("targetId", id).eq("weight", 2);
            List<JsonObject> ev = q.run(s.t("evaluate"));
            JsonArray a = new JsonArray();
            for (int i = 0; i < ev.size() && i < 3; i++) a.add(s.out("evaluate", ev.get(i), r));
            o.add("evaluates", a);
        });
        s.views.put("evaluate", (r, o) -> {
            JsonObject u = person(s, o, lng(o, "userId", 0));
            if (u != null) {
                o.addProperty("headImgUrl", s(u, "headImgUrl"));
                o.addProperty("levelId", lng(u, "levelId", 1));
                o.addProperty("levelName", levelName(s, lng(u, "levelId", 1)));
            }
            JsonObject pu = s.t("user").byId(lng(o, "parentUserId", 0));
            if (pu != null) o.addProperty("parentNickName", s(pu, "nickName"));
            o.addProperty("likeStatus", liked(s, r.uid(), lng(o, "id", 0), 1) ? 1 : 0);
        });
        s.views.put("commodity", (r, o) -> {
            person(s, o, lng(o, "userId", 0));
            o.addProperty("commodityName", s(o, "name"));
            o.addProperty("amount", s(o, "oriAmount"));
            JsonObject v = s.t("village").byId(lng(o, "villageId", 0));
            if (v != null) for (String k : new String[]{"province", "city"}) o.addProperty(k, s(v, k));
            if (v != null) o.addProperty("villageName", s(v, "name"));
        });
        s.views.put("collect", (r, o) -> {
            JsonObject c = s.out("commodity", s.t("commodity").byId(lng(o, "commodityId", 0)), r);
            if (c == null) return;
            for (String k : new String[]{"iconUrl", "commodityName", "amount", "villageName", "province", "city", "name", "oriAmount"})
                if (c.has(k)) o.add(k, c.get(k));
        });
        s.views.put("shopping/trolley", (r, o) -> {
            JsonObject c = s.t("commodity").byId(lng(o, "commodityId", 0));
            if (c == null) return;
            o.addProperty("commodityName", s(c, "name"));
            o.addProperty("commodityIcon", s(c, "iconUrl"));
            o.addProperty("storeUserId", lng(c, "userId", 0));
            person(s, o, lng(c, "userId", 0));
        });
        s.views.put("order", (r, o) -> {
            JsonObject c = s.t("commodity").byId(lng(o, "commodityId", 0));
            if (c != null) {
                o.addProperty("commodityName", s(c, "name"));
                o.addProperty("iconUrl", s(c, "iconUrl"));
            }
            person(s, o, lng(o, "userId", 0));
        });
        s.views.put("group/user", (r, o) -> {
            JsonObject g = s.t("group").byId(lng(o, "groupId", 0));
            if (g != null) {
                o.addProperty("groupName", s(g, "name"));
                o.addProperty("groupHead", s(g, "headImg"));
            }
            person(s, o, lng(o, "userId", 0));
        });
        s.views.put("msg", (r, o) -> person(s, o, lng(o, "senderId", 0)));
        s.views.put("cam", (r, o) -> {
            long id = lng(o, "id", 0);
            o.addProperty("levelType", levelType(s, r.uid() == null ? null : s.t("user").byId(r.uid())));
            o.add("levelAdvers", s.arr(s.out("advers", s.t("advers").where(a -> eq(a, "webcamId", id) && !eq(a, "isDeleted", 1)), r)));
        });
    }

    /** Adds the user's nickName and headImg to o; returns the user row. */
    static JsonObject person(FarmServer s, JsonObject o, long uid) {
        JsonObject u = s.t("user").byId(uid);
        if (u == null) return null;
        o.addProperty("nickName", s(u, "nickName"));
        o.addProperty("headImg", s(u, "headImgUrl"));
        return u;
    }

    static String levelName(FarmServer s, long levelId) {
        JsonObject l = s.t("level").byId(levelId);
        return l == null ? "" : s(l, "name");
    }

    /** 1 not a member, 2 membership expired, 3 member. */
    static int levelType(FarmServer s, JsonObject u) {
        if (u == null) return 1;
        int t = (int) lng(u, "levelType", 1);
        if (t == 3 && s(u, "expiredTime").compareTo(Table.now()) < 0) u.addProperty("levelType", t = 2);
        return t;
    }

    static boolean follows(FarmServer s, Long who, long target, int type) {
        return who != null && s.t("attention").first(a -> eq(a, "accordId", who) && eq(a, "passivityId", target) && eq(a, "type", type) && eq(a, "status", 0)) != null;
    }

    static boolean liked(FarmServer s, Long who, long target, int type) {
        return who != null && s.t("like").first(l -> eq(l, "userId", who) && eq(l, "targetId", target) && eq(l, "type", type)) != null;
    }

    /** The user's current hometown row (the newest membership). */
    static JsonObject home(FarmServer s, long uid) {
        return s.t("hometown").first(h -> eq(h, "userId", uid) && eq(h, "status", 0));
    }

    static JsonObject village(FarmServer s, JsonObject hometown) {
        return hometown == null ? null : s.t("village").byId(lng(hometown, "villageId", 0));
    }

    /** Writes a notification Msg (types 4-10) whose content is a UserMsgVo JSON string. */
    static void notify(FarmServer s, long receiver, int type, long actor, String action, long targetId, String content) {
        if (receiver == actor && type != 4 && type != 8 && type != 9) return;
        JsonObject vo = Table.obj("userId", actor, "action", action, "targetId", targetId, "content", content);
        s.t("msg").insert(Table.obj("senderId", actor, "receiverId", receiver, "type", type, "msgType", 0,
                "content", vo.toString(), "status", 0, "readStatus", 1));
    }

    static JsonObject wallet(FarmServer s, long uid) {
        JsonObject w = s.t("money").first(m -> eq(m, "userId", uid));
        return w != null ? w : s.t("money").insert(Table.obj("userId", uid, "balance", "0.00", "withdrawAmount", "0.00"));
    }

    /** Adds a ledger line; recordType 0 money (unsigned: the wallet list signs it by type), 1 points (signed); type 1 income, 0 expense. */
    static void cash(FarmServer s, long uid, int recordType, BigDecimal amount, String desc) {
        String p = recordType == 1 ? amount.stripTrailingZeros().toPlainString() : Table.money(amount.abs());
        s.t("cash").insert(Table.obj("userId", uid, "recordType", recordType, "type", amount.signum() >= 0 ? 1 : 0,
                "price", recordType == 1 && amount.signum() > 0 ? "+" + p : p, "description", desc, "crateAt", Table.now()));
    }

    static void addIntegral(FarmServer s, long uid, int n, String desc) {
        JsonObject u = s.t("user").byId(uid);
        long total = lng(u, "integral", 0) + n;
        u.addProperty("integral", total);
        JsonObject best = null;
        for (JsonObject l : s.t("level").rows) if (lng(l, "integral", 0) <= total && (best == null || lng(l, "integral", 0) > lng(best, "integral", 0))) best = l;
        if (best != null) u.addProperty("levelId", lng(best, "id", 1));
        cash(s, uid, 1, BigDecimal.valueOf(n), desc);
    }
}
