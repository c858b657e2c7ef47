package stubserver;

import com.google.gson.JsonObject;

/** Test-only view into the server replacement's state: the SMS code it "sent", and rows a test prepares. */
public final class ServerAccess {
    private ServerAccess() {
    }

    public static String smsCode(FarmServer s, String phone, String type) {
        String[] c = s.sms.get(phone + "|" + type);
        return c == null ? null : c[0];
    }

    public static Table table(FarmServer s, String name) {
        return s.t(name);
    }

    public static JsonObject first(FarmServer s, String table, String field, Object value) {
        return s.t(table).first(x -> Table.normS(String.valueOf(value)).equals(Table.norm(x.get(field))));
    }

    /** An admin approves the user's shop (status 1). */
    public static void approveShop(FarmServer s, long userId) {
        synchronized (s) { s.t("shop").first(x -> Table.eq(x, "userId", userId)).addProperty("status", 1); }
    }

    /** An admin reviews the user's shop: 1 approved, 2 rejected. */
    public static void reviewShop(FarmServer s, long userId, int status) {
        synchronized (s) { s.t("shop").first(x -> Table.eq(x, "userId", userId)).addProperty("status", status); }
    }

    /** A paid recharge: adds amount to the user's wallet balance. */
    public static void creditWallet(FarmServer s, long userId, String amount) {
        synchronized (s) {
            JsonObject w = Views.wallet(s, userId);
            w.addProperty("balance", Table.money(Table.dec(w, "balance").add(new java.math.BigDecimal(amount))));
            Views.cash(s, userId, 0, new java.math.BigDecimal(amount), "充值");
        }
    }

    /** Points the server's rules would award (sign-in, shares), credited at once. */
    public static void addPoints(FarmServer s, long userId, int points) {
        synchronized (s) { Views.addIntegral(s, userId, points, "积分奖励"); }
    }

    /** Copies of a table's live rows that match all field=value pairs. */
    public static java.util.List<JsonObject> rows(FarmServer s, String table, Object... fieldValues) {
        synchronized (s) {
            java.util.List<JsonObject> out = new java.util.ArrayList<>();
            for (JsonObject o : s.t(table).where(x -> {
                for (int i = 0; i + 1 < fieldValues.length; i += 2) if (!Table.eq(x, (String) fieldValues[i], fieldValues[i + 1])) return false;
                return true;
            })) out.add(o.deepCopy());
            return out;
        }
    }

    /** An admin publishes a newer app version; withdrawVersion takes it back (other tests expect none). */
    public static JsonObject publishVersion(FarmServer s, long code, String name, String path) {
        synchronized (s) {
            return s.t("version").insert(Table.obj("type", 0, "versionCode", code, "version", name, "path", path, "description", "新功能", "isCompulsive", 0));
        }
    }

    public static void withdrawVersion(FarmServer s, JsonObject v) {
        synchronized (s) { s.t("version").remove(x -> x == v); }
    }

    /** An admin's system notice (type 4) to the user. */
    public static void systemNotice(FarmServer s, long userId, String action, String content) {
        synchronized (s) { Views.notify(s, userId, 4, 0, action, 0, content); }
    }
}
