package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Draw endpoints of the shop's backend stand-in for the draw goods detail and the period detail
 * screens: goods detail, market value, periods in progress, a period's status and winner,
 * joining a period or starting a new one, join and win records.
 * Rules (as WishRoutes'): a period of a draw goods holds totalNumber numbers, 10000001 upwards,
 * handed out in order at one 云朵 (the user's shell) each; a join takes the next numbers and
 * lowers what remains. A period takes joins until its selecting time, periodTime minutes
 * (default 3) after its createTime (epoch ms); two minutes later it is drawn at its next read:
 * the spliced market value of the selecting minute, modulo the numbers handed out, picks the
 * winning number. The seed gives createTime relative to the start in seconds (createIn).
 */
class DrawRoutes {

    static final long FIRST_NUMBER = 10000001L;

    static void register(ShopServer s) {
        long now = now();
        for (String list : new String[]{"periods", "drawRecords"}) {
            for (JsonObject o : ProductRoutes.all(s.list(list))) {
                if (o.has("createIn")) {
                    o.addProperty("createTime", (now + o.get("createIn").getAsLong()) * 1000L);
                }
            }
        }
        // DrawProductDetailBean: the goods' thumb stands in for the image lists the seed lacks.
        // Register after the routes of fixed paths under /draw/goods/ (the first match answers).
        s.get("/draw/goods/{id}", call -> {
            JsonObject goods = s.find("drawGoods", call.path("id")).deepCopy();
            for (String list : new String[]{"carouselImgThumbList", "detailImgThumbList", "detailImgList"}) {
                if (!goods.has(list)) {
                    JsonArray images = new JsonArray();
                    images.add(goods.get("thumb"));
                    goods.add(list, images);
                }
            }
            return goods;
        });
        // CurrentHighAndLowValueEntity of the current minute
        s.get("/draw/huobi", call -> {
            JsonObject value = kline(now() / 60 * 60);
            value.addProperty("sysTime", now());
            return value;
        });
        // DrawJoiningListEntity: the goods' undrawn periods
        ShopServer.Handler inProgress = call -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject p : s.where("periods", "goodsId", call.query("goodsId"))) {
                if (drawIfDue(s, p).get("status").getAsInt() == 0) {
                    rows.add(periodRow(s, p));
                }
            }
            return call.page(rows);
        };
        s.get("/draw/period/inProgress", inProgress);
        s.get("/draw/period/inProgressAuth", inProgress);
        // DrawStatusEntity; with a session it tells whether the user joined
        s.get("/draw/period", call -> status(s, period(s, call.query("periodId")), null));
        s.get("/draw/periodAuth", call -> status(s, period(s, call.query("periodId")), call.userId()));
        // DrawWinnerEntity
        s.get("/draw/period/won", call -> {
            JsonObject p = period(s, call.query("periodId"));
            if (!p.has("winnerRecordId")) {
                throw new ShopServer.Failure(404, "暂无中奖者");
            }
            JsonObject record = s.find("drawRecords", p.get("winnerRecordId").getAsString());
            JsonObject winner = userRow(s, record.get("userId").getAsString());
            winner.add("userId", record.get("userId"));
            winner.add("windingNmuber", p.get("windingNmuber"));
            winner.addProperty("createTime", format(p.get("createTime").getAsLong() / 1000L));
            winner.addProperty("selectingTime", format(selecting(p)));
            winner.addProperty("buyAmount", count(s, p, record.get("userId").getAsString()));
            return winner;
        });
        // CurrentUserWinBean
        s.get("/draw/period/record/currentUserWon", call -> {
            JsonObject p = period(s, call.query("periodId"));
            JsonObject won = new JsonObject();
            won.addProperty("lottery", p.has("winnerRecordId") && s.find("drawRecords",
                    p.get("winnerRecordId").getAsString()).get("userId").getAsString().equals(call.userId()));
            return won;
        });
        // StartDrawEntity: a new period of the goods, drawn periodTime minutes on, joined at once
        s.post("/draw/start", call -> {
            JsonObject user = call.user();
            JsonObject goods = s.find("drawGoods", call.body("goodsId"));
            int cycle = 0;
            for (JsonObject p : s.where("periods", "goodsId", goods.get("id").getAsString())) {
                cycle = Math.max(cycle, p.get("cycle").getAsInt());
            }
            JsonObject p = new JsonObject();
            p.addProperty("id", s.newId());
            p.add("goodsId", goods.get("id"));
            p.addProperty("cycle", String.valueOf(cycle + 1));
            p.add("amount", goods.get("totalNumber"));
            p.add("rmaining", goods.get("totalNumber"));
            p.addProperty("status", 0);
            p.addProperty("createTime", System.currentTimeMillis());
            p.addProperty("periodTime", call.body("periodTime"));
            JsonObject result = join(s, user, p, Integer.parseInt(call.body("number")));
            s.list("periods").add(p);
            return result;
        });
        // StartDrawEntity: more numbers of an open period
        s.post("/draw/join", call -> join(s, call.user(), period(s, call.body("periodId")),
                Integer.parseInt(call.body("number"))));
        // DrawGoodRecordListEntity: the joins of a goods or of one period, newest first
        s.get("/draw/records", call -> call.page(recordRows(s, "goodsId", call.query("goodsId"))));
        s.get("/draw/period/records", call -> call.page(recordRows(s, "periodId", call.query("periodId"))));
        // List<DrawNumberListEntity>: the numbers of one of the user's joins
        s.get("/draw/recordDetail", call -> {
            JsonArray rows = new JsonArray();
            for (JsonElement number : call.own("drawRecords", call.query("drawRecordId")).getAsJsonArray("numbers")) {
                JsonObject row = new JsonObject();
                row.add("number", number);
                rows.add(row);
            }
            return rows;
        });
        // DrawWinRecordListEntity: the goods' drawn periods with a winner, newest first
        s.get("/draw/wonRecords", call -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject p : s.where("periods", "goodsId", call.query("goodsId"))) {
                if (drawIfDue(s, p).has("winnerRecordId")) {
                    String userId = s.find("drawRecords", p.get("winnerRecordId").getAsString()).get("userId").getAsString();
                    JsonObject row = userRow(s, userId);
                    row.add("cycle", p.get("cycle"));
                    row.addProperty("selectingTime", selecting(p));
                    row.add("windingNumber", p.get("windingNmuber"));
                    row.addProperty("amount", count(s, p, userId));
                    rows.add(0, row);
                }
            }
            return call.page(rows);
        });
    }

    static long now() {
        return System.currentTimeMillis() / 1000L;
    }

    static String format(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(seconds * 1000L));
    }

    /** The period as a BeingFoughtCenterBean: its goods, counts and the end of its joins (ms). */
    static JsonObject periodRow(ShopServer s, JsonObject p) {
        JsonObject goods = s.find("drawGoods", p.get("goodsId").getAsString());
        JsonObject row = new JsonObject();
        row.add("id", p.get("id"));
        row.add("goodsId", p.get("goodsId"));
        row.add("goodsName", goods.get("name"));
        row.add("goodsThumbUrl", goods.get("thumb"));
        row.add("cycle", p.get("cycle"));
        row.add("amount", p.get("amount"));
        row.add("remaining", p.get("rmaining"));
        row.addProperty("endTime", selecting(p) * 1000L);
        return row;
    }

    /** The selecting time of the period, in epoch seconds. */
    static long selecting(JsonObject p) {
        long minutes = p.has("periodTime") && !p.get("periodTime").isJsonNull() ? p.get("periodTime").getAsLong() : 3;
        return p.get("createTime").getAsLong() / 1000L + minutes * 60;
    }

    /** Whether the period still takes joins: undrawn, before its selecting time. */
    static boolean open(JsonObject p) {
        return p.get("status").getAsInt() == 0 && now() < selecting(p);
    }

    /** The period, drawn first when its time has come. */
    static JsonObject period(ShopServer s, String id) {
        return drawIfDue(s, s.find("periods", id));
    }

    static JsonObject drawIfDue(ShopServer s, JsonObject p) {
        if (p.get("status").getAsInt() == 0 && now() >= selecting(p) + 120) {
            JsonObject kline = kline(selecting(p) / 60 * 60);
            p.add("huobiKline", kline);
            long sold = p.get("amount").getAsInt() - p.get("rmaining").getAsInt();
            if (sold > 0) {
                String number = String.valueOf(FIRST_NUMBER + Long.parseLong(kline.get("value").getAsString()) % sold);
                p.addProperty("windingNmuber", number);
                for (JsonObject r : s.where("drawRecords", "periodId", p.get("id").getAsString())) {
                    if (r.getAsJsonArray("numbers").contains(new JsonPrimitive(number))) {
                        p.add("winnerRecordId", r.get("id"));
                    }
                }
            }
            p.addProperty("status", 1);
        }
        return p;
    }

    /**
     * The market's high and low of the minute starting at the epoch second, and their digits
     * spliced: a value that is the same for every read of that minute.
     */
    static JsonObject kline(long minute) {
        long cents = 4300000 + minute / 60 * 7919 % 100000;
        long low = cents - minute / 60 % 5000;
        JsonObject kline = new JsonObject();
        kline.addProperty("highValue", cents / 100 + "." + String.format("%02d", cents % 100));
        kline.addProperty("lowValue", low / 100 + "." + String.format("%02d", low % 100));
        kline.addProperty("value", String.valueOf(cents) + low);
        return kline;
    }

    static JsonObject status(ShopServer s, JsonObject p, String userId) {
        JsonObject status = p.deepCopy();
        status.addProperty("createTime", p.get("createTime").getAsLong() / 1000L);
        status.addProperty("selectingTime", selecting(p));
        status.addProperty("currentTime", now());
        status.addProperty("currentUserJoin", userId != null && count(s, p, userId) > 0);
        return status;
    }

    /** Hands out the next numbers of the period to the user for his 云朵. */
    static JsonObject join(ShopServer s, JsonObject user, JsonObject p, int number) {
        JsonObject goods = s.find("drawGoods", p.get("goodsId").getAsString());
        int remaining = p.get("rmaining").getAsInt();
        if (!open(p)) {
            throw new ShopServer.Failure(400, "本期已截止");
        }
        if (number < goods.get("saleCondition").getAsInt()) {
            throw new ShopServer.Failure(400, "购买数量至少为" + goods.get("saleCondition").getAsInt() + "个");
        }
        if (number > remaining) {
            throw new ShopServer.Failure(400, "剩余号码不足");
        }
        if (user.get("shell").getAsInt() < number) {
            throw new ShopServer.Failure(400, "云朵不足");
        }
        user.addProperty("shell", user.get("shell").getAsInt() - number);
        return take(s, user, p, number);
    }

    /** Gives the user the next numbers of the period and records them; a StartDrawEntity. */
    static JsonObject take(ShopServer s, JsonObject user, JsonObject p, int number) {
        JsonObject goods = s.find("drawGoods", p.get("goodsId").getAsString());
        int remaining = p.get("rmaining").getAsInt();
        JsonArray numbers = new JsonArray();
        for (int i = 0; i < number; i++) {
            numbers.add(String.valueOf(FIRST_NUMBER + p.get("amount").getAsInt() - remaining + i));
        }
        p.addProperty("rmaining", remaining - number);
        JsonObject record = new JsonObject();
        record.addProperty("id", s.newId());
        record.add("userId", user.get("id"));
        record.add("periodId", p.get("id"));
        record.add("goodsId", p.get("goodsId"));
        record.add("numbers", numbers);
        record.addProperty("createTime", System.currentTimeMillis());
        s.list("drawRecords").add(record);

        JsonObject result = new JsonObject();
        result.add("numbers", numbers);
        result.add("periodId", p.get("id"));
        result.add("cycle", p.get("cycle"));
        result.add("goodsId", p.get("goodsId"));
        result.add("recordId", record.get("id"));
        result.addProperty("lotteryTime", format(selecting(p)));
        result.add("periodTime", p.get("periodTime"));
        result.add("saleCondition", goods.get("saleCondition"));
        result.add("totalNumber", p.get("amount"));
        result.add("remainNumber", p.get("rmaining"));
        return result;
    }

    /** How many numbers of the period the user holds. */
    static int count(ShopServer s, JsonObject p, String userId) {
        int count = 0;
        for (JsonObject r : s.where("drawRecords", "periodId", p.get("id").getAsString())) {
            if (r.get("userId").getAsString().equals(userId)) {
                count += r.getAsJsonArray("numbers").size();
            }
        }
        return count;
    }

    /** The user as the records show him: name, avatar, place and VIP level. */
    static JsonObject userRow(ShopServer s, String userId) {
        JsonObject user = s.find("users", userId);
        JsonObject row = new JsonObject();
        row.add("nickName", user.get("nickname"));
        for (String field : new String[]{"avatar", "province", "city", "level", "tag", "circle"}) {
            if (user.has(field)) {
                row.add(field, user.get(field));
            }
        }
        return row;
    }

    /**
     * The joins as the records show them, newest first; a join without a time has its period's.
     * Records seeded without a period (MineRoutes' draw records) are left out.
     */
    static List<JsonObject> recordRows(ShopServer s, String field, String value) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject r : s.where("drawRecords", field, value)) {
            if (!r.has("periodId")) {
                continue;
            }
            JsonObject p = s.find("periods", r.get("periodId").getAsString());
            JsonObject row = userRow(s, r.get("userId").getAsString());
            row.add("time", (r.has("createTime") ? r : p).get("createTime"));
            row.addProperty("createTime", format(row.get("time").getAsLong() / 1000L));
            row.addProperty("amount", r.getAsJsonArray("numbers").size());
            row.add("cycle", p.get("cycle"));
            rows.add(row);
        }
        rows.sort(Comparator.comparingLong((JsonObject r) -> r.get("time").getAsLong()).reversed());
        return rows;
    }
}
