package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Draw home endpoints of the shop's backend stand-in: draw goods by classify tag or category with
 * their sorts, won messages, the guess config, the periods waiting for their draw (DrawRoutes'
 * open periods, the soonest drawn first), and the goods bought with
 * 云朵 (the user's "shell"): the goods, making an exchange order (checks and lowers the shells)
 * and my exchange orders, whose receipt confirmed moves a shipped one (status 80) to done (100).
 * Exchange order status 20 is new.
 */
class LotteryRoutes {

    static void register(ShopServer s) {
        s.get("/draw/classifyTags", call -> s.list("drawClassifyTags"));
        // sortType win (most winners), join (most numbers taken), price (award, asc or not)
        s.get("/draw/classifyTagGoods", call -> {
            String tagId = call.query("classifyTagId");
            List<JsonObject> goods = new ArrayList<>();
            for (JsonElement g : s.list("drawGoods")) {
                if (tagId == null || s.find("drawClassifyTags", tagId).getAsJsonArray("goodsIds").contains(g.getAsJsonObject().get("id"))) {
                    goods.add(g.getAsJsonObject());
                }
            }
            String sort = call.query("sortType");
            if ("win".equals(sort)) {
                goods.sort(Comparator.comparingInt((JsonObject g) -> g.get("sumWinNum").getAsInt()).reversed());
            } else if ("join".equals(sort)) {
                goods.sort(Comparator.comparingInt((JsonObject g) -> joined(s, g)).reversed());
            } else if ("price".equals(sort)) {
                goods.sort(byAward(call));
            }
            return call.page(goods);
        });
        s.get("/draw/goods/classify", call -> s.list("drawClassify"));
        // ProductListEntity; searchCondition 1 sales (numbers taken), 2 new, 3 price
        s.get("/draw/goods", call -> {
            String classifyId = call.query("classifyId");
            List<JsonObject> goods = new ArrayList<>();
            for (JsonElement g : s.list("drawGoods")) {
                if (classifyId == null || classifyId.equals(g.getAsJsonObject().get("classifyId").getAsString())) {
                    goods.add(g.getAsJsonObject());
                }
            }
            int condition = call.queryInt("searchCondition", 0);
            if (condition == 1) {
                goods.sort(Comparator.comparingInt((JsonObject g) -> joined(s, g)).reversed());
            } else if (condition == 2) {
                goods.sort(Comparator.comparing((JsonObject g) -> g.get("id").getAsString()).reversed());
            } else if (condition == 3) {
                goods.sort(byAward(call));
            }
            return call.page(goods);
        });
        s.get("/draw/wonMessageByPage", call -> call.page(ProductRoutes.all(s.list("wonMessages"))));
        s.get("/guiz/config", call -> s.state.get("guessConfig"));
        s.get("/draw/period/publish", call -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject p : ProductRoutes.all(s.list("periods"))) {
                if (DrawRoutes.open(p)) {
                    rows.add(DrawRoutes.periodRow(s, p));
                }
            }
            rows.sort(Comparator.comparingLong(r -> r.get("endTime").getAsLong()));
            return call.page(rows);
        });
        s.get("/exchange/goods", call -> call.page(ProductRoutes.all(s.list("exchangeGoods"))));
        s.get("/exchange/goods/{id}", call -> s.find("exchangeGoods", call.path("id")));
        s.post("/exchangeOrder", call -> {
            JsonObject user = call.user();
            JsonObject goods = s.find("exchangeGoods", call.body("goodsId"));
            JsonObject address = s.find("addresses", call.body("addressId"));
            int quantity = Integer.parseInt(call.body("quantity"));
            int cost = goods.get("exchangeAward").getAsInt() * quantity;
            if (quantity < 1 || !address.get("userId").equals(user.get("id"))) {
                throw new ShopServer.Failure(400, "参数错误");
            }
            if (user.get("shell").getAsInt() < cost) {
                throw new ShopServer.Failure(400, "云朵不足");
            }
            user.addProperty("shell", user.get("shell").getAsInt() - cost);
            JsonObject order = new JsonObject();
            order.addProperty("id", "e" + s.newId());
            order.add("userId", user.get("id"));
            order.add("goods", goods);
            order.addProperty("addressId", address.get("id").getAsString());
            order.addProperty("exchangeTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            order.addProperty("awardAmount", cost);
            order.addProperty("quantity", quantity);
            order.addProperty("status", 20);
            order.addProperty("createTime", System.currentTimeMillis());
            s.list("exchangeOrders").add(order);
            return ShopServer.ok();
        });
        // newest first
        s.get("/personal/exchangeOrders", call -> {
            List<JsonObject> orders = s.where("exchangeOrders", "userId", call.userId());
            orders.sort(Comparator.comparingLong((JsonObject o) -> o.get("createTime").getAsLong()).reversed());
            return call.page(orders);
        });
        s.put("/draworder/{id}/confirm", call -> {
            OrderRoutes.change(call.own("exchangeOrders", call.path("id")), 80, 100, "订单未发货");
            return ShopServer.ok();
        });
    }

    // Numbers taken in the goods' periods
    private static int joined(ShopServer s, JsonObject goods) {
        int joined = 0;
        for (JsonObject p : s.where("periods", "goodsId", goods.get("id").getAsString())) {
            joined += p.get("amount").getAsInt() - p.get("rmaining").getAsInt();
        }
        return joined;
    }

    private static Comparator<JsonObject> byAward(ShopServer.Call call) {
        Comparator<JsonObject> up = Comparator.comparingInt(g -> g.get("award").getAsInt());
        return "false".equals(call.query("asc")) ? up.reversed() : up;
    }
}
