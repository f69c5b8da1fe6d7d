package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.first;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.str;

/**
 * Orders and payment (api.md §5.10, §5.11, §6, §7.1–§7.6): an order is made by confirmMemberOrder
 * (a draft) and saveMemberOrder, paid when a pay provider notifies /app/pay/notify/, then cancelled,
 * refunded or evaluated. Item statuses as api.md's order status model.
 */
final class Orders {

    static final String[] STATUS_NAMES = {"待付款", "可使用", "过期未使用", "待评价", "已评价", "退款中", "已退款", "已取消"};
    static final String SERVICE_PHONE = "400-123-4567";
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final int PAY_MINUTES = 30;
    static final SecureRandom RANDOM = new SecureRandom();

    static void register(StubServer s) {
        // Orders confirmed but not yet submitted, by order number.
        Map<String, JsonObject> drafts = new HashMap<>();
        // A seeded unpaid order without a deadline was placed just now.
        for (JsonObject o : s.list("orders")) {
            if (str(o, "istatus").equals("0") && !o.has("payDeadline")) {
                o.addProperty("payDeadline", LocalDateTime.now().plusMinutes(PAY_MINUTES).format(TIME));
            }
        }
        s.on("/app/platform/mall/confirmMemberOrder.jspa", r -> r.member == null ? StubServer.needLogin() : confirm(s, r, drafts));
        s.on("/app/platform/mall/saveMemberOrder.jspa", r -> r.member == null ? StubServer.needLogin() : save(s, r, drafts));
        s.on("/app/platform/my/checkOrderOutTime.jspa", r -> {
            JsonObject o = own(s, r, "orderNumber");
            if (o == null) {
                return fail(1, "订单不存在");
            }
            JsonObject d = new JsonObject();
            d.addProperty("isToPay", payable(o) ? "1" : "0");
            return ok(d);
        });
        s.on("/app/pay/topay/", r -> {
            JsonObject o = own(s, r, "orderNumber");
            return o == null ? fail(1, "订单不存在") : !payable(o) ? fail(1, "订单已超时！请重新下单") : payInfo(s, o, str(r.data, "payType"));
        });
        s.on("/app/pay/notify/", r -> notified(s, r));
        s.on("/app/platform/my/queryMyOrderList.jspa", r -> {
            if (r.member == null) {
                return StubServer.needLogin();
            }
            JsonArray rows = new JsonArray();
            List<JsonObject> mine = s.orders(r.member, str(r.data, "istatus"));
            Collections.reverse(mine);
            for (JsonObject o : mine) {
                rows.add(row(s, o));
            }
            return ok(rows);
        });
        s.on("/app/platform/my/viewMyOrderDetail.jspa", r -> {
            JsonObject o = own(s, r, "vid");
            return o == null ? fail(1, "订单不存在") : ok(detail(s, o));
        });
        s.on("/app/platform/my/cancelMyOrder.jspa", r -> {
            JsonObject o = own(s, r, "vid");
            if (o == null || !str(o, "istatus").equals("0")) {
                return fail(1, "该订单不能取消");
            }
            o.addProperty("istatus", "7");
            // The coupon it used is usable again.
            JsonObject coupon = first(s.where(s.where("memberCoupons", "memberId", str(o, "memberId")), "vid", str(o, "couponId")));
            if (coupon != null) {
                coupon.addProperty("useStatus", "0");
            }
            return fail(0, "订单取消成功");
        });
        s.on("/app/platform/my/submitMyOrderRefund.jspa", r -> {
            JsonObject o = own(s, r, "vid");
            if (o == null || !str(o, "istatus").equals("1")) {
                return fail(1, "该订单不能退款");
            }
            o.addProperty("istatus", "5");
            JsonObject refund = new JsonObject();
            refund.add("refundPrice", o.get("settSumPrice"));
            refund.addProperty("vcontent", "");
            JsonArray schedule = new JsonArray();
            schedule.add(step("1", "提交退款申请", now()));
            schedule.add(step("0", "等待商家处理", ""));
            refund.add("schedule", schedule);
            o.add("refund", refund);
            return fail(0, "退款申请已提交");
        });
        s.on("/app/platform/my/viewMyOrderRefund.jspa", r -> {
            JsonObject o = own(s, r, "vid");
            if (o == null || !o.has("refund")) {
                return fail(1, "该订单没有退款");
            }
            JsonObject refund = o.getAsJsonObject("refund");
            boolean done = str(o, "istatus").equals("6");
            JsonObject d = new JsonObject();
            d.add("refundPrice", refund.get("refundPrice"));
            d.add("vcontent", refund.get("vcontent"));
            d.addProperty("currentRefundStatus", done ? "1" : "0");
            d.addProperty("currentRefundStatusName", done ? "已退款" : "退款中");
            d.addProperty("phone", SERVICE_PHONE);
            d.add("refundScheduleList", refund.get("schedule"));
            return ok(d);
        });
        s.on("/app/platform/my/saveMyEvaluate.jspa", r -> {
            JsonObject o = own(s, r, "orderId");
            if (o == null || !str(o, "istatus").equals("3")) {
                return fail(1, "该订单不能评价");
            }
            if (!str(r.data, "score").matches("[1-5]") || str(r.data, "vinfo").isBlank()) {
                return fail(1, "请填写评价和星级");
            }
            o.addProperty("istatus", "4");
            JsonObject e = new JsonObject();
            e.add("goodsId", o.get("goodsId"));
            e.add("userName", r.member.get("fullName"));
            e.add("score", r.data.get("score"));
            e.add("vinfo", r.data.get("vinfo"));
            e.addProperty("time", now().substring(0, 16));
            s.state.getAsJsonArray("goodsEvaluates").add(e);
            return fail(0, "评价成功");
        });
    }

    static String now() {
        return LocalDateTime.now().format(TIME);
    }

    /** The session member's order whose field (orderNumber, vid) is the data's value under key. */
    static JsonObject own(StubServer s, StubServer.Req r, String key) {
        if (r.member == null) {
            return null;
        }
        String field = key.equals("orderNumber") ? "orderNumber" : "vid";
        return first(s.where(s.where("orders", "memberId", str(r.member, "memberId")), field, str(r.data, key)));
    }

    /** Whether the order is unpaid and within its payment window. */
    static boolean payable(JsonObject o) {
        return str(o, "istatus").equals("0") && secondsLeft(o) > 0;
    }

    static long secondsLeft(JsonObject o) {
        return Math.max(0, Duration.between(LocalDateTime.now(), LocalDateTime.parse(str(o, "payDeadline"), TIME)).getSeconds());
    }

    static JsonObject goods(StubServer s, JsonObject o) {
        return first(s.where("goods", "vid", str(o, "goodsId")));
    }

    static JsonObject price(JsonObject goods, String priceId) {
        for (com.google.gson.JsonElement p : goods.getAsJsonArray("goodPrices")) {
            if (str(p.getAsJsonObject(), "vid").equals(priceId)) {
                return p.getAsJsonObject();
            }
        }
        return null;
    }

    static String money(double amount) {
        return String.format("%.2f", amount);
    }

    /** A draft order of the goods at the price, with the member's coupons that fit it. */
    static JsonObject confirm(StubServer s, StubServer.Req r, Map<String, JsonObject> drafts) {
        JsonObject g = first(s.where("goods", "vid", str(r.data, "goodId")));
        JsonObject p = g == null || "1".equals(str(g, "withdrawn")) ? null : price(g, str(r.data, "priceId"));
        if (p == null) {
            return fail(1, "商品不存在或已下架");
        }
        if ("1".equals(str(g, "isSaleFinsh"))) {
            return fail(1, "该商品已售罄");
        }
        String orderNumber = LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE) + String.format("%06d", 100000 + RANDOM.nextInt(900000));
        JsonObject draft = new JsonObject();
        draft.add("memberId", r.member.get("memberId"));
        draft.add("goodsId", g.get("vid"));
        draft.add("priceId", p.get("vid"));
        drafts.put(orderNumber, draft);
        JsonObject store = Mall.stores(s, g).get(0);
        JsonObject d = new JsonObject();
        d.addProperty("orderNumber", orderNumber);
        d.addProperty("isToPay", "1");
        JsonObject goodInfo = new JsonObject();
        goodInfo.add("vid", g.get("vid"));
        goodInfo.add("vname", g.get("vname"));
        goodInfo.add("listImages", g.get("listImages"));
        d.add("goodInfo", goodInfo);
        JsonObject goodPrice = p.deepCopy();
        goodPrice.add("showSalePrice", p.get("salePrice"));
        d.add("goodPrice", goodPrice);
        JsonObject storeInfo = new JsonObject();
        storeInfo.add("storeId", store.get("storeId"));
        storeInfo.add("storeName", store.get("storeName"));
        storeInfo.add("phone", store.get("tel"));
        d.add("storeInfo", storeInfo);
        JsonArray coupons = new JsonArray();
        for (JsonObject c : fitting(s, r.member, Double.parseDouble(str(p, "salePrice")))) {
            JsonObject info = new JsonObject();
            info.add("vid", c.get("vid"));
            String min = str(c, "minAmount"), amount = str(c, "ticketAmount");
            info.addProperty("useType", min.equals("0") ? "无门槛减" + amount + "元" : "满" + min + "减" + amount + "元");
            info.addProperty("endTime", "有效期:" + str(c, "startTime") + "至" + str(c, "endTime"));
            long days = Duration.between(LocalDate.now().atStartOfDay(), LocalDate.parse(str(c, "endTime")).atStartOfDay()).toDays();
            info.addProperty("remainDays", "剩余可用天数:" + days + "天");
            info.addProperty("limitations", min.equals("0") ? "无使用门槛" : "最低满" + min + "元使用");
            info.addProperty("ticketAmount", amount);
            info.addProperty("useStatus", "0");
            coupons.add(info);
        }
        d.add("memberCouponInfos", coupons);
        return ok(d);
    }

    /** The member's usable coupons whose threshold the price reaches. */
    static List<JsonObject> fitting(StubServer s, JsonObject member, double salePrice) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : s.coupons(member, "0")) {
            if (salePrice >= Double.parseDouble(str(c, "minAmount"))) {
                out.add(c);
            }
        }
        return out;
    }

    /** Submits the draft with the chosen coupon (then used); isToPay "0" when nothing is left to pay. */
    static JsonObject save(StubServer s, StubServer.Req r, Map<String, JsonObject> drafts) {
        String orderNumber = str(r.data, "orderNumber");
        JsonObject draft = drafts.get(orderNumber);
        if (draft == null || !str(draft, "memberId").equals(str(r.member, "memberId"))) {
            return fail(1, "订单已提交或不存在");
        }
        JsonObject g = goods(s, draft);
        double sale = Double.parseDouble(str(price(g, str(draft, "priceId")), "salePrice")), ticket = 0;
        JsonObject coupon = null;
        String couponId = str(r.data, "memberCouponId");
        if (!couponId.isEmpty()) {
            coupon = first(s.where(fitting(s, r.member, sale), "vid", couponId));
            if (coupon == null) {
                return fail(1, "该优惠券不可用");
            }
            ticket = Double.parseDouble(str(coupon, "ticketAmount"));
            coupon.addProperty("useStatus", "1");
        }
        drafts.remove(orderNumber);
        double sett = Math.max(0, sale - ticket);
        JsonObject o = new JsonObject();
        o.addProperty("vid", "o" + s.nextId("orders", "vid"));
        o.addProperty("orderNumber", orderNumber);
        o.add("memberId", draft.get("memberId"));
        o.add("goodsId", draft.get("goodsId"));
        o.add("priceId", draft.get("priceId"));
        o.addProperty("istatus", "0");
        o.addProperty("couponId", couponId);
        o.addProperty("couponPrice", money(ticket));
        o.addProperty("goodsSumPrice", money(sale));
        o.addProperty("settSumPrice", money(sett));
        o.addProperty("createTime", now().substring(0, 16));
        o.addProperty("payDeadline", LocalDateTime.now().plusMinutes(PAY_MINUTES).format(TIME));
        s.state.getAsJsonArray("orders").add(o);
        if (sett == 0) {
            paid(o, "");
        }
        JsonObject d = new JsonObject();
        d.addProperty("orderNumber", orderNumber);
        d.addProperty("isToPay", sett > 0 ? "1" : "0");
        return ok(d);
    }

    /** What the app hands to the pay SDK: WeChat's prepay fields (payType "1") or Alipay's order string ("2"). */
    static JsonObject payInfo(StubServer s, JsonObject o, String payType) {
        String nonce = Long.toHexString(RANDOM.nextLong());
        JsonObject d = new JsonObject();
        if (payType.equals("1")) {
            String prepayId = "wx" + Long.toHexString(RANDOM.nextLong());
            o.addProperty("prepayId", prepayId);
            JsonObject info = new JsonObject();
            info.addProperty("partnerid", "1900000109");
            info.addProperty("prepayid", prepayId);
            info.addProperty("noncestr", nonce);
            info.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            info.addProperty("package", "Sign=WXPay");
            // The sign here is only an uppercased MD5 of the prepay id and nonce. WeChat Pay
            // instead signs every app-pay field, sorted by key and joined with the merchant key.
            info.addProperty("sign", StubServer.md5(prepayId + nonce).toUpperCase());
            d.addProperty("payInfo", info.toString());
        } else if (payType.equals("2")) {
            o.addProperty("alipayIssued", "1");
            String order = "partner=\"2088000000000000\"&seller_id=\"pay@valsazo.example\"&out_trade_no=\"" + str(o, "orderNumber")
                    + "\"&subject=\"" + str(goods(s, o), "vname") + "\"&total_fee=\"" + str(o, "settSumPrice")
                    + "\"&notify_url=\"https://api.shop.example/app/pay/notify/\"&service=\"mobile.securitypay.pay\"";
            // The sign is an MD5 hex of the order string, although sign_type says "RSA". Alipay's
            // mobile.securitypay.pay expects an RSA signature made with the merchant's private
            // key.
            d.addProperty("payInfo", order + "&sign=\"" + StubServer.md5(order) + "\"&sign_type=\"RSA\"");
        } else {
            return fail(1, "不支持的支付方式");
        }
        return ok(d);
    }

    /** A pay provider's notice that an order it was asked to charge is paid: the order becomes usable. */
    static JsonObject notified(StubServer s, StubServer.Req r) {
        JsonObject o = str(r.data, "payType").equals("1") ? first(s.where("orders", "prepayId", str(r.data, "prepayid")))
                : first(s.where(s.where("orders", "alipayIssued", "1"), "orderNumber", str(r.data, "out_trade_no")));
        if (o == null || !str(o, "istatus").equals("0")) {
            return fail(1, "FAIL");
        }
        paid(o, str(r.data, "trade_no"));
        return fail(0, "SUCCESS");
    }

    /** Moves the order from 0 to 1 with the payment's serial number and new exchange and verify codes. */
    static void paid(JsonObject o, String serial) {
        o.addProperty("istatus", "1");
        o.addProperty("payOrderNumber", serial);
        o.addProperty("orderSerialNumber", serial);
        o.addProperty("exchangeCode", String.format("%04d %04d %04d", RANDOM.nextInt(10000), RANDOM.nextInt(10000), RANDOM.nextInt(10000)));
        o.addProperty("verifyCode", String.format("%06d", RANDOM.nextInt(1000000)));
    }

    static JsonObject step(String istatus, String vname, String optTime) {
        JsonObject step = new JsonObject();
        step.addProperty("istatus", istatus);
        step.addProperty("vname", vname);
        step.addProperty("optTime", optTime);
        return step;
    }

    /** The order's goods as the list and detail read it. */
    static JsonObject goodsLine(StubServer s, JsonObject o) {
        JsonObject g = goods(s, o);
        JsonObject line = new JsonObject();
        line.add("goodsId", g.get("vid"));
        line.add("goodsName", g.get("vname"));
        line.add("goodsPropertiesName", price(g, str(o, "priceId")).get("vname"));
        line.add("goodsPath", g.get("listImages"));
        line.add("salePrice", o.get("goodsSumPrice"));
        line.add("settPrice", o.get("settSumPrice"));
        line.add("limitTime", g.get("period"));
        return line;
    }

    /** A row of the order list; the company is the goods' first store. */
    static JsonObject row(StubServer s, JsonObject o) {
        JsonObject store = Mall.stores(s, goods(s, o)).get(0);
        JsonObject row = new JsonObject();
        row.add("vid", o.get("vid"));
        row.add("orderNumber", o.get("orderNumber"));
        row.addProperty("payOrderNumber", str(o, "payOrderNumber"));
        row.add("istatus", o.get("istatus"));
        row.addProperty("istatusName", STATUS_NAMES[Integer.parseInt(str(o, "istatus"))]);
        row.addProperty("phone", SERVICE_PHONE);
        row.add("companyId", store.get("storeId"));
        row.add("companyName", store.get("storeName"));
        JsonArray goodsList = new JsonArray();
        goodsList.add(goodsLine(s, o));
        row.add("goodsList", goodsList);
        return row;
    }

    static JsonObject detail(StubServer s, JsonObject o) {
        List<JsonObject> stores = Mall.stores(s, goods(s, o));
        JsonObject row = row(s, o);
        JsonObject d = new JsonObject();
        d.add("istatus", o.get("istatus"));
        d.add("istatusName", row.get("istatusName"));
        d.addProperty("phone", SERVICE_PHONE);
        d.add("vid", o.get("vid"));
        d.add("goodsSumPrice", o.get("goodsSumPrice"));
        d.add("settSumPrice", o.get("settSumPrice"));
        d.addProperty("limitTime", str(o, "istatus").equals("0") ? String.valueOf(secondsLeft(o)) : "");
        JsonObject orderInfo = new JsonObject();
        orderInfo.add("orderNumber", o.get("orderNumber"));
        orderInfo.addProperty("orderSerialNumber", str(o, "orderSerialNumber"));
        orderInfo.add("createTime", o.get("createTime"));
        orderInfo.addProperty("exchangeTime", str(o, "exchangeTime"));
        d.add("orderInfo", orderInfo);
        JsonObject company = new JsonObject();
        company.add("companyId", row.get("companyId"));
        company.add("companyName", row.get("companyName"));
        company.add("goodsList", row.get("goodsList"));
        JsonArray storeList = new JsonArray();
        for (JsonObject st : stores) {
            JsonObject item = new JsonObject();
            item.add("storeId", st.get("storeId"));
            item.add("storeName", st.get("storeName"));
            item.add("storePhone", st.get("tel"));
            storeList.add(item);
        }
        company.add("storeList", storeList);
        d.add("companyInfo", company);
        JsonObject coupon = new JsonObject();
        coupon.addProperty("couponId", str(o, "couponId"));
        coupon.add("couponPrice", o.get("couponPrice"));
        d.add("couponInfo", coupon);
        JsonObject codes = new JsonObject();
        codes.addProperty("exchangeCode", str(o, "exchangeCode"));
        codes.addProperty("verifyCode", str(o, "verifyCode"));
        codes.addProperty("codePath", "https://api.mall.example/img/qr-" + str(o, "vid") + ".png");
        d.add("verifyCodeInfo", codes);
        return d;
    }
}
