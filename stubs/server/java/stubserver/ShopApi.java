// Stand-in for the app's backend: products, cart, orders, payment (wallet/points only; Alipay and WeChat Pay stay unpaid), group-buy,
// shops, statements, wallet and withdrawals.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import static stubserver.Table.dec;
import static stubserver.Table.eq;
import static stubserver.Table.lng;
import static stubserver.Table.money;
import static stubserver.Table.obj;
import static stubserver.Table.s;

final class ShopApi {
    private ShopApi() { }

    private static final String[] COMMODITY = {"name", "titleName", "spellGroupNumber", "spellGroupPrice", "tradeType", "specification",
            "quantity", "oriAmount", "advertisingImg", "iconUrl", "commodityTypeId", "shopId", "villageId", "status"};
    private static final int[] VIP_MONTHS = {3, 6, 12};
    private static final String[] VIP_PRICE = {"98", "188", "288"};
    private static final long GROUP_MS = 24 * 3600_000L;
    private static int orderSeq;

    static void register(FarmServer s) {
        // ---- products ----
        s.on("base/commodity/new/add", r -> {
            long me = r.me();
            JsonObject c = SocialApi.pick(r.p, COMMODITY);
            checkPrice(c, "oriAmount");
            if (s(c, "name").isEmpty()) throw Req.fail("请填写商品名称");
            c.addProperty("userId", me);
            if (!c.has("status")) c.addProperty("status", 0);
            if (!c.has("tradeType")) c.addProperty("tradeType", 0);
            JsonObject shop = s.t("shop").first(x -> eq(x, "userId", me));
            if (!c.has("shopId") && shop != null) c.addProperty("shopId", lng(shop, "id", 0));
            if (!c.has("villageId") && Views.home(s, me) != null) c.addProperty("villageId", lng(Views.home(s, me), "villageId", 0));
            c.addProperty("sales", 0);
            return obj("id", lng(s.t("commodity").insert(c), "id", 0));
        });
        s.on("base/commodity/update", r -> {
            long me = r.me();
            JsonObject c = s.t("commodity").byId(r.need("id"));
            if (c == null) throw Req.fail("商品不存在");
            if (!eq(c, "userId", me)) throw Req.fail("只能修改自己的商品");
            JsonObject ch = SocialApi.pick(r.p, COMMODITY);
            if (ch.has("oriAmount")) checkPrice(ch, "oriAmount");
            Table.merge(c, ch);
            return obj("id", lng(c, "id", 0));
        });
        s.on("base/commodity/delete", r -> { // the merchant deletes a product of their own
            JsonObject c = s.t("commodity").byId(r.need("id"));
            if (c == null || !Table.live(c) || !eq(c, "userId", r.me())) throw Req.fail("商品不存在");
            c.addProperty("delFlag", 1);
            return null;
        });
        s.on("base/collect/new/page", r -> { // favourites: the collected products themselves (CommodityPageListEntity)
            Table.Query q = r.q().eq("userId", r.me());
            List<JsonElement> l = new ArrayList<>();
            for (JsonObject c : q.run(s.t("collect"))) {
                JsonObject p = s.t("commodity").byId(lng(c, "commodityId", 0));
                if (p != null && Table.live(p)) l.add(s.out("commodity", p, r));
            }
            return Table.page(l, q.current, q.size);
        });
        // ---- cart ----
        s.on("extend/order/trolley", r -> scoped(s, r, "shopping/trolley", "userId"));
        s.on("base/shopping/address/page", r -> scoped(s, r, "shopping/address", "userId"));
        s.on("base/shopping/address/add", r -> { // a new address is in use (status 0), which the app's address page asks for
            if (!r.has("status")) r.p.addProperty("status", 0);
            return s.table("shopping/address", "add", r);
        });
        s.on("base/shop/statement/page", r -> scoped(s, r, "shop/statement", "userId"));
        s.on("base/order/page", r -> {
            Table.Query q = r.q();
            if (!q.has("merchant")) q.eq("userId", r.me());
            return Table.page(s.out("order", q.run(s.t("order")), r), q.current, q.size);
        });
        s.on("base/order/del", r -> {
            long me = r.me();
            JsonObject o = s.t("order").byId(r.need("id"));
            if (o == null || !eq(o, "userId", me)) throw Req.fail("订单不存在");
            o.addProperty("delFlag", 1);
            return null;
        });
        // ---- orders ----
        s.on("create/order/commodity", r -> {
            long me = r.me();
            JsonObject c = buyable(s, r.need("commodityId"), (int) r.lng("num", 1));
            JsonObject o = newOrder(s, me, c, (int) r.lng("num", 1), dec(c, "oriAmount"), 0, orderNo());
            return obj("id", lng(o, "id", 0), "orderNo", s(o, "orderNo"), "totalAmount", s(o, "totalAmount"));
        });
        s.on("extend/shopping/trolley/order/create", r -> {
            long me = r.me();
            JsonArray lines = lines(s, r.arr("commodityBoList"));
            BigDecimal total = BigDecimal.ZERO;
            for (JsonElement l : lines) total = total.add(dec(l.getAsJsonObject(), "totalAmount"));
            JsonObject pre = s.t("preorder").insert(obj("userId", me, "orderNo", orderNo(), "totalAmount", money(total), "commodityBoList", lines));
            JsonObject out = pre.deepCopy();
            out.remove("userId");
            return out;
        });
        s.on("extend/shopping/trolley/order/close", r -> {
            long me = r.me();
            String no = r.str("orderNo");
            JsonObject pre = no.isEmpty() ? null : s.t("preorder").first(p -> eq(p, "orderNo", no) && eq(p, "userId", me));
            String orderNo = pre != null ? no : orderNo();
            List<JsonObject> existing = s.t("order").where(o -> eq(o, "orderNo", orderNo) && eq(o, "userId", me));
            if (existing.isEmpty()) {
                JsonArray lines = pre != null ? pre.getAsJsonArray("commodityBoList") : lines(s, r.arr("commodityBoList"));
                if (lines.size() == 0) throw Req.fail("订单没有商品");
                for (JsonElement e : lines) {
                    JsonObject l = e.getAsJsonObject();
                    int num = (int) lng(l, "num", 1);
                    JsonObject c = buyable(s, lng(l, "commodityId", 0), num);
                    newOrder(s, me, c, num, dec(c, "oriAmount"), 0, orderNo).addProperty("orderType", 1);
                    s.t("shopping/trolley").remove(t -> eq(t, "userId", me) && eq(t, "commodityId", lng(c, "id", 0)));
                }
                existing = s.t("order").where(o -> eq(o, "orderNo", orderNo) && eq(o, "userId", me));
            }
            BigDecimal total = BigDecimal.ZERO;
            for (JsonObject o : existing) total = total.add(dec(o, "totalAmount"));
            return obj("orderNo", orderNo, "totalAmount", money(total), "id", lng(existing.get(0), "id", 0));
        });
        s.on("create/order/recharge", r -> {
            long me = r.me();
            int orderType = (int) r.lng("orderType", 0);
            JsonObject o = obj("userId", me, "orderNo", orderNo(), "orderType", orderType, "payType", r.str("payType"), "status", 0);
            if (orderType == 1) {
                int mt = (int) r.lng("memberType", -1);
                if (mt < 0 || mt > 2) throw Req.fail("会员类型不正确");
                o.addProperty("memberType", mt);
                o.addProperty("price", VIP_PRICE[mt]);
            } else {
                BigDecimal p = dec(r.p, "price");
                if (p.signum() <= 0) throw Req.fail("请输入正确的充值金额");
                o.addProperty("price", money(p));
            }
            s.t("recharge").insert(o);
            return obj("id", lng(o, "id", 0), "orderNo", s(o, "orderNo"), "totalAmount", s(o, "price"));
        });
        s.on("pay/paymentOrder", r -> pay(s, r));
        // ---- shipping ----
        s.on("base/tracking/new/add", r -> {
            long me = r.me();
            JsonObject o = s.t("order").byId(r.need("orderId"));
            if (o == null || !eq(o, "merchant", me)) throw Req.fail("订单不存在");
            if (!eq(o, "status", 2)) throw Req.fail("订单未支付，不能发货");
            if (!r.has("number")) throw Req.fail("请填写运单号");
            s.t("tracking").insert(obj("orderId", lng(o, "id", 0), "name", r.str("name"), "number", r.str("number")));
            o.addProperty("receivingStatus", 4);
            Views.notify(s, lng(o, "userId", 0), 8, me, "发货", lng(o, "id", 0), "订单 " + s(o, "orderNo") + " 已发货");
            return null;
        });
        s.on("base/tracking/affirm", r -> {
            JsonObject u = r.meRow();
            long me = lng(u, "id", 0);
            JsonObject o = s.t("order").byId(r.need("orderId"));
            if (o == null || !eq(o, "userId", me)) throw Req.fail("订单不存在");
            if (!eq(o, "status", 2)) throw Req.fail("订单未支付");
            if (eq(o, "receivingStatus", 1) || eq(o, "receivingStatus", 2)) throw Req.fail("订单已确认收货");
            checkPayPassword(u, r.str("payPassword"));
            o.addProperty("receivingStatus", 1);
            o.addProperty("status", 4);
            o.addProperty("receiveAt", Table.now());
            for (JsonObject st : s.t("shop/statement").where(x -> eq(x, "orderId", lng(o, "id", 0)) && eq(x, "status", 0))) {
                st.addProperty("status", 1);
                long seller = lng(st, "userId", 0);
                if (eq(o, "tradeType", 1)) continue;
                JsonObject w = Views.wallet(s, seller);
                w.addProperty("balance", money(dec(w, "balance").add(dec(st, "amount"))));
                Views.cash(s, seller, 0, dec(st, "amount"), "订单收入 " + s(o, "orderNo"));
            }
            return null;
        });
        s.on("express/query", r -> {
            String no = r.str("no");
            JsonObject t = s.t("tracking").first(x -> eq(x, "number", no));
            JsonArray list = new JsonArray();
            JsonObject res = obj("code", t == null ? "NOT_FOUND" : "OK", "msg", t == null ? "暂无物流信息" : "", "list", list);
            if (t != null) {
                JsonObject o = s.t("order").byId(lng(t, "orderId", 0));
                if (o != null && (eq(o, "receivingStatus", 1) || eq(o, "receivingStatus", 2)))
                    list.add(obj("time", s(o, "receiveAt"), "content", "已签收，感谢使用" + s(t, "name")));
                list.add(obj("time", s(t, "createAt"), "content", s(t, "name") + " 已揽收，运单号 " + no));
            }
            throw new Req.Fail("000000", res.toString()); // the app reads the courier trace from msg
        });
        // ---- group-buy ----
        s.on("group/purchase/sponsor", r -> {
            long me = r.me();
            JsonObject c = buyable(s, r.need("commodityId"), 1);
            if (lng(c, "spellGroupNumber", 0) < 2) throw Req.fail("该商品不支持拼团");
            if (running(s, lng(c, "id", 0), me) != null) throw Req.fail("您已发起该商品的拼团");
            JsonArray members = new JsonArray();
            members.add(me);
            JsonObject sp = s.t("sponsor").insert(obj("sponsorId", me, "commodityId", lng(c, "id", 0), "endTime",
                    System.currentTimeMillis() + GROUP_MS, "members", members, "status", 0));
            return sponsor(s, sp, r);
        });
        s.on("group/purchase/get/share/list", r -> {
            long cid = r.need("commodityId");
            JsonArray a = new JsonArray();
            for (JsonObject sp : s.t("sponsor").where(x -> eq(x, "commodityId", cid) && open(x))) a.add(sponsor(s, sp, r));
            return a;
        });
        s.on("group/purchase/get/activity", r -> {
            JsonObject sp = running(s, r.need("commodityId"), r.need("sponsorId"));
            return sp == null ? null : sponsor(s, sp, r);
        });
        s.on("group/purchase/join/share", r -> {
            long me = r.me();
            JsonObject sp = running(s, r.need("commodityId"), r.need("sponsorId"));
            if (sp == null) throw Req.fail("拼团已结束");
            JsonArray m = sp.getAsJsonArray("members");
            for (JsonElement e : m) if (e.getAsLong() == me) throw Req.fail("您已在该拼团中");
            JsonObject c = s.t("commodity").byId(lng(sp, "commodityId", 0));
            m.add(me);
            if (m.size() >= lng(c, "spellGroupNumber", 2)) {
                sp.addProperty("status", 1);
                for (JsonElement e : m) newOrder(s, e.getAsLong(), c, 1, dec(c, "spellGroupPrice"), 1, orderNo());
                for (JsonElement e : m) Views.notify(s, e.getAsLong(), 8, me, "拼团", lng(c, "id", 0), "拼团成功：" + s(c, "name") + "，请尽快付款");
            }
            return null;
        });
        s.on("group/purchase/get/my", r -> {
            long me = r.me();
            JsonArray a = new JsonArray();
            for (JsonObject sp : s.t("sponsor").where(ShopApi::open))
                for (JsonElement e : sp.getAsJsonArray("members"))
                    if (e.getAsLong() == me) a.add("sponsor:" + lng(sp, "id", 0) + ":" + lng(sp, "sponsorId", 0) + ":" + lng(sp, "commodityId", 0));
            return a;
        });
        // ---- shop, wallet ----
        FarmServer.Handler shopSave = r -> {
            long me = r.me();
            JsonObject v = SocialApi.pick(r.p, "name", "legalPersonName", "telPhone", "email", "address", "licenseUrl");
            if (s(v, "name").isEmpty() && !r.has("id")) throw Req.fail("请填写店铺名称");
            JsonObject shop = s.t("shop").first(x -> eq(x, "userId", me));
            if (shop == null) shop = s.t("shop").insert(obj("userId", me));
            Table.merge(shop, v);
            shop.addProperty("status", 0); // pending until reviewed

            return obj("id", lng(shop, "id", 0));
        };
        s.on("base/shop/add", shopSave);
        s.on("base/shop/update", shopSave);
        s.on("base/shop/statement/sum", r -> {
            long me = r.me();
            String from = r.str("startAt"), to = r.str("endAt"), st = r.str("status"), tt = r.str("tradeType");
            BigDecimal sum = BigDecimal.ZERO;
            for (JsonObject x : s.t("shop/statement").where(x -> eq(x, "userId", me) && (st.isEmpty() || eq(x, "status", st)) && (tt.isEmpty() || eq(x, "tradeType", tt))
                    && (from.isEmpty() || s(x, "createAt").compareTo(from) >= 0) && (to.isEmpty() || s(x, "createAt").compareTo(to) <= 0)))
                sum = sum.add(dec(x, "amount"));
            return obj("totalAmount", money(sum));
        });
        s.on("base/money/get", r -> {
            Views.wallet(s, AccountApi.me(r, r.q()));
            return s.table("money", "get", r);
        });
        s.on("create/order/withdraw", r -> {
            long me = r.me();
            BigDecimal amt = dec(r.p, "withdrawAmount");
            if (amt.signum() <= 0) throw Req.fail("请输入正确的提现金额");
            JsonObject w = Views.wallet(s, me);
            if (amt.compareTo(dec(w, "balance")) > 0) throw Req.fail("提现金额超出可提现余额");
            w.addProperty("balance", money(dec(w, "balance").subtract(amt)));
            w.addProperty("withdrawAmount", money(dec(w, "withdrawAmount").add(amt)));
            JsonObject o = s.t("withdraw/order").insert(obj("userId", me, "account", r.str("account"), "payType", r.str("payType"),
                    "withdrawAmount", money(amt), "status", 3, "orderNo", orderNo()));
            Views.cash(s, me, 0, amt.negate(), "提现");
            Views.notify(s, me, 9, me, "提现", lng(o, "id", 0), "提现申请已提交：" + money(amt) + " 元");
            return obj("id", lng(o, "id", 0));
        });
    }

    private static Object scoped(FarmServer s, Req r, String table, String key) {
        Table.Query q = r.q().eq(key, r.me());
        return Table.page(s.out(table, q.run(s.t(table)), r), q.current, q.size);
    }

    private static void checkPrice(JsonObject c, String k) {
        if (!s(c, k).matches("\\d+(\\.\\d{1,2})?")) throw Req.fail("价格格式不正确");
    }

    private static synchronized String orderNo() {
        return "FP" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", ++orderSeq % 10000);
    }

    private static JsonObject buyable(FarmServer s, long id, int num) {
        JsonObject c = s.t("commodity").byId(id);
        if (c == null || !Table.live(c) || !eq(c, "status", 0)) throw Req.fail("商品不存在或已下架");
        if (num <= 0) throw Req.fail("购买数量不正确");
        if (s(c, "quantity").matches("\\d+") && lng(c, "quantity", 0) < num) throw Req.fail("库存不足");
        return c;
    }

    private static JsonArray lines(FarmServer s, JsonArray in) {
        JsonArray out = new JsonArray();
        for (JsonElement e : in) {
            JsonObject l = e.getAsJsonObject();
            int num = (int) lng(l, "num", 1);
            JsonObject c = buyable(s, lng(l, "commodityId", 0), num);
            BigDecimal unit = dec(c, "oriAmount");
            out.add(obj("commodityId", lng(c, "id", 0), "num", num, "unitAmount", money(unit), "price", money(unit),
                    "totalAmount", money(unit.multiply(BigDecimal.valueOf(num))), "commodityName", s(c, "name"), "commodityIcon", s(c, "iconUrl"),
                    "storeUserId", lng(c, "userId", 0)));
        }
        if (out.size() == 0) throw Req.fail("请选择商品");
        return out;
    }

    private static JsonObject newOrder(FarmServer s, long buyer, JsonObject c, int num, BigDecimal unit, int type, String no) {
        BigDecimal total = unit.multiply(BigDecimal.valueOf(num));
        return s.t("order").insert(obj("orderNo", no, "userId", buyer, "merchant", lng(c, "userId", 0), "commodityId", lng(c, "id", 0),
                "number", num, "unitPrice", money(unit), "originalPrice", money(dec(c, "oriAmount").multiply(BigDecimal.valueOf(num))),
                "transactionPrice", money(total), "totalAmount", money(total), "tradeType", lng(c, "tradeType", 0), "type", type,
                "status", 0, "receivingStatus", 0, "evaluateStatus", 0, "orderType", 0));
    }

    private static void checkPayPassword(JsonObject u, String pwd) {
        if (s(u, "payPassword").isEmpty()) throw Req.fail("请先设置支付密码");
        if (!s(u, "payPassword").equals(pwd)) throw Req.fail("支付密码错误");
    }

    private static Object pay(FarmServer s, Req r) throws Exception {
        JsonObject u = r.meRow();
        long me = lng(u, "id", 0);
        String no = r.str("orderNo"), payType = r.str("payType");
        List<JsonObject> orders = s.t("order").where(o -> eq(o, "orderNo", no) && eq(o, "userId", me));
        JsonObject rc = s.t("recharge").first(o -> eq(o, "orderNo", no) && eq(o, "userId", me));
        if (orders.isEmpty() && rc == null) throw Req.fail("订单不存在");
        BigDecimal total = BigDecimal.ZERO;
        for (JsonObject o : orders) {
            if (eq(o, "status", 2) || lng(o, "status", 0) >= 4) throw Req.fail("订单已支付");
            total = total.add(dec(o, "totalAmount"));
        }
        if (rc != null) {
            if (eq(rc, "status", 2)) throw Req.fail("订单已支付");
            total = dec(rc, "price");
        }
        if (r.has("shoppingAddressId")) {
            JsonObject a = s.t("shopping/address").byId(r.need("shoppingAddressId"));
            if (a == null || !eq(a, "userId", me)) throw Req.fail("收货地址不存在");
            for (JsonObject o : orders) o.addProperty("shoppingAddressId", lng(a, "id", 0));
        }
        for (JsonObject o : orders) o.addProperty("payType", payType);
        if (rc != null) rc.addProperty("payType", payType);
        if (!"2".equals(payType)) {
            // Alipay / WeChat Pay: billing services that cannot be had; hand back the order info and leave the order unpaid.
            String nonce = UUID.randomUUID().toString().replace("-", ""), ts = String.valueOf(System.currentTimeMillis() / 1000);
            String biz = obj("out_trade_no", no, "total_amount", money(total), "subject", r.has("description") ? r.str("description") : "order",
                    "product_code", "QUICK_MSECURITY_PAY").toString();
            // The Alipay order string carries a fixed placeholder app_id, and its timestamp is
            // epoch seconds. Alipay's app-pay protocol expects a registered app id and a timestamp
            // formatted as yyyy-MM-dd HH:mm:ss.
            String unsigned = "app_id=YOUR_ALIPAY_APP_ID&biz_content=" + URLEncoder.encode(biz, "UTF-8")
                    + "&charset=utf-8&method=alipay.trade.app.pay&sign_type=RSA2&timestamp=" + ts + "&version=1.0";
            String prepay = "wx" + ts + sha(no + nonce).substring(0, 16);
            // Both signatures here are bare SHA-256 hex digests. The body's sign hashes the
            // unsigned string, whereas Alipay checks an RSA2 (SHA256withRSA) signature made with
            // the merchant's private key. The WeChat sign is an unkeyed hash, whereas WeChat Pay
            // requires the merchant key in its signature. Neither payment SDK would accept these
            // values.
            return obj("orderNo", no, "totalAmount", money(total), "body", unsigned + "&sign=" + sha(unsigned),
                    "appid", "YOUR_WX_APP_ID", "mchId", "YOUR_MCH_ID", "prepayId", prepay, "nonceStr", nonce, "timestamp", ts,
                    "sign", sha("appid=YOUR_WX_APP_ID&noncestr=" + nonce + "&prepayid=" + prepay + "&timestamp=" + ts).toUpperCase());
        }
        if (rc != null && eq(rc, "orderType", 0)) throw Req.fail("钱包充值请使用支付宝或微信支付");
        checkPayPassword(u, r.str("payPassword"));
        boolean points = "1".equals(r.str("type")) || (!orders.isEmpty() && eq(orders.get(0), "tradeType", 1));
        if (points) {
            if (BigDecimal.valueOf(lng(u, "integral", 0)).compareTo(total) < 0) throw Req.fail("积分不足");
            u.addProperty("integral", lng(u, "integral", 0) - total.longValue());
            Views.cash(s, me, 1, total.negate(), "积分兑换 " + no);
        } else {
            JsonObject w = Views.wallet(s, me);
            if (dec(w, "balance").compareTo(total) < 0) throw Req.fail("余额不足");
            w.addProperty("balance", money(dec(w, "balance").subtract(total)));
            Views.cash(s, me, 0, total.negate(), "订单支付 " + no);
        }
        String now = Table.now();
        for (JsonObject o : orders) {
            o.addProperty("status", 2);
            o.addProperty("receivingStatus", 0);
            o.addProperty("payAt", now);
            JsonObject c = s.t("commodity").byId(lng(o, "commodityId", 0));
            if (c != null) {
                if (s(c, "quantity").matches("\\d+")) c.addProperty("quantity", String.valueOf(Math.max(0, lng(c, "quantity", 0) - lng(o, "number", 1))));
                c.addProperty("sales", lng(c, "sales", 0) + lng(o, "number", 1));
            }
            long seller = lng(o, "merchant", 0);
            s.t("shop/statement").insert(obj("userId", seller, "orderId", lng(o, "id", 0), "amount", s(o, "totalAmount"), "status", 0,
                    "tradeType", lng(o, "tradeType", 0), "description", (c == null ? "" : s(c, "name")) + " ×" + lng(o, "number", 1)));
            Views.notify(s, seller, 8, me, "交易", lng(o, "id", 0), "新订单 " + no + " 已付款，请尽快发货");
        }
        if (rc != null) {
            rc.addProperty("status", 2);
            rc.addProperty("payAt", now);
            if (eq(rc, "orderType", 1)) vip(s, u, (int) lng(rc, "memberType", 0));
        }
        return obj("orderNo", no, "totalAmount", money(total));
    }

    static void vip(FarmServer s, JsonObject u, int memberType) throws Exception {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        java.util.Calendar c = java.util.Calendar.getInstance();
        if (Views.levelType(s, u) == 3) c.setTime(f.parse(s(u, "expiredTime")));
        c.add(java.util.Calendar.MONTH, VIP_MONTHS[Math.max(0, Math.min(2, memberType))]);
        u.addProperty("levelType", 3);
        u.addProperty("memberType", memberType);
        u.addProperty("expiredTime", f.format(c.getTime()));
    }

    private static JsonObject running(FarmServer s, long commodityId, long sponsorId) {
        return s.t("sponsor").first(x -> eq(x, "commodityId", commodityId) && eq(x, "sponsorId", sponsorId) && open(x));
    }

    private static boolean open(JsonObject sp) { return eq(sp, "status", 0) && lng(sp, "endTime", 0) > System.currentTimeMillis(); }

    private static JsonObject sponsor(FarmServer s, JsonObject sp, Req r) {
        JsonObject o = sp.deepCopy();
        o.addProperty("expireTime", Math.max(0, (lng(sp, "endTime", 0) - System.currentTimeMillis()) / 1000));
        List<JsonElement> users = new ArrayList<>();
        for (JsonElement e : sp.getAsJsonArray("members")) users.add(s.out("user", s.t("user").byId(e.getAsLong()), r));
        o.add("userMessageList", s.arr(users));
        JsonObject c = s.t("commodity").byId(lng(sp, "commodityId", 0));
        if (c != null) o.addProperty("spellGroupNumber", lng(c, "spellGroupNumber", 0));
        return o;
    }

    private static String sha(String v) throws Exception {
        StringBuilder b = new StringBuilder();
        for (byte x : MessageDigest.getInstance("SHA-256").digest(v.getBytes(StandardCharsets.UTF_8))) b.append(String.format("%02x", x));
        return b.toString();
    }
}
