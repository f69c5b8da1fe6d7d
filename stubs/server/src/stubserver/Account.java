package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import static stubserver.StubServer.ok;
import static stubserver.StubServer.str;

/** Account and member endpoints (api.md §3, §4). */
final class Account {

    static void register(StubServer s) {
        s.on("/app/account/member/loginStatusMember.jspa", r -> {
            StubServer.Session session = s.sessions.get(str(r.data, "signCode"));
            JsonObject d = new JsonObject();
            d.addProperty("isLogin", session != null && session.memberId.equals(str(r.env, "memberId")) ? "1" : "0");
            return ok(d);
        });
        s.on("/app/account/member/viewMyIndex.jspa", r -> {
            JsonObject m = r.member == null ? new JsonObject() : r.member;
            JsonObject d = new JsonObject();
            d.addProperty("headImage", str(m, "headImage"));
            d.addProperty("loginStatus", r.member == null ? "K" : "Y");
            d.addProperty("fullName", str(m, "fullName"));
            // Orders and coupons are not kept yet: every count is 0.
            JsonArray counts = new JsonArray();
            for (int i = 0; i < 4; i++) {
                counts.add("0");
            }
            d.add("orderStatusNum", counts);
            d.addProperty("couponNum", "0");
            JsonObject reply = ok(d);
            reply.addProperty("memberId", r.member == null ? "0" : str(m, "memberId"));
            return reply;
        });
    }
}
