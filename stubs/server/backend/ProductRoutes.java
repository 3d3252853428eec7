package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Goods endpoints of the shop's backend stand-in: goods lists by class, search, detail,
 * recommend and featured lists, draw goods recommended, freight and the supplier's address.
 * Prices are in cents. Paths with a fixed segment are registered before "/goods/{id}".
 */
class ProductRoutes {

    static void register(ShopServer s) {
        // ProductListEntity; searchCondition 2 sorts by sales, 3 by price (asc), else as stored
        s.get("/goods", call -> {
            String classifyId = call.query("classifyId");
            List<JsonObject> goods = classifyId == null
                    ? all(s.list("goods")) : s.where("goods", "classifyId", classifyId);
            return call.page(sort(goods, call));
        });
        // keys in the name, lowestPrice/highestPrice in cents
        s.get("/goods/search", call -> {
            String keys = call.query("keys");
            String low = call.query("lowestPrice");
            String high = call.query("highestPrice");
            List<JsonObject> goods = new ArrayList<>();
            for (JsonObject g : all(s.list("goods"))) {
                int price = g.get("salePrice").getAsInt();
                if ((keys == null || g.get("name").getAsString().contains(keys))
                        && (low == null || price >= Integer.parseInt(low))
                        && (high == null || price <= Integer.parseInt(high))) {
                    goods.add(g);
                }
            }
            return call.page(sort(goods, call));
        });
        // List<RecommendListBean>: the first size goods of the recommend list of that type
        s.get("/goods/recommend", call -> {
            JsonArray ids = s.state.getAsJsonObject("recommend").getAsJsonArray(call.query("type"));
            JsonArray out = new JsonArray();
            for (int i = 0; ids != null && i < ids.size() && i < call.queryInt("size", 10); i++) {
                out.add(s.find("goods", ids.get(i).getAsString()));
            }
            return out;
        });
        s.get("/goods/recommend/featured", call -> {
            List<JsonObject> goods = new ArrayList<>();
            for (JsonElement id : s.list("featured")) {
                goods.add(s.find("goods", id.getAsString()));
            }
            return call.page(goods);
        });
        // Goods recommended, paged: searchType 1 the draw goods (after a join), else the shop's
        // goods (after paying an order)
        s.get("/draw/goods/recommend", call -> call.page(all(s.list(call.queryInt("searchType", 0) == 1 ? "drawGoods" : "goods"))));
        s.get("/express/freight", call -> {
            JsonObject freight = new JsonObject();
            freight.addProperty("goodsId", call.query("goodsId"));
            freight.addProperty("quantity", call.queryInt("quantity", 1));
            freight.addProperty("freight", freight(s.find("goods", call.query("goodsId")), call.queryInt("quantity", 1)));
            return freight;
        });
        s.get("/goods/{id}/supplier/address", call -> {
            JsonElement address = s.find("goods", call.path("id")).get("supplierAddress");
            if (address == null) {
                throw new ShopServer.Failure(404, "暂无自提地址");
            }
            return address;
        });
        s.get("/goods/{id}", call -> s.find("goods", call.path("id")));
    }

    /** The freight of a quantity of goods, in cents: the goods' freight for each piece. */
    static int freight(JsonObject goods, int quantity) {
        return goods.get("freight").getAsInt() * quantity;
    }

    static List<JsonObject> all(JsonArray list) {
        List<JsonObject> out = new ArrayList<>();
        list.forEach(e -> out.add(e.getAsJsonObject()));
        return out;
    }

    private static List<JsonObject> sort(List<JsonObject> goods, ShopServer.Call call) {
        String condition = call.query("searchCondition");
        if ("2".equals(condition)) {
            goods.sort(Comparator.comparingInt((JsonObject g) -> g.get("sales").getAsInt()).reversed());
        } else if ("3".equals(condition)) {
            Comparator<JsonObject> byPrice = Comparator.comparingInt(g -> g.get("salePrice").getAsInt());
            goods.sort("true".equals(call.query("asc")) ? byPrice : byPrice.reversed());
        }
        return goods;
    }
}
