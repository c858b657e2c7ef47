// Stand-in for the app's backend: login, SMS codes, sessions, profile, points, texts, version, and WeChat's sign-in web API.
package stubserver;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.UUID;

import static stubserver.Table.eq;
import static stubserver.Table.lng;
import static stubserver.Table.obj;
import static stubserver.Table.s;

final class AccountApi {
    private AccountApi() { }

    private static final SecureRandom RND = new SecureRandom();

    static void register(FarmServer s) {
        s.on("send/sms/code", r -> {
            String phone = r.str("phone"), type = r.has("type") ? r.str("type") : "login";
            if (!phone.matches("1\\d{10}")) throw Req.fail("手机号格式不正确");
            String key = phone + "|" + type;
            String[] old = s.sms.get(key);
            if (old != null && System.currentTimeMillis() - Long.parseLong(old[1]) < 60_000) throw new Req.Fail("500", "验证码已发送，请稍后再试");
            String code = String.format("%06d", RND.nextInt(1_000_000));
            s.sms.put(key, new String[]{code, String.valueOf(System.currentTimeMillis())});
            System.out.println("SMS code for " + phone + ": " + code);
            return null;
        });
        s.on("login", r -> {
            JsonObject u;
            if ("2".equals(r.str("loginUserType"))) {
                String openId = r.str("openId");
                if (openId.isEmpty()) throw Req.fail("微信授权失败");
                u = s.t("user").first(x -> eq(x, "openId", openId));
                if (u == null) u = newUser(s, obj("openId", openId, "unionid", r.str("unionid"), "webChatName", r.str("webChatName"),
                        "nickName", r.has("nickName") ? r.str("nickName") : "微信用户", "headImgUrl", r.str("headImgUrl")));
            } else {
                String phone = r.str("phone");
                checkSms(s, phone, "login", r.str("smsCode"));
                u = s.t("user").first(x -> eq(x, "phone", phone));
                if (u == null) u = newUser(s, obj("phone", phone, "nickName", "村民" + phone.substring(phone.length() - 4)));
            }
            String token = UUID.randomUUID().toString().replace("-", "");
            long id = lng(u, "id", 0);
            s.sessions.put(token, id);
            u.addProperty("lastLoginAt", Table.now());
            JsonObject out = s.out("user", u, r);
            for (String k : new String[]{"phone", "openId", "unionid"}) if (u.has(k)) out.add(k, u.get(k));
            out.addProperty("token", token);
            return out;
        });
        s.on("sign", r -> {
            long me = r.me();
            JsonObject u = s.t("user").byId(me);
            String today = Table.now().substring(0, 10);
            if (!today.equals(s(u, "signDay"))) {
                u.addProperty("signDay", today);
                Views.addIntegral(s, me, 5, "每日签到");
            }
            return obj("integral", lng(u, "integral", 0), "signDay", today);
        });
        s.on("sign/award", r -> {
            long me = r.me();
            if (!"SHARE_CENTIMETRE".equals(r.str("awardType"))) throw Req.fail("未知的奖励类型");
            Views.addIntegral(s, me, 2, "分享奖励");
            return obj("integral", lng(s.t("user").byId(me), "integral", 0));
        });
        s.on("cancle", r -> {
            long me = r.me();
            s.t("user").byId(me).addProperty("delFlag", 1);
            s.sessions.values().removeIf(v -> v == me);
            return null;
        });
        s.on("base/user/update", r -> {
            long me = r.me();
            if (r.has("id") && r.need("id") != me) throw Req.fail("只能修改自己的资料");
            JsonObject u = s.t("user").byId(me);
            Table.merge(u, r.p, "id", "phone", "payPassword", "levelType", "levelId", "integral", "openId", "delFlag", "createAt",
                    "autonymStatus", "expiredTime", "memberType", "userId", "token");
            if (r.has("headImg") && !r.has("headImgUrl")) u.addProperty("headImgUrl", r.str("headImg"));
            return obj("id", me);
        });
        s.on("real/name/auth", r -> {
            JsonObject u = r.meRow();
            String name = r.has("realNme") ? r.str("realNme") : r.str("realName"), card = r.str("idCard");
            if (name.isEmpty()) throw Req.fail("请输入真实姓名");
            if (!card.matches("\\d{17}[\\dXx]")) throw Req.fail("身份证号格式不正确");
            Table.merge(u, obj("realName", name, "idCard", card, "cardFront", r.str("cardFront"), "cardBack", r.str("cardBack")));
            u.addProperty("autonymStatus", 1);
            return null;
        });
        s.on("extend/my/index/update/message", r -> {
            JsonObject u = r.meRow();
            String phone = r.str("phone"), pwd = r.str("payPassword");
            if ("0".equals(r.str("type"))) {
                if (!phone.matches("1\\d{10}")) throw Req.fail("手机号格式不正确");
                JsonObject other = s.t("user").first(x -> eq(x, "phone", phone));
                if (other != null && other != u) throw Req.fail("该手机号已绑定其他账号");
                checkSms(s, phone, "update:phone", r.str("code"));
                u.addProperty("phone", phone);
                return null;
            }
            if (!phone.equals(s(u, "phone"))) throw Req.fail("请使用账号绑定的手机号");
            if (!pwd.matches("\\d{6}")) throw Req.fail("支付密码须为6位数字");
            checkSms(s, phone, "update:pay", r.str("code"));
            u.addProperty("payPassword", pwd);
            return null;
        });
        s.on("extend/my/index/msg", r -> {
            long uid = r.has("userId") ? r.need("userId") : r.me();
            JsonObject u = s.t("user").byId(uid);
            if (u == null) throw Req.fail("用户不存在");
            Table att = s.t("attention"), iss = s.t("issue");
            JsonObject v = Views.village(s, Views.home(s, uid));
            return obj("attentionNum", att.count(a -> eq(a, "accordId", uid) && eq(a, "status", 0)),
                    "beVermicelliNum", att.count(a -> eq(a, "passivityId", uid) && eq(a, "type", 0) && eq(a, "status", 0)),
                    "dynamicNum", iss.count(i -> eq(i, "userId", uid) && !eq(i, "type", 2)),
                    "magazineNum", iss.count(i -> eq(i, "userId", uid) && eq(i, "type", 2)),
                    "villageDynamicNum", v == null ? 0 : iss.count(i -> eq(i, "villageId", lng(v, "id", 0))),
                    "villageName", v == null ? "" : s(v, "name"), "levelName", Views.levelName(s, lng(u, "levelId", 1)),
                    "levelType", Views.levelType(s, u), "expiredTime", s(u, "expiredTime"));
        });
        s.on("levelType/updateUserLevel", r -> {
            long me = r.me();
            JsonObject o = s.t("recharge").first(x -> eq(x, "userId", me) && eq(x, "orderType", 1) && eq(x, "status", 2));
            if (o == null) throw Req.fail("会员订单尚未支付");
            JsonObject u = s.t("user").byId(me);
            return obj("levelType", Views.levelType(s, u), "memberType", lng(u, "memberType", 0), "userId", me, "expiredTime", s(u, "expiredTime"));
        });
        s.on("base/centimetre/get", r -> {
            Table.Query q = r.q();
            long uid = me(r, q);
            JsonObject u = s.t("user").byId(uid);
            return u == null ? null : obj("userId", uid, "integral", String.valueOf(lng(u, "integral", 0)), "levelId", lng(u, "levelId", 1));
        });
        s.on("base/version/find", r -> {
            long code = r.lng("versionCode", 0);
            String type = r.has("type") ? r.str("type") : "0";
            Table.Query q = new Table.Query(new JsonObject()).eq("type", type);
            q.order.set(0, new String[]{"versionCode", "desc"});
            for (JsonObject v : q.run(s.t("version"))) return lng(v, "versionCode", 0) > code ? v.deepCopy() : null;
            return null;
        });
        s.on("base/content/findShareUrl", r -> {
            String name = r.has("name") ? r.str("name") : "SHARE_URL";
            JsonObject c = s.t("content").first(x -> eq(x, "name", name));
            return c == null ? null : c.deepCopy();
        });
        s.on("sns/oauth2/access_token", r -> {
            String code = r.str("code");
            if (!code.matches("[A-Za-z0-9_\\-]{1,128}")) return new FarmServer.Raw(obj("errcode", 40029, "errmsg", "invalid code"));
            // The openid comes from a hash of the code, and appid, secret and grant_type are never
            // read. Any well-formed code therefore signs in, and the same code gives the same
            // openid every time it is used. WeChat instead checks the app's credentials and
            // accepts each code only once, within a few minutes.
            String openId = "o" + hash("openid:" + code), token = UUID.randomUUID().toString().replace("-", "");
            s.wxTokens.put(token, openId);
            return new FarmServer.Raw(obj("access_token", token, "expires_in", 7200, "refresh_token", UUID.randomUUID().toString().replace("-", ""),
                    "openid", openId, "scope", "snsapi_userinfo", "unionid", "u" + hash("unionid:" + openId)));
        });
        s.on("sns/userinfo", r -> {
            String openId = s.wxTokens.get(r.str("access_token"));
            if (openId == null || !openId.equals(r.str("openid")))
                return new FarmServer.Raw(obj("errcode", 40001, "errmsg", "invalid credential, access_token is invalid or not latest"));
            // The nickname is built from the openid and the location and avatar fields are empty
            // or fixed. WeChat instead returns the signed-in user's own profile. The lang
            // parameter is not read here.
            return new FarmServer.Raw(obj("openid", openId, "nickname", "微信用户" + openId.substring(1, 5), "sex", 0, "province", "", "city", "",
                    "country", "CN", "headimgurl", "", "unionid", "u" + hash("unionid:" + openId)));
        });
    }

    /** The userId eq filter of a query, or the caller. */
    static long me(Req r, Table.Query q) {
        for (String[] c : q.conds) if (c[0].equals("userId") && c[1].equals("eq") && !c[2].isEmpty()) return Long.parseLong(Table.normS(c[2]));
        return r.me();
    }

    private static JsonObject newUser(FarmServer s, JsonObject u) {
        u.addProperty("gender", 0);
        u.addProperty("levelId", 1);
        u.addProperty("levelType", 1);
        u.addProperty("integral", 0);
        u.addProperty("status", 0);
        u.addProperty("autonymStatus", 0);
        if (!u.has("headImgUrl")) u.addProperty("headImgUrl", "");
        u.addProperty("artSign", "");
        u.addProperty("homeAdd", "");
        s.t("user").insert(u);
        u.addProperty("username", u.has("phone") ? s(u, "phone") : "wx" + lng(u, "id", 0));
        return u;
    }

    private static void checkSms(FarmServer s, String phone, String type, String code) {
        String[] c = s.sms.get(phone + "|" + type);
        if (c == null) throw Req.fail("请先获取验证码");
        if (System.currentTimeMillis() - Long.parseLong(c[1]) > 300_000) throw Req.fail("验证码已过期，请重新获取");
        if (!c[0].equals(code)) throw Req.fail("验证码错误");
        s.sms.remove(phone + "|" + type);
    }

    private static String hash(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8));
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < 12; i++) b.append(String.format("%02x", d[i]));
        return b.toString();
    }
}
