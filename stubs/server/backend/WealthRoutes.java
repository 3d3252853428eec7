package backend;

import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Money endpoints of the shop's backend stand-in: the user's fund (cents) and shells, the bank
 * card, withdrawals of the fund to the card, and the balance and shell records. A withdrawal is
 * the shop's own rule: it checks the card, the minimum and the fund, lowers the fund and keeps the
 * application (list "withdrawals") with a balance record.
 */
class WealthRoutes {

    /** What a record's type reads as in the lists. */
    private static final Map<String, String> TITLES = Map.of(
            "recharge", "充值", "pay", "余额支付", "withdraw", "提现", "gift", "赠送", "join", "参与抽奖");

    static void register(ShopServer s) {
        // MineInfoBean
        s.get("/personal/fund", call -> {
            JsonObject user = call.user();
            JsonObject info = new JsonObject();
            info.addProperty("shellAmount", user.get("shell").getAsString());
            info.add("fundAmount", user.get("fund"));
            // the user's own settings, where the user has them
            for (String key : new String[]{"accountSafe", "userType", "inviteUrl", "helpUrl"}) {
                if (user.has(key)) {
                    info.add(key, user.get(key));
                }
            }
            return info;
        });
        // CheckWithdrawBalanceEntity: the whole fund, less the fee at the configured rate
        s.get("/personal/apply/amount", call -> {
            int fund = call.user().get("fund").getAsInt();
            int rate = config(s).get("serviceChargeRate").getAsInt();
            JsonObject out = new JsonObject();
            out.addProperty("applyAmount", fund);
            out.addProperty("serviceChargeRate", rate);
            out.addProperty("serviceCharge", fund * rate / 100);
            return out;
        });
        s.post("/personal/fund/apply", call -> {
            JsonObject user = call.user();
            JsonObject card = card(s, user.get("id").getAsString());
            int amount = Integer.parseInt(call.body("applyAmount"));
            if (card == null) {
                throw new ShopServer.Failure(400, "请先绑定银行卡");
            }
            if (amount < config(s).get("minAmount").getAsInt()) {
                throw new ShopServer.Failure(400, "低于最低提现金额");
            }
            if (amount > user.get("fund").getAsInt()) {
                throw new ShopServer.Failure(400, "余额不足");
            }
            user.addProperty("fund", user.get("fund").getAsInt() - amount);
            JsonObject withdrawal = record(s, user, amount, "withdraw");
            withdrawal.add("cardId", card.get("id"));
            withdrawal.addProperty("status", "pending");
            s.list("withdrawals").add(withdrawal);
            s.list("balanceRecords").add(record(s, user, -amount, "withdraw"));
            return ShopServer.ok();
        });
        // BankCardEntity: without a card, one with no id
        s.get("/bankCard", call -> {
            JsonObject card = card(s, call.userId());
            return card == null ? new JsonObject() : card;
        });
        // Binds the card, or changes the one bound
        s.post("/bankCard", call -> {
            String userId = call.userId();
            for (String field : new String[]{"cardName", "cardMobile", "cardNumber", "bankName"}) {
                if (call.body(field) == null || call.body(field).trim().isEmpty()) {
                    throw new ShopServer.Failure(400, "银行卡信息不完整");
                }
            }
            JsonObject card = card(s, userId);
            if (card == null) {
                card = new JsonObject();
                card.addProperty("id", s.newId());
                card.addProperty("userId", userId);
                s.list("bankCards").add(card);
            }
            for (String field : new String[]{"cardName", "cardMobile", "cardNumber", "bankName", "bankDept"}) {
                card.addProperty(field, call.body(field));
            }
            return ShopServer.ok();
        });
        s.get("/personal/fund/balance/page", call -> call.page(records(s, "balanceRecords", call.userId())));
        s.get("/personal/fund/shell/page", call -> call.page(records(s, "shellRecords", call.userId())));
    }

    private static JsonObject config(ShopServer s) {
        return s.state.getAsJsonObject("withdrawConfig");
    }

    private static JsonObject card(ShopServer s, String userId) {
        List<JsonObject> cards = s.where("bankCards", "userId", userId);
        return cards.isEmpty() ? null : cards.get(0);
    }

    static JsonObject record(ShopServer s, JsonObject user, int amount, String type) {
        JsonObject record = new JsonObject();
        record.addProperty("id", s.newId());
        record.add("userId", user.get("id"));
        record.addProperty("amount", amount);
        record.addProperty("type", type);
        record.addProperty("createTime", System.currentTimeMillis());
        return record;
    }

    /** The user's records of the list, newest first, each with the title of its type. */
    private static List<JsonObject> records(ShopServer s, String list, String userId) {
        List<JsonObject> records = s.where(list, "userId", userId);
        records.sort(Comparator.comparingLong((JsonObject r) -> r.get("createTime").getAsLong()).reversed());
        records.replaceAll(r -> {
            JsonObject copy = r.deepCopy();
            String type = r.get("type").getAsString();
            copy.addProperty("title", TITLES.getOrDefault(type, type));
            return copy;
        });
        return records;
    }
}
