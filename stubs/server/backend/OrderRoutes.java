package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Order endpoints of the shop's backend stand-in: my orders by status, one order, creating an
 * order (stock, address or self pickup, coupon, freight), cancelling, confirming receipt, deleting; the default
 * address and the coupons. Order status: 0 unpaid, 1 paid (to ship), 2 shipped, 3 finished,
 * 4 cancelled. Amounts are in cents.
 */
class OrderRoutes {

    static void register(ShopServer s) {
        long closeAt = System.currentTimeMillis() + closeSeconds(s) * 1000L;
        for (JsonElement o : s.list("orders")) {
            o.getAsJsonObject().addProperty("closeAt", closeAt);
        }
        // MyOrderListEntity, newest first; no status (or -1) lists all
        s.get("/personal/orders", call -> {
            String status = call.query("status");
            List<JsonObject> orders = new ArrayList<>();
            for (JsonObject o : s.where("orders", "userId", call.userId())) {
                if (status == null || "-1".equals(status) || o.get("status").getAsString().equals(status)) {
                    orders.add(withCloseTime(o));
                }
            }
            orders.sort(Comparator.comparingLong((JsonObject o) -> o.get("createTime").getAsLong()).reversed());
            return call.page(orders);
        });
        s.get("/order/{id}", call -> withCloseTime(order(call, call.path("id"))));
        // OrderEntity
        s.post("/order", call -> {
            String userId = call.userId();
            JsonObject goods = s.find("goods", call.body("goodsId"));
            int quantity = Integer.parseInt(call.body("quantity"));
            if (quantity < 1 || quantity > goods.get("stock").getAsInt()) {
                throw new ShopServer.Failure(400, "库存不足");
            }
            // logisticsMode 2: fetched at the supplier's address (its id), no freight
            boolean pickup = "2".equals(call.body("logisticsMode"));
            JsonElement supplier = goods.get("supplierAddress");
            if (call.body("addressId") == null || (pickup
                    ? supplier == null || !supplier.getAsJsonObject().get("id").getAsString().equals(call.body("addressId"))
                    : !s.find("addresses", call.body("addressId")).get("userId").getAsString().equals(userId))) {
                throw new ShopServer.Failure(400, "请选择收货地址");
            }
            int amount = goods.get("salePrice").getAsInt() * quantity;
            int discount = 0;
            String couponId = call.body("couponId");
            if (couponId != null && !couponId.isEmpty()) {
                JsonObject coupon = s.find("coupons", couponId);
                if (!usable(coupon, userId, goods.get("id").getAsString(), amount)) {
                    throw new ShopServer.Failure(400, "优惠券不可用");
                }
                coupon.addProperty("status", 1);
                discount = Math.min(coupon.get("amount").getAsInt(), amount);
            }
            int freight = pickup ? 0 : ProductRoutes.freight(goods, quantity);
            goods.addProperty("stock", goods.get("stock").getAsInt() - quantity);
            JsonObject order = new JsonObject();
            order.addProperty("id", s.newId());
            order.addProperty("userId", userId);
            order.addProperty("goodsId", goods.get("id").getAsString());
            order.addProperty("goodsName", goods.get("name").getAsString());
            order.addProperty("thumb", goods.get("thumb").getAsString());
            order.addProperty("quantity", quantity);
            order.addProperty("price", goods.get("salePrice").getAsInt());
            order.addProperty("freight", freight);
            order.addProperty("couponId", couponId);
            order.addProperty("discount", discount);
            order.addProperty("payAmount", amount + freight - discount);
            order.addProperty("status", 0);
            order.addProperty("addressId", call.body("addressId"));
            order.addProperty("logisticsMode", call.body("logisticsMode"));
            order.addProperty("remark", call.body("remark"));
            order.addProperty("payType", call.body("payType"));
            order.addProperty("createTime", System.currentTimeMillis());
            order.addProperty("closeAt", System.currentTimeMillis() + closeSeconds(s) * 1000L);
            s.list("orders").add(order);
            return order;
        });
        // Cancels an unpaid order, keeping the reason
        s.put("/order/{id}", call -> {
            JsonObject order = order(call, call.path("id"));
            change(order, 0, 4, "订单不能取消");
            order.addProperty("reason", call.body("reason"));
            return ShopServer.ok();
        });
        s.put("/order/{id}/confirm", call -> {
            change(order(call, call.path("id")), 2, 3, "订单未发货");
            return ShopServer.ok();
        });
        // Only finished or cancelled orders can be deleted
        s.delete("/order/{id}", call -> {
            JsonObject order = order(call, call.path("id"));
            int status = order.get("status").getAsInt();
            if (status != 3 && status != 4) {
                throw new ShopServer.Failure(400, "订单不能删除");
            }
            s.list("orders").remove(order);
            return ShopServer.ok();
        });
        s.get("/address/default", call -> {
            for (JsonObject a : s.where("addresses", "userId", call.userId())) {
                if (a.get("isDefault").getAsBoolean()) {
                    return a;
                }
            }
            throw new ShopServer.Failure(404, "暂无收货地址");
        });
        // List<EnableCouponsEntity>: my coupons of a status (0 unused, 1 used)
        s.get("/coupons", call -> s.where("coupons", "userId", call.userId()).stream()
                .filter(c -> c.get("status").getAsString().equals(call.query("status"))).toArray());
        // My unused coupons usable for this goods and quantity
        s.get("/coupons/enable", call -> {
            String userId = call.userId();
            String goodsId = call.query("goodsId");
            int amount = s.find("goods", goodsId).get("salePrice").getAsInt() * call.queryInt("quantity", 1);
            return s.where("coupons", "userId", userId).stream()
                    .filter(c -> usable(c, userId, goodsId, amount)).toArray();
        });
    }

    /** The session user's order, or a 404. */
    static JsonObject order(ShopServer.Call call, String id) {
        return call.own("orders", id);
    }

    /** Moves the order from one status to the next, or refuses. */
    static void change(JsonObject order, int from, int to, String refusal) {
        if (order.get("status").getAsInt() != from) {
            throw new ShopServer.Failure(400, refusal);
        }
        order.addProperty("status", to);
    }

    /** The payment of an unpaid order went through: it now waits to be shipped. */
    static void markPaid(JsonObject order) {
        change(order, 0, 1, "订单已支付");
    }

    private static boolean usable(JsonObject coupon, String userId, String goodsId, int amount) {
        return coupon.get("userId").getAsString().equals(userId)
                && coupon.get("status").getAsInt() == 0
                && coupon.get("minAmount").getAsInt() <= amount
                && (coupon.getAsJsonArray("goodsIds").size() == 0
                || coupon.getAsJsonArray("goodsIds").toString().contains("\"" + goodsId + "\""));
    }

    private static int closeSeconds(ShopServer s) {
        return s.state.getAsJsonObject("serviceConfig").get("orderCloseSeconds").getAsInt();
    }

    /** A copy of the order with the seconds left to pay before it closes. */
    private static JsonObject withCloseTime(JsonObject order) {
        JsonObject out = order.deepCopy();
        long left = order.get("status").getAsInt() == 0 ? order.get("closeAt").getAsLong() - System.currentTimeMillis() : 0;
        out.addProperty("closeAfterSeconds", Math.max(0, left / 1000));
        return out;
    }
}
