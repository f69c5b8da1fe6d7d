package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.pick;
import static stubserver.StubServer.str;

/** Mall endpoints (api.md §5, §9.1). */
final class Mall {

    static void register(StubServer s) {
        s.on("/app/platform/mall/viewCityList.jspa", r -> ok(pick(s.list("cities"), "id", "vname")));
        s.on("/app/platform/mall/viewMallIndex.jspa", r -> home(s, r));
    }

    /** The home page of data.cityId ("0" = the default city); status 8 when it has no goods. */
    static JsonObject home(StubServer s, StubServer.Req r) {
        String city = str(r.data, "cityId");
        if (city.isEmpty() || city.equals("0")) {
            city = str(s.state, "defaultCityId");
        }
        List<JsonObject> goods = s.where("goods", "cityId", city);
        if (goods.isEmpty()) {
            return fail(8, "该城市下暂无商品");
        }
        JsonArray categoryGoods = new JsonArray();
        for (JsonObject category : s.list("categories")) {
            List<JsonObject> inCategory = new ArrayList<>();
            for (JsonObject g : goods) {
                if (str(g, "categoryId").equals(str(category, "vid"))) {
                    inCategory.add(g);
                }
            }
            if (!inCategory.isEmpty()) {
                JsonObject row = new JsonObject();
                row.add("vid", category.get("vid"));
                row.add("vname", category.get("vname"));
                row.add("goodsList", pick(inCategory, "vid", "vname", "listImages", "sellPrice", "marketPrice", "priceUnit"));
                categoryGoods.add(row);
            }
        }
        // The last category cell (vid "0") opens the all-categories screen.
        JsonArray categorys = pick(s.list("categories"), "vid", "vname", "imgUrls");
        JsonObject all = new JsonObject();
        all.addProperty("vid", "0");
        all.addProperty("vname", "全部");
        all.addProperty("imgUrls", "https://api.mall.example/img/all.png");
        categorys.add(all);
        JsonObject d = new JsonObject();
        d.add("banners", pick(s.where("banners", "cityId", city), "vid", "imgUrls", "style", "vurl"));
        d.add("categorys", categorys);
        d.add("promotes", pick(s.where("promotions", "cityId", city), "vid", "vname", "imgUrls"));
        d.add("subjects", pick(s.where("subjects", "cityId", city), "vid", "vname", "imgUrls"));
        d.add("categoryGoods", categoryGoods);
        return ok(d);
    }
}
