package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * Personal endpoints of the shop's backend stand-in: the user's profile (users, plus the extra
 * fields in "profiles": region, level, proxy, privacy flags, nickname review) read and changed,
 * the avatar upload, the counts of orders and draw records (the amounts: WealthRoutes), a user's
 * public profile page with its latest draws, shares and quizzes, and a proxy sending shells to
 * another user. A changed nickname is stored and goes under review (nicknameAuditStatus 0).
 */
class MineRoutes {

    static void register(ShopServer s) {
        // PersonalInfoBean
        s.get("/personal", call -> {
            JsonObject user = call.user();
            JsonObject profile = profile(s, user);
            JsonObject out = new JsonObject();
            out.add("id", user.get("id"));
            out.add("nickname", user.get("nickname"));
            out.addProperty("gender", user.has("gender") ? user.get("gender").getAsInt() : 2);
            out.add("mobile", user.get("phone"));
            out.add("avatar", user.get("avatar"));
            for (String field : new String[]{"province", "city", "level", "tag", "circle", "nicknameAuditStatus", "nicknameAuditDesc"}) {
                out.add(field, profile.get(field));
            }
            out.addProperty("proxyUser", profile.has("proxy") && profile.get("proxy").getAsBoolean());
            return out;
        });
        // Fields not sent stay as they are
        s.put("/personal", call -> {
            JsonObject user = call.user();
            JsonObject profile = profile(s, user);
            String nickname = call.body("nickname");
            if (nickname != null && !nickname.equals(user.get("nickname").getAsString())) {
                if (nickname.trim().isEmpty() || nickname.length() > 15) {
                    throw new ShopServer.Failure(400, "昵称须为1到15个字");
                }
                user.addProperty("nickname", nickname);
                profile.addProperty("nicknameAuditStatus", 0);
            }
            if (call.body("gender") != null) {
                user.addProperty("gender", Integer.parseInt(call.body("gender")));
            }
            for (String field : new String[]{"province", "city"}) {
                if (call.body(field) != null) {
                    profile.addProperty(field, call.body(field));
                }
            }
            return ShopServer.ok();
        });
        // A multipart form with the image in part "file"; the image is not kept, only a new address
        s.post("/personal/avatar", call -> {
            JsonObject user = call.user();
            if (!call.text.contains("name=\"file\"; filename=")) {
                throw new ShopServer.Failure(400, "请选择图片");
            }
            user.addProperty("avatar", "{server}img/avatar" + user.get("id").getAsString() + "_" + s.newId() + ".jpg");
            return ShopServer.ok();
        });
        // OrderRecordCountBean: orders unpaid, paid (to ship), shipped
        s.get("/personal/orders/count", call -> {
            String userId = call.userId();
            JsonObject out = new JsonObject();
            out.addProperty("unPay", s.where("orders", "userId", userId).stream().filter(o -> o.get("status").getAsInt() == 0).count());
            out.addProperty("unDeliver", s.where("orders", "userId", userId).stream().filter(o -> o.get("status").getAsInt() == 1).count());
            out.addProperty("send", s.where("orders", "userId", userId).stream().filter(o -> o.get("status").getAsInt() == 2).count());
            return out;
        });
        // DrawRecordCountBean: draw records by status
        s.get("/personal/drawrecords/count", call -> {
            String userId = call.userId();
            JsonObject out = new JsonObject();
            String[] names = {"one", "two", "three", "four"};
            for (int status = 1; status <= 4; status++) {
                int st = status;
                out.addProperty(names[status - 1], s.where("drawRecords", "userId", userId).stream().filter(r -> status(r) == st).count());
            }
            return out;
        });
        // UserProfileEntity of the user asked for, or of the caller
        s.get("/personal/quizInfo", call -> {
            JsonObject user = call.query("userId") != null ? s.find("users", call.query("userId")) : call.user();
            String userId = user.get("id").getAsString();
            JsonObject profile = profile(s, user);
            JsonObject out = new JsonObject();
            for (String field : new String[]{"isShareHide", "isDrawHide", "isQuizHide", "isDrawWinHide", "dailyCostRankCount", "tag", "circle"}) {
                out.add(field, profile.get(field));
            }
            out.add("nickName", user.get("nickname"));
            out.add("avatar", user.get("avatar"));
            out.add("userLevel", profile.get("level"));
            out.addProperty("winDrawCount", s.where("drawRecords", "userId", userId).stream().filter(r -> status(r) >= 2).count());
            int plus = 0;
            for (JsonObject r : s.where("shellRecords", "userId", userId)) {
                plus += Math.max(0, r.get("amount").getAsInt());
            }
            out.addProperty("plusBeikeSum", String.valueOf(plus));
            return out;
        });
        // CheckIsProxyEntity of the caller
        s.get("/personal/isProxy", call -> {
            JsonObject out = new JsonObject();
            JsonObject profile = profile(s, call.user());
            out.addProperty("proxy", profile.has("proxy") && profile.get("proxy").getAsBoolean());
            return out;
        });
        // A proxy sends a whole number of its shells to another user
        s.post("/personal/giveBeike", call -> {
            JsonObject user = call.user();
            JsonObject to = s.find("users", call.body("userId"));
            if (!profile(s, user).has("proxy") || !profile(s, user).get("proxy").getAsBoolean()) {
                throw new ShopServer.Failure(400, "无赠送权限");
            }
            int amount;
            try {
                amount = Integer.parseInt(call.body("amount"));
            } catch (NumberFormatException e) {
                throw new ShopServer.Failure(400, "请输入赠送数量");
            }
            if (amount <= 0 || amount > user.get("shell").getAsInt() || to == user) {
                throw new ShopServer.Failure(400, amount <= 0 || to == user ? "赠送数量有误" : "云朵不足");
            }
            user.addProperty("shell", user.get("shell").getAsInt() - amount);
            to.addProperty("shell", to.get("shell").getAsInt() + amount);
            shellRecord(s, user, -amount, "gift");
            shellRecord(s, to, amount, "gift");
            return ShopServer.ok();
        });
        // Pages of a user's (or the caller's) latest quizzes (with the win rate), shares and draws
        s.get("/personal/latestQuiz", call -> {
            List<JsonObject> quizzes = s.where("quizzes", "userId", userOf(call));
            long wins = quizzes.stream().filter(q -> q.get("win").getAsBoolean()).count();
            JsonObject page = call.page(quizzes);
            page.addProperty("winRate", quizzes.isEmpty() ? "0%" : wins * 100 / quizzes.size() + "%");
            return page;
        });
        s.get("/personal/latestDrawShare", call -> call.page(withGoodsName(s, s.where("drawShares", "userId", userOf(call)))));
        // each with the count of numbers taken
        s.get("/personal/latestDraw", call -> {
            List<JsonObject> draws = withGoodsName(s, s.where("drawRecords", "userId", userOf(call)));
            draws.forEach(d -> d.addProperty("count", d.getAsJsonArray("numbers").size()));
            return call.page(draws);
        });
    }

    /** The extra profile fields of the user, created empty when there are none. */
    private static JsonObject profile(ShopServer s, JsonObject user) {
        String id = user.get("id").getAsString();
        for (JsonElement e : s.list("profiles")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        JsonObject profile = new JsonObject();
        profile.addProperty("id", id);
        profile.addProperty("level", 0);
        profile.addProperty("nicknameAuditStatus", 1);
        s.list("profiles").add(profile);
        return profile;
    }

    /** Copies of the draw records or shares, each with the name of its draw goods. */
    private static List<JsonObject> withGoodsName(ShopServer s, List<JsonObject> items) {
        items.replaceAll(item -> {
            JsonObject copy = item.deepCopy();
            copy.add("goodsName", s.find("drawGoods", item.get("goodsId").getAsString()).get("name"));
            return copy;
        });
        return items;
    }

    /** A draw record's status: 1 to be drawn (a draw just joined has none yet), 2 won, 3 to exchange, 4 to share. */
    private static int status(JsonObject record) {
        return record.has("status") ? record.get("status").getAsInt() : 1;
    }

    private static String userOf(ShopServer.Call call) {
        return call.query("userId") != null ? call.query("userId") : call.userId();
    }

    private static void shellRecord(ShopServer s, JsonObject user, int amount, String type) {
        s.list("shellRecords").add(WealthRoutes.record(s, user, amount, type));
    }
}
