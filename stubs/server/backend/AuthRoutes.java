package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Random;

/**
 * Session endpoints of the shop's backend stand-in: an SMS code for a phone, and logging in with
 * it. No SMS is sent: the code is printed, and tests read it with {@link #code}. A phone listed in
 * bannedPhones is refused both with the message "10500,reason".
 */
class AuthRoutes {

    private static final Random RANDOM = new Random();

    static void register(ShopServer s) {
        // SmsEntity: the id of the message the login screen sends back with the code
        s.get("/auth/sms/{mobile}", call -> {
            refuseBanned(s, call.path("mobile"));
            JsonObject sms = new JsonObject();
            sms.addProperty("messageId", s.newId());
            sms.addProperty("mobile", call.path("mobile"));
            sms.addProperty("code", String.format("%06d", RANDOM.nextInt(1000000)));
            s.list("smsCodes").add(sms);
            System.out.println("SMS to " + call.path("mobile") + ": " + sms.get("code").getAsString());
            JsonObject out = new JsonObject();
            out.addProperty("messageId", sms.get("messageId").getAsString());
            return out;
        });
        // LoginEntity; the user is created on the first login of the phone
        s.post("/auth/sms/login", call -> {
            String mobile = call.body("mobile") != null ? call.body("mobile") : call.body("phone");
            refuseBanned(s, mobile);
            String sent = code(s, mobile);
            if (sent == null || !sent.equals(call.body("code"))) {
                throw new ShopServer.Failure(400, "验证码错误");
            }
            JsonObject user = s.where("users", "phone", mobile).stream().findFirst().orElse(null);
            if (user == null) {
                user = new JsonObject();
                user.addProperty("id", s.newId());
                user.addProperty("phone", mobile);
                user.addProperty("nickname", "用户" + mobile.substring(Math.max(0, mobile.length() - 4)));
                user.addProperty("fund", 0);
                user.addProperty("shell", 0);
                s.list("users").add(user);
            }
            JsonObject out = new JsonObject();
            out.addProperty("userId", user.get("id").getAsString());
            out.addProperty("nickname", user.get("nickname").getAsString());
            out.addProperty("accessToken", s.openSession(user.get("id").getAsString()));
            return out;
        });
        // CheckExistEntity: whether the phone belongs to a user already
        s.post("/check/{mobile}", call -> {
            JsonObject out = new JsonObject();
            out.addProperty("exist", !s.where("users", "phone", call.path("mobile")).isEmpty());
            return out;
        });
    }

    private static void refuseBanned(ShopServer s, String mobile) {
        List<JsonObject> bans = s.where("bannedPhones", "phone", mobile);
        if (!bans.isEmpty()) {
            throw new ShopServer.Failure(403, "10500," + bans.get(0).get("reason").getAsString());
        }
    }

    /** The last code sent to the phone, or null. */
    static String code(ShopServer s, String mobile) {
        String code = null;
        for (JsonElement e : s.list("smsCodes")) {
            if (e.getAsJsonObject().get("mobile").getAsString().equals(mobile)) {
                code = e.getAsJsonObject().get("code").getAsString();
            }
        }
        return code;
    }
}
