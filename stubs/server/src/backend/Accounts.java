// Backend stand-in: sign-in, billing and ad state of the stub server (orders stay unpaid, ads unwatched).
package backend;

import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import static backend.Json.obj;

final class Accounts {
    private final SecureRandom random = new SecureRandom();
    private final AtomicInteger serial = new AtomicInteger();
    /** login code -> token, "" while the code is not confirmed yet */
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    /** token -> UserEntity fields */
    private final Map<String, Map<String, Object>> users = new ConcurrentHashMap<>();
    /** orderSn -> order fields */
    final Map<String, Map<String, Object>> orders = new ConcurrentHashMap<>();
    /** ad scene -> ad type */
    private final Map<String, String> scenes = new ConcurrentHashMap<>();
    private final String base;

    Accounts(String base) {
        this.base = base;
    }

    String newCode() {
        StringBuilder b = new StringBuilder(String.valueOf(System.currentTimeMillis()));
        for (int k = 0; k < 5; k++) b.append("abcdefghijkmnpqrstuvwxyz23456789".charAt(random.nextInt(32)));
        return b.toString();
    }

    /** Confirms a login code on the web login page: the code gets a user (a new one unless it was confirmed before). */
    synchronized Map<String, Object> confirm(String code, String nickname) {
        String token = codes.get(code);
        if (token != null && !token.isEmpty() && users.containsKey(token)) return users.get(token);
        token = Long.toHexString(random.nextLong() & Long.MAX_VALUE) + Integer.toHexString(serial.incrementAndGet());
        String name = nickname == null || nickname.trim().isEmpty() ? "影迷" + code.substring(Math.max(0, code.length() - 4)) : nickname.trim();
        Map<String, Object> user = obj("token", token, "nickname", name, "phone", "", "avatar", base + "/img/avatar/" + token + ".png",
                "vip", 0, "vip_duration", 0, "expire_time", 0L);
        users.put(token, user);
        codes.put(code, token);
        return user;
    }

    /** The user of a confirmed code, or null while nobody has confirmed it. */
    Map<String, Object> byCode(String code) {
        String token = code == null ? null : codes.get(code);
        return token == null || token.isEmpty() ? null : users.get(token);
    }

    Map<String, Object> byToken(String token) {
        return token == null ? null : users.get(token);
    }

    void logout(String token) {
        if (token != null) users.remove(token);
    }

    Map<String, Object> bindPhone(String token, String phone) {
        Map<String, Object> user = byToken(token);
        if (user != null) user.put("phone", phone);
        return user;
    }

    Map<String, Object> createOrder(String token, String did) {
        String orderSn = "SN" + System.currentTimeMillis() + serial.incrementAndGet();
        orders.put(orderSn, obj("orderSn", orderSn, "token", token, "did", did, "state", 0));
        return obj("payEntry", "H5", "payType", "wxpay", "codeUrl", base + "/view/pay?orderSn=" + orderSn, "orderSn", orderSn);
    }

    /** OrderInfoEntity, or null for an unknown order. */
    Map<String, Object> orderInfo(String orderSn) {
        Map<String, Object> order = orderSn == null ? null : orders.get(orderSn);
        return order == null ? null : obj("orderSn", orderSn, "state", order.get("state"));
    }

    String newScene(String type) {
        String scene = "AD" + System.currentTimeMillis() + serial.incrementAndGet();
        scenes.put(scene, type == null ? "" : type);
        return scene;
    }

    boolean knownScene(String scene) {
        return scene != null && scenes.containsKey(scene);
    }
}
