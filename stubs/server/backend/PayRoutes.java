package backend;

import com.google.gson.JsonObject;

/**
 * Payment endpoints of the shop's backend stand-in. An outside pay channel ("/pay") is a billing
 * service: its stand-in answers unpaid, and only a test sets an order paid
 * ({@link ShopServer#setOrderPaid}). Paying from the in-app balance ("/balancePay") is the shop's
 * rule: it checks and lowers the user's fund. Amounts are in cents.
 */
class PayRoutes {

    static void register(ShopServer s) {
        s.get("/pay/modeNew/{orderId}", call -> {
            OrderRoutes.order(call, call.path("orderId"));
            return s.state.getAsJsonObject("serviceConfig").get("payChannels");
        });
        // PayIdEntity: a payment of the unpaid order
        s.get("/getPayId/{orderId}", call -> {
            JsonObject order = unpaid(call, call.path("orderId"));
            JsonObject payment = new JsonObject();
            payment.addProperty("id", s.newId());
            payment.addProperty("payId", payment.get("id").getAsString());
            payment.addProperty("orderId", order.get("id").getAsString());
            payment.add("payAmount", order.get("payAmount"));
            s.list("payments").add(payment);
            return payment;
        });
        // PayInfoBean of an outside channel: the order stays unpaid
        s.post("/pay", call -> {
            JsonObject order = unpaid(call, call.body("orderId"));
            JsonObject info = new JsonObject();
            info.addProperty("orderId", order.get("id").getAsString());
            info.addProperty("payType", call.body("payType"));
            info.add("payAmount", order.get("payAmount"));
            info.addProperty("paid", false);
            return info;
        });
        // BalancePayResultEntity
        s.post("/balancePay", call -> {
            JsonObject order = unpaid(call, call.body("orderId"));
            JsonObject payment = s.find("payments", call.body("payId"));
            if (!payment.get("orderId").getAsString().equals(order.get("id").getAsString())) {
                throw new ShopServer.Failure(400, "支付单无效");
            }
            JsonObject user = call.user();
            int amount = order.get("payAmount").getAsInt();
            if (user.get("fund").getAsInt() < amount) {
                throw new ShopServer.Failure(400, "余额不足");
            }
            user.addProperty("fund", user.get("fund").getAsInt() - amount);
            OrderRoutes.markPaid(order);
            JsonObject record = new JsonObject();
            record.addProperty("id", s.newId());
            record.add("userId", user.get("id"));
            record.addProperty("amount", -amount);
            record.addProperty("type", "pay");
            record.add("orderId", order.get("id"));
            record.addProperty("createTime", System.currentTimeMillis());
            s.list("balanceRecords").add(record);
            JsonObject result = new JsonObject();
            result.add("orderId", order.get("id"));
            result.add("payId", payment.get("payId"));
            result.addProperty("payAmount", amount);
            result.add("balance", user.get("fund"));
            result.addProperty("paid", true);
            return result;
        });
    }

    private static JsonObject unpaid(ShopServer.Call call, String orderId) {
        JsonObject order = OrderRoutes.order(call, orderId);
        if (order.get("status").getAsInt() != 0) {
            throw new ShopServer.Failure(400, "订单已支付或已关闭");
        }
        return order;
    }
}
