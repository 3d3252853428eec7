package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Wish list and after-join endpoints of the shop's backend stand-in: my wishes (list, add,
 * delete), draws started for several goods at once, more numbers in periods already joined, and
 * the winners' share posts. A number costs the user one 云朵 (shell); a draw period of a goods
 * holds its totalNumber numbers, given out in order from 10000001.
 */
class WishRoutes {

    static void register(ShopServer s) {
        // MyWishListEntity: {content: [{id, goods}]}
        s.get("/wishlist", call -> {
            List<JsonObject> wishes = new ArrayList<>();
            for (JsonObject w : s.where("wishlist", "userId", call.userId())) {
                JsonObject wish = new JsonObject();
                wish.addProperty("id", w.get("id").getAsString());
                wish.add("goods", s.find("drawGoods", w.get("goodsId").getAsString()));
                wishes.add(wish);
            }
            return call.page(wishes);
        });
        s.post("/wishlist", call -> {
            String userId = call.userId();
            String goodsId = s.find("drawGoods", call.body("goodsId")).get("id").getAsString();
            for (JsonObject w : s.where("wishlist", "userId", userId)) {
                if (w.get("goodsId").getAsString().equals(goodsId)) {
                    return ShopServer.ok();
                }
            }
            JsonObject wish = new JsonObject();
            wish.addProperty("id", s.newId());
            wish.addProperty("userId", userId);
            wish.addProperty("goodsId", goodsId);
            s.list("wishlist").add(wish);
            return ShopServer.ok();
        });
        // body {ids: "id1,id2"}: my wishes of these ids
        s.post("/wishlist/delete", call -> {
            String userId = call.userId();
            List<String> ids = Arrays.asList(call.body("ids").split(","));
            for (Iterator<JsonElement> it = s.list("wishlist").iterator(); it.hasNext(); ) {
                JsonObject w = it.next().getAsJsonObject();
                if (ids.contains(w.get("id").getAsString()) && w.get("userId").getAsString().equals(userId)) {
                    it.remove();
                }
            }
            return ShopServer.ok();
        });
        // body {periodTime, joins: [{goodsId, number}]}: a new period of each goods, with the
        // numbers asked for; List<StartDrawEntity>
        s.post("/draw/batchStart", call -> {
            JsonObject user = call.user();
            JsonArray joins = call.body.getAsJsonArray("joins");
            pay(user, joins);
            JsonArray out = new JsonArray();
            for (JsonElement e : joins) {
                JsonObject goods = s.find("drawGoods", e.getAsJsonObject().get("goodsId").getAsString());
                int number = e.getAsJsonObject().get("number").getAsInt();
                if (number < Math.max(1, goods.get("saleCondition").getAsInt()) || number > goods.get("totalNumber").getAsInt()) {
                    throw new ShopServer.Failure(400, "购买数量不符");
                }
                JsonObject period = new JsonObject();
                period.addProperty("id", s.newId());
                period.addProperty("goodsId", goods.get("id").getAsString());
                period.addProperty("amount", goods.get("totalNumber").getAsInt());
                period.addProperty("rmaining", goods.get("totalNumber").getAsInt());
                period.addProperty("status", 0);
                period.addProperty("cycle", s.where("periods", "goodsId", goods.get("id").getAsString()).size() + 1);
                period.addProperty("periodTime", call.body("periodTime"));
                period.addProperty("createTime", System.currentTimeMillis());
                s.list("periods").add(period);
                out.add(DrawRoutes.take(s, user, period, number));
            }
            return out;
        });
        // body {joins: [{periodId, number}]}: BatchJoinEntity; a period drawn or without enough
        // numbers left goes to failDTOS, its shells given back
        s.post("/draw/batchJoin", call -> {
            JsonObject user = call.user();
            JsonArray joins = call.body.getAsJsonArray("joins");
            pay(user, joins);
            JsonArray success = new JsonArray();
            JsonArray fail = new JsonArray();
            for (JsonElement e : joins) {
                JsonObject period = s.find("periods", e.getAsJsonObject().get("periodId").getAsString());
                int number = e.getAsJsonObject().get("number").getAsInt();
                if (!period.has("windingNmuber") && number >= 1 && number <= period.get("rmaining").getAsInt()) {
                    success.add(DrawRoutes.take(s, user, period, number));
                } else {
                    user.addProperty("shell", user.get("shell").getAsInt() + number);
                    JsonObject failed = new JsonObject();
                    failed.addProperty("periodId", period.get("id").getAsString());
                    failed.addProperty("goodsId", period.get("goodsId").getAsString());
                    fail.add(failed);
                }
            }
            JsonObject result = new JsonObject();
            result.add("successDTOS", success);
            result.add("failDTOS", fail);
            return result;
        });
        // BaskInSingleBean: {content: [MineBaskInSingleBean]}, all posts or one goods' posts
        s.get("/draw/shares", call -> call.page(ProductRoutes.all(s.list("drawShares"))));
        s.get("/draw/goodShares", call -> call.page(s.where("drawShares", "goodsId", call.query("goodsId"))));
    }

    /** Takes the shells of all the numbers asked for, or refuses them all. */
    private static void pay(JsonObject user, JsonArray joins) {
        int cost = 0;
        for (JsonElement e : joins) {
            cost += e.getAsJsonObject().get("number").getAsInt();
        }
        if (cost > user.get("shell").getAsInt()) {
            throw new ShopServer.Failure(400, "云朵不足");
        }
        user.addProperty("shell", user.get("shell").getAsInt() - cost);
    }
}
