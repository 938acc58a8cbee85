package backend;

import java.util.List;
import java.util.Map;

/** Test side of the backend stand-in: what only tests may do to it (the server itself never pays an order). */
public final class TestBackend {

    private TestBackend() {
    }

    /** Marks an order paid and gives its user a month of VIP; false for an unknown order. */
    public static boolean markPaid(StubServer server, String orderSn) {
        Accounts accounts = server.accounts;
        synchronized (accounts) {
            Map<String, Object> order = orderSn == null ? null : accounts.orders.get(orderSn);
            if (order == null) return false;
            order.put("state", 1);
            Map<String, Object> user = accounts.byToken((String) order.get("token"));
            if (user != null) {
                user.put("vip", 1);
                user.put("vip_duration", Catalogue.num(user.get("vip_duration")) + 1);
                if (Catalogue.num(user.get("vip_duration")) == 1) user.put("expire_time", System.currentTimeMillis());
            }
            return true;
        }
    }

    /** The catalogue's media types, for a test that adds one that no title has. */
    public static List<Map<String, Object>> types(StubServer server) {
        return server.catalogue.types;
    }

    /** Sets the notice of /system/check (SystemCheck.SystemInfoEntity fields), or removes it with null. */
    public static void setNotice(StubServer server, Map<String, Object> notice) {
        if (notice == null) server.app.remove("notice");
        else server.app.put("notice", notice);
    }
}
