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
}
