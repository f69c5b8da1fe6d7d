package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.first;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.pick;
import static stubserver.StubServer.str;

/** Mall endpoints (api.md §5.1–§5.9, §9.1, and the README's store page). */
final class Mall {

    static void register(StubServer s) {
        s.on("/app/platform/mall/viewCityList.jspa", r -> ok(pick(s.list("cities"), "id", "vname")));
        s.on("/app/platform/mall/viewMallIndex.jspa", r -> home(s, r));
        s.on("/app/platform/mall/viewAllCategorys.jspa", r -> ok(pick(s.list("categories"), "vid", "vname", "imgUrls")));
        s.on("/app/platform/mall/categorysDetails.jspa", r -> category(s, r));
        s.on("/app/platform/mall/platformSearchDetails.jspa", r -> search(s, r));
        s.on("/app/platform/mall/viewGoodDetails.jspa", r -> goodsDetail(s, r));
        s.on("/app/platform/mall/viewGoodEvaluates.jspa", r -> ok(pick(s.where("goodsEvaluates", "goodsId", str(r.data, "vid")),
                "userName", "score", "vinfo", "time")));
        s.on("/app/platform/mall/viewGoodAllShops.jspa", r -> {
            JsonObject g = first(s.where("goods", "vid", str(r.data, "vid")));
            return g == null ? fail(1, "商品不存在") : ok(shops(stores(s, g)));
        });
        s.on("/app/platform/mall/viewSubjectDetails.jspa", r -> subject(s, r));
        s.on("/app/platform/mall/getSubjectCoupons.jspa", r -> claim(s, r));
        s.on("/app/platform/mall/viewStoreDetails.jspa", r -> store(s, r));
        s.page("/app/platform/mall/activity.jspa", "冬季活动", "寒假课程限时优惠，报名即送体验课一次。");
        for (JsonObject g : s.list("goods")) {
            s.page("/app/platform/mall/goods/" + str(g, "vid") + ".html", str(g, "vname"), str(g, "period"));
        }
    }

    /** The request's city (data.cityId, else the envelope's); "0" or none is the default city. */
    static String city(StubServer s, StubServer.Req r) {
        String city = r.data.has("cityId") ? str(r.data, "cityId") : str(r.env, "cityId");
        return city.isEmpty() || city.equals("0") ? str(s.state, "defaultCityId") : city;
    }

    /** The goods on sale in the city (withdrawn ones left out). */
    static List<JsonObject> listed(StubServer s, String city) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject g : s.where("goods", "cityId", city)) {
            if (!"1".equals(str(g, "withdrawn"))) {
                out.add(g);
            }
        }
        return out;
    }

    /** The goods cells (GoodsInfoBean) in the order of the sort tab: "1" price, "2" score, else as seeded. */
    static JsonArray cells(StubServer s, List<JsonObject> goods, String type) {
        List<JsonObject> sorted = new ArrayList<>(goods);
        if (type.equals("1")) {
            sorted.sort(Comparator.comparingDouble(g -> Double.parseDouble(str(g, "sellPrice"))));
        } else if (type.equals("2")) {
            sorted.sort(Comparator.comparingDouble(g -> -Double.parseDouble(score(s, str(g, "vid")))));
        }
        return pick(sorted, "vid", "vname", "listImages", "sellPrice", "marketPrice", "priceUnit");
    }

    /** The mean score of the goods' evaluations, one decimal ("0.0" with none). */
    static String score(StubServer s, String goodsId) {
        List<JsonObject> evaluations = s.where("goodsEvaluates", "goodsId", goodsId);
        double sum = 0;
        for (JsonObject e : evaluations) {
            sum += Double.parseDouble(str(e, "score"));
        }
        return String.format("%.1f", evaluations.isEmpty() ? 0 : sum / evaluations.size());
    }

    /** The stores where the goods can be used. */
    static List<JsonObject> stores(StubServer s, JsonObject goods) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement id : goods.getAsJsonArray("storeIds")) {
            out.add(first(s.where("stores", "storeId", id.getAsString())));
        }
        return out;
    }

    /** Stores as the shop rows read them: {vid, vname, address, phone}. */
    static JsonArray shops(List<JsonObject> stores) {
        JsonArray out = new JsonArray();
        for (JsonObject st : stores) {
            JsonObject shop = new JsonObject();
            shop.add("vid", st.get("storeId"));
            shop.add("vname", st.get("storeName"));
            shop.add("address", st.get("storeAddress"));
            shop.add("phone", st.get("tel"));
            out.add(shop);
        }
        return out;
    }

    /** The home page of data.cityId ("0" = the default city); status 8 when it has no goods. */
    static JsonObject home(StubServer s, StubServer.Req r) {
        String city = city(s, r);
        List<JsonObject> goods = listed(s, city);
        if (goods.isEmpty()) {
            return fail(8, "该城市下暂无商品");
        }
        JsonArray categoryGoods = new JsonArray();
        for (JsonObject category : s.list("categories")) {
            List<JsonObject> inCategory = s.where(goods, "categoryId", str(category, "vid"));
            if (!inCategory.isEmpty()) {
                JsonObject row = new JsonObject();
                row.add("vid", category.get("vid"));
                row.add("vname", category.get("vname"));
                row.add("goodsList", cells(s, inCategory, "0"));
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

    /** A category's goods in the city, of one sub-category ("0" all), with its sub-category tabs. */
    static JsonObject category(StubServer s, StubServer.Req r) {
        JsonObject category = first(s.where("categories", "vid", str(r.data, "categoryId")));
        if (category == null) {
            return fail(1, "分类不存在");
        }
        List<JsonObject> goods = s.where(listed(s, city(s, r)), "categoryId", str(category, "vid"));
        String sub = str(r.data, "subCategoryId");
        if (!sub.isEmpty() && !sub.equals("0")) {
            goods = s.where(goods, "subCategoryId", sub);
        }
        JsonArray tabs = new JsonArray();
        JsonObject all = new JsonObject();
        all.addProperty("vid", "0");
        all.addProperty("vname", "全部");
        tabs.add(all);
        tabs.addAll(category.getAsJsonArray("subCategorys"));
        JsonObject info = new JsonObject();
        info.add("vid", category.get("vid"));
        info.add("vname", category.get("vname"));
        JsonObject d = new JsonObject();
        d.add("categoryInfo", info);
        d.add("categoryInfos", tabs);
        d.add("goodInfos", cells(s, goods, str(r.data, "type")));
        return ok(d);
    }

    /** The city's goods and stores whose names hold the keyword; isHave "0" when goods matched. */
    static JsonObject search(StubServer s, StubServer.Req r) {
        String city = city(s, r), key = str(r.data, "keyWords").trim();
        List<JsonObject> goods = named(listed(s, city), key);
        JsonArray stores = new JsonArray();
        for (JsonObject st : s.where("stores", "cityId", city)) {
            if (str(st, "storeName").contains(key)) {
                JsonObject info = new JsonObject();
                info.add("storeId", st.get("storeId"));
                info.add("storeName", st.get("storeName"));
                info.addProperty("goodsCount", String.valueOf(storeGoods(s, st).size()));
                info.add("imgUrls", st.get("imgUrls"));
                stores.add(info);
            }
        }
        JsonObject d = new JsonObject();
        d.addProperty("isHave", goods.isEmpty() ? "1" : "0");
        d.add("goodInfos", cells(s, goods, str(r.data, "type")));
        d.add("storeInfos", stores);
        return ok(d);
    }

    /** The goods whose names hold the keyword. */
    static List<JsonObject> named(List<JsonObject> goods, String key) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject g : goods) {
            if (str(g, "vname").contains(key)) {
                out.add(g);
            }
        }
        return out;
    }

    /** The goods on sale at the store. */
    static List<JsonObject> storeGoods(StubServer s, JsonObject store) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject g : listed(s, str(store, "cityId"))) {
            if (g.getAsJsonArray("storeIds").contains(store.get("storeId"))) {
                out.add(g);
            }
        }
        return out;
    }

    /** A goods' detail page; status 9 when it is withdrawn. Flags follow the code: "0" is yes. */
    static JsonObject goodsDetail(StubServer s, StubServer.Req r) {
        JsonObject g = first(s.where("goods", "vid", str(r.data, "vid")));
        if (g == null) {
            return fail(1, "商品不存在");
        }
        if ("1".equals(str(g, "withdrawn"))) {
            return fail(9, "该商品已经下架");
        }
        List<JsonObject> stores = stores(s, g);
        JsonObject d = new JsonObject();
        for (String key : new String[] {"vid", "vname", "listImages", "sellPrice", "marketPrice", "canRefund", "priceUnit",
                "headerImages", "period", "goodFields", "goodPrices", "isSaleFinsh"}) {
            d.add(key, g.get(key));
        }
        d.add("storeId", stores.get(0).get("storeId"));
        d.addProperty("isMorePrice", g.getAsJsonArray("goodPrices").size() > 1 ? "0" : "1");
        d.addProperty("isOnlyShop", stores.size() == 1 ? "0" : "1");
        d.add("goodShop", shops(stores).get(0));
        d.addProperty("evaluationCount", String.valueOf(s.where("goodsEvaluates", "goodsId", str(g, "vid")).size()));
        d.addProperty("evaluationScore", score(s, str(g, "vid")));
        d.addProperty("detailsUrls", "https://api.mall.example/app/platform/mall/goods/" + str(g, "vid") + ".html");
        return ok(d);
    }

    /** A subject (type "0") or promotion (type "1"). */
    static JsonObject subjectRow(StubServer s, String type, String vid) {
        return first(s.where(type.equals("1") ? "promotions" : "subjects", "vid", vid));
    }

    /** The member's coupons from the subject (none for a visitor). */
    static List<JsonObject> claimed(StubServer s, JsonObject member, String subjectId) {
        return member == null ? new ArrayList<>()
                : s.where(s.where("memberCoupons", "memberId", str(member, "memberId")), "subjectId", subjectId);
    }

    /** A subject or promotion page: its goods and its coupon, status "0" while this member may claim it. */
    static JsonObject subject(StubServer s, StubServer.Req r) {
        JsonObject row = subjectRow(s, str(r.data, "type"), str(r.data, "vid"));
        if (row == null) {
            return fail(1, "活动不存在");
        }
        List<JsonObject> goods = new ArrayList<>();
        for (JsonElement id : row.getAsJsonArray("goodsIds")) {
            goods.addAll(s.where(listed(s, str(row, "cityId")), "vid", id.getAsString()));
        }
        JsonObject d = new JsonObject();
        d.add("vname", row.get("vname"));
        d.add("vinfo", row.get("vinfo"));
        d.add("imgUrls", row.get("imgUrls"));
        d.add("goodsList", cells(s, goods, "0"));
        JsonObject coupon = row.getAsJsonObject("coupon");
        if (coupon == null) {
            d.add("couponInfo", JsonNull.INSTANCE);
        } else {
            JsonObject info = new JsonObject();
            int count = Integer.parseInt(str(coupon, "count"));
            info.addProperty("amount", String.valueOf(count * Integer.parseInt(str(coupon, "ticketAmount"))));
            info.addProperty("count", String.valueOf(count));
            info.add("startTime", coupon.get("startTime"));
            info.add("endTime", coupon.get("endTime"));
            info.addProperty("status", claimed(s, r.member, str(row, "vid")).isEmpty() ? "0" : "1");
            d.add("couponInfo", info);
        }
        return ok(d);
    }

    /** Gives the member the subject's coupons, once. */
    static JsonObject claim(StubServer s, StubServer.Req r) {
        if (r.member == null) {
            return StubServer.needLogin();
        }
        String vid = str(r.data, "vid");
        JsonObject row = subjectRow(s, "0", vid);
        row = row != null ? row : subjectRow(s, "1", vid);
        if (row == null || !row.has("coupon")) {
            return fail(1, "该活动没有优惠券");
        }
        if (!claimed(s, r.member, vid).isEmpty()) {
            return fail(1, "您已经领取过了");
        }
        JsonObject coupon = row.getAsJsonObject("coupon");
        for (int i = Integer.parseInt(str(coupon, "count")); i > 0; i--) {
            JsonObject c = new JsonObject();
            c.addProperty("vid", "mc" + s.nextId("memberCoupons", "vid"));
            c.add("memberId", r.member.get("memberId"));
            c.addProperty("subjectId", vid);
            for (String key : new String[] {"specialName", "ticketAmount", "minAmount", "startTime", "endTime"}) {
                c.add(key, coupon.get(key));
            }
            c.addProperty("useStatus", "0");
            s.state.getAsJsonArray("memberCoupons").add(c);
        }
        return fail(0, "领取成功");
    }

    /** The store page (README): image, slogan, its recommended goods and its goods that match keyWords in the tab's order. */
    static JsonObject store(StubServer s, StubServer.Req r) {
        JsonObject st = first(s.where("stores", "storeId", str(r.data, "storeId")));
        if (st == null) {
            return fail(1, "门店不存在");
        }
        List<JsonObject> goods = storeGoods(s, st), matching = named(goods, str(r.data, "keyWords").trim());
        JsonObject d = new JsonObject();
        d.addProperty("isHave", matching.isEmpty() ? "1" : "0");
        d.add("slogan", st.get("slogan"));
        d.add("storeId", st.get("storeId"));
        d.add("imgUrls", st.get("imgUrls"));
        JsonObject recommended = first(s.where(goods, "vid", str(st, "recommendGoodsId")));
        if (recommended != null) {
            JsonObject info = new JsonObject();
            info.add("vid", recommended.get("vid"));
            info.add("imgUrls", recommended.getAsJsonArray("headerImages").get(0));
            d.add("recommendInfo", info);
        }
        d.add("goodInfos", cells(s, matching, str(r.data, "type")));
        return ok(d);
    }
}
