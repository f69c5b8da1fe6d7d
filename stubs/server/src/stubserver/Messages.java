package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.first;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.pick;
import static stubserver.StubServer.str;

/**
 * The member's coupons, messages, activities and radio (api.md §7.10–§7.19). Course messages are
 * rows of "messages"; the coupon messages (itype "2") are the member's usable coupons.
 */
final class Messages {

    static void register(StubServer s) {
        s.on("/app/platform/my/queryCouponList.jspa", r -> {
            if (r.member == null) {
                return StubServer.needLogin();
            }
            JsonArray rows = new JsonArray();
            for (JsonObject c : s.coupons(r.member, str(r.data, "istatus"))) {
                String min = amount(str(c, "minAmount")), ticket = amount(str(c, "ticketAmount"));
                boolean noMin = new BigDecimal(min).signum() == 0;
                long days = ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(str(c, "endTime")));
                JsonObject row = new JsonObject();
                row.addProperty("specialName", str(c, "specialName"));
                row.addProperty("useType", noMin ? "无门槛" : "满" + min + "减" + ticket);
                row.addProperty("endTime", str(c, "startTime").replace('-', '.') + "-" + str(c, "endTime").replace('-', '.'));
                // Only a usable coupon within a month of its end tells the days left.
                row.addProperty("remainDays", StubServer.couponState(c).equals("0") && days <= 30 ? "剩" + days + "天" : "");
                row.addProperty("limitations", noMin ? "无最低消费限制" : "最低满" + min + "元使用");
                row.addProperty("ticketAmount", ticket);
                rows.add(row);
            }
            return ok(rows);
        });
        s.page("/app/account/agreement/couponAgreement.jspa", "优惠券使用说明",
                "优惠券在有效期内下单时使用，订单金额满足使用门槛方可抵扣；每笔订单限用一张，不找零、不兑现。");
        messages(s);
        activities(s);
    }

    /** A numeric string without trailing zeros: "50.00" gives "50". */
    static String amount(String value) {
        return new BigDecimal(value.isEmpty() ? "0" : value).stripTrailingZeros().toPlainString();
    }

    static void messages(StubServer s) {
        s.on("/app/platform/my/queryMyMessageType.jspa", r -> {
            if (r.member == null) {
                return StubServer.needLogin();
            }
            // Each type with its newest message, if any.
            JsonArray rows = new JsonArray();
            for (JsonObject type : s.list("messageTypes")) {
                JsonObject newest = first(messages(s, r.member, str(type, "itype")));
                JsonObject row = new JsonObject();
                row.addProperty("itype", str(type, "itype"));
                row.addProperty("itypeName", str(type, "itypeName"));
                row.addProperty("content", newest == null ? "暂无消息" : str(newest, "content"));
                row.addProperty("vtime", newest == null ? "" : str(newest, "messageTime"));
                row.addProperty("messageTime", newest == null ? "" : str(newest, "messageTime"));
                rows.add(row);
            }
            return ok(rows);
        });
        s.on("/app/platform/my/queryMyMessageList.jspa", r -> r.member == null ? StubServer.needLogin()
                : ok(pick(messages(s, r.member, str(r.data, "itype")), "vid", "dataId", "dataMessageType", "goodsName",
                        "goodsId", "goodsTime", "goodsNumber", "address", "messageTime", "goodsType", "itypeName", "content")));
        s.on("/app/platform/my/viewMyMessageOpt.jspa", r -> {
            if (r.member == null) {
                return StubServer.needLogin();
            }
            JsonObject m = first(s.where(s.where("messages", "memberId", str(r.member, "memberId")), "vid", str(r.data, "vid")));
            String opt = str(r.data, "optCode");
            if (m == null) {
                return fail(1, "消息不存在");
            }
            if (!str(m, "dataMessageType").equals("1")) {
                return fail(1, "该消息已处理");
            }
            if (!opt.equals("1") && !opt.equals("2")) {
                return fail(1, "操作无效");
            }
            // The answer is kept; the message becomes a reminder that tells it, with no buttons.
            m.addProperty("optCode", opt);
            m.addProperty("dataMessageType", "3");
            m.addProperty("content", opt.equals("1") ? "您已报名参加本次活动" : "您已谢绝本次活动");
            return fail(0, "操作成功");
        });
    }

    /** The member's messages of the type, newest first; type "2" tells of each usable coupon. */
    static List<JsonObject> messages(StubServer s, JsonObject member, String itype) {
        List<JsonObject> out = new ArrayList<>();
        if (itype.equals("2")) {
            JsonObject type = first(s.where("messageTypes", "itype", "2"));
            for (JsonObject c : s.coupons(member, "0")) {
                JsonObject m = new JsonObject();
                m.addProperty("vid", str(c, "vid"));
                m.addProperty("itypeName", str(type, "itypeName"));
                m.addProperty("content", "您有一张" + str(c, "specialName") + "（￥" + amount(str(c, "ticketAmount"))
                        + "），" + str(c, "endTime") + "前有效");
                m.addProperty("messageTime", str(c, "startTime").replace('-', '/'));
                out.add(m);
            }
        } else {
            out.addAll(s.where(s.where("messages", "memberId", str(member, "memberId")), "itype", itype));
        }
        out.sort((a, b) -> str(b, "messageTime").compareTo(str(a, "messageTime")));
        return out;
    }

    static void activities(StubServer s) {
        s.on("/app/platform/my/queryActivityList.jspa", r -> {
            if (r.member == null) {
                return StubServer.needLogin();
            }
            // "0" open to the member, "1" signed up, "2" the radios.
            String tab = str(r.data, "istatus");
            if (tab.equals("2")) {
                return ok(pick(s.list("radios"), "vid", "dataPath"));
            }
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject a : s.list("activities")) {
                if ((signUp(s, r.member, str(a, "vid")) != null) == tab.equals("1")) {
                    rows.add(a);
                }
            }
            return ok(pick(rows, "vid", "dataPath"));
        });
        s.on("/app/platform/my/viewActivity.jspa", r -> {
            if (r.member == null) {
                return StubServer.needLogin();
            }
            JsonObject a = first(s.where("activities", "vid", str(r.data, "vid")));
            if (a == null) {
                return fail(1, "活动不存在");
            }
            JsonObject d = new JsonObject();
            d.addProperty("vtitle", str(a, "vtitle"));
            d.addProperty("phone", str(a, "phone"));
            d.addProperty("isCanSumbit", signUp(s, r.member, str(a, "vid")) == null ? "1" : "0");
            d.add("fieldList", a.get("fieldList"));
            JsonArray form = new JsonArray();
            for (JsonElement f : a.getAsJsonArray("formFieldList")) {
                JsonObject field = f.getAsJsonObject().deepCopy();
                field.addProperty("fieldVale", "");
                form.add(field);
            }
            d.add("formFieldList", form);
            return ok(d);
        });
        s.on("/app/platform/my/saveMemberActivity.jspa", r -> {
            if (r.member == null) {
                return StubServer.needLogin();
            }
            JsonObject a = first(s.where("activities", "vid", str(r.data, "vid")));
            if (a == null) {
                return fail(1, "活动不存在");
            }
            if (signUp(s, r.member, str(a, "vid")) != null) {
                return fail(1, "您已报名该活动");
            }
            JsonArray sent = r.data.has("formFieldList") ? r.data.getAsJsonArray("formFieldList") : new JsonArray();
            JsonArray values = new JsonArray();
            for (JsonElement f : a.getAsJsonArray("formFieldList")) {
                JsonObject field = f.getAsJsonObject();
                String value = "";
                for (JsonElement e : sent) {
                    if (str(e.getAsJsonObject(), "fieldKey").equals(str(field, "fieldKey"))) {
                        value = str(e.getAsJsonObject(), "fieldVale").trim();
                    }
                }
                if (value.isEmpty() && str(field, "isCheck").equals("1")) {
                    return fail(1, "请输入" + str(field, "fieldName"));
                }
                JsonObject v = new JsonObject();
                v.addProperty("fieldKey", str(field, "fieldKey"));
                v.addProperty("fieldVale", value);
                values.add(v);
            }
            JsonObject row = new JsonObject();
            row.addProperty("activityId", str(a, "vid"));
            row.addProperty("memberId", str(r.member, "memberId"));
            row.add("formFieldList", values);
            s.state.getAsJsonArray("activitySignUps").add(row);
            return fail(0, "报名成功");
        });
        s.on("/app/platform/my/broadcastDetail.jspa", r -> {
            JsonObject radio = first(s.where("radios", "vid", str(r.data, "vid")));
            return radio == null ? fail(1, "电台不存在")
                    : ok(pick(List.of(radio), "vid", "vtitle", "imagePath", "istatus", "phone", "property", "vurl").get(0));
        });
    }

    /** The member's sign-up for the activity, or null. */
    static JsonObject signUp(StubServer s, JsonObject member, String activityId) {
        return first(s.where(s.where("activitySignUps", "memberId", str(member, "memberId")), "activityId", activityId));
    }
}
