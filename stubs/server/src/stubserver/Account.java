/*
 * Registers the account, profile and student endpoints on the StubServer. Each handler reads the
 * request's data, env and logged-in member (null for a visitor), changes the JSON tables in
 * s.state and answers with ok(data) or fail(code, msg); fail(0, msg) is a success that carries
 * only a message. Login and registration open a session in s.sessions under a new signCode, which
 * loginStatusMember looks up. The SMS code map is made in register and passed to profile, so
 * sendSMS and the three endpoints that check codes share it, and a matching code is used up. One
 * student per member is marked current with currentUserId "1".
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.first;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.pick;
import static stubserver.StubServer.str;

/** Account and member endpoints (api.md §3, §4). */
final class Account {

    static void register(StubServer s) {
        // The last SMS code sent to each phone; a code is used up by the call that checks it.
        Map<String, String> smsCodes = new HashMap<>();
        SecureRandom random = new SecureRandom();
        s.on("/app/account/member/loginStatusMember.jspa", r -> {
            StubServer.Session session = s.sessions.get(str(r.data, "signCode"));
            JsonObject d = new JsonObject();
            d.addProperty("isLogin", session != null && session.memberId.equals(str(r.env, "memberId")) ? "1" : "0");
            return ok(d);
        });
        s.on("/app/account/member/loginMember.jspa", r -> {
            JsonObject m = first(s.where("members", "phone", str(r.data, "userName")));
            if (m == null || !str(m, "password").equals(str(r.data, "passwd"))) {
                return fail(1, "用户名或密码错误");
            }
            return login(s, m, "登录成功");
        });
        s.on("/app/account/member/sendSMS.jspa", r -> {
            String phone = str(r.data, "userName");
            if (!phone.matches("1\\d{10}")) {
                return fail(1, "请输入正确的手机号");
            }
            String code = String.format("%06d", random.nextInt(1000000));
            smsCodes.put(phone, code);
            s.log("SMS " + phone + " " + code);
            return fail(0, "发送成功");
        });
        s.on("/app/account/member/registyMember.jspa", r -> {
            String phone = str(r.data, "userName");
            if (!checkCode(smsCodes, phone, str(r.data, "phoneCode"))) {
                return fail(1, "验证码错误");
            }
            if (first(s.where("members", "phone", phone)) != null) {
                return fail(1, "该手机号已注册");
            }
            JsonObject m = new JsonObject();
            m.addProperty("memberId", s.nextId("members", "memberId"));
            m.addProperty("phone", phone);
            m.addProperty("password", str(r.data, "passwd"));
            m.addProperty("fullName", phone);
            m.addProperty("headImage", "https://api.mall.example/img/head.png");
            m.addProperty("isex", "");
            s.state.getAsJsonArray("members").add(m);
            return login(s, m, "注册成功");
        });
        s.on("/app/account/member/forgetPassword.jspa", r -> {
            String phone = str(r.data, "userName");
            JsonObject m = first(s.where("members", "phone", phone));
            if (!checkCode(smsCodes, phone, str(r.data, "phoneCode"))) {
                return fail(1, "验证码错误");
            }
            if (m == null) {
                return fail(1, "该手机号未注册");
            }
            m.addProperty("password", str(r.data, "newPasswd"));
            return fail(0, "密码修改成功");
        });
        s.page("/app/account/agreement/registyAgreement.jspa", "用户协议",
                "注册即表示您同意本平台的服务条款与隐私政策。");
        s.on("/app/account/member/viewMyIndex.jspa", r -> {
            JsonObject m = r.member == null ? new JsonObject() : r.member;
            JsonObject d = new JsonObject();
            d.addProperty("headImage", str(m, "headImage"));
            d.addProperty("loginStatus", r.member == null ? "K" : "Y");
            d.addProperty("fullName", str(m, "fullName"));
            // The member's orders under each of the list's filters "0".."3", and usable coupons.
            JsonArray counts = new JsonArray();
            for (int i = 0; i < 4; i++) {
                counts.add(String.valueOf(s.orders(m, String.valueOf(i)).size()));
            }
            d.add("orderStatusNum", counts);
            d.addProperty("couponNum", String.valueOf(s.coupons(m, "0").size()));
            JsonObject reply = ok(d);
            reply.addProperty("memberId", r.member == null ? "0" : str(m, "memberId"));
            return reply;
        });
        profile(s, smsCodes);
        students(s);
    }

    /** The member's own page (api.md §3.6, §3.7, §4.1–§4.4, §7.20). */
    static void profile(StubServer s, Map<String, String> smsCodes) {
        s.on("/app/account/member/memberCenter.jspa", r -> {
            // A visitor gets userId "0", which the account row answers with the login screen.
            JsonObject m = r.member == null ? new JsonObject() : r.member;
            JsonObject student = r.member == null ? null : s.currentStudent(r.member);
            JsonObject d = new JsonObject();
            d.addProperty("fullName", str(m, "fullName"));
            d.addProperty("headImage", str(m, "headImage"));
            d.addProperty("phone", str(m, "phone"));
            d.addProperty("userId", r.member == null ? "0" : student == null ? "" : str(student, "vid"));
            d.addProperty("isex", str(m, "isex"));
            return ok(d);
        });
        s.on("/app/account/member/updateHeadImage.jspa", r -> {
            if (r.member == null) {
                return StubServer.needLogin();
            }
            // Kept under a new name each time, so no cache shows the old one.
            String path = "/img/head" + str(r.member, "memberId") + "-" + (s.images.size() + 1) + ".jpg";
            s.images.put(path, Base64.getMimeDecoder().decode(str(r.data, "headImage")));
            r.member.addProperty("headImage", "https://api.mall.example" + path);
            return fail(0, "修改成功");
        });
        s.on("/app/account/member/updateMemberSex.jspa", r -> {
            if (r.member == null) {
                return StubServer.needLogin();
            }
            r.member.addProperty("isex", str(r.data, "isex"));
            JsonObject d = new JsonObject();
            d.addProperty("isex", str(r.data, "isex"));
            return ok(d);
        });
        s.on("/app/account/member/updateName.jspa", r -> {
            if (r.member == null) {
                return StubServer.needLogin();
            }
            r.member.addProperty("fullName", str(r.data, "fullName"));
            return fail(0, "修改成功");
        });
        s.on("/app/account/member/updatePassword.jspa", r -> {
            if (r.member == null) {
                return StubServer.needLogin();
            }
            // The code must be the one sent to the member's own phone.
            if (!checkCode(smsCodes, str(r.member, "phone"), str(r.data, "phoneCode"))) {
                return fail(1, "验证码错误");
            }
            r.member.addProperty("password", str(r.data, "newPasswd"));
            return fail(0, "密码修改成功");
        });
        s.on("/app/account/member/loginOut.jspa", r -> {
            if (r.member != null) {
                s.sessions.remove(str(r.env, "nonceStr"));
            }
            return fail(0, "退出成功");
        });
        s.on("/app/platform/my/saveMyProposal.jspa", r -> {
            if (r.member == null) {
                return StubServer.needLogin();
            }
            JsonObject proposal = new JsonObject();
            proposal.addProperty("memberId", str(r.member, "memberId"));
            proposal.addProperty("vcontent", str(r.data, "vcontent"));
            s.state.getAsJsonArray("proposals").add(proposal);
            return fail(0, "提交成功");
        });
    }

    /** A new session for the member: memberId at the top level, signCode and sign in data. */
    static JsonObject login(StubServer s, JsonObject member, String msg) {
        StubServer.Session session = new StubServer.Session();
        session.memberId = str(member, "memberId");
        session.sign = UUID.randomUUID().toString();
        String signCode = UUID.randomUUID().toString();
        s.sessions.put(signCode, session);
        JsonObject d = new JsonObject();
        d.addProperty("signCode", signCode);
        d.addProperty("sign", session.sign);
        JsonObject reply = ok(d);
        reply.addProperty("msg", msg);
        reply.addProperty("memberId", session.memberId);
        return reply;
    }

    /** Whether the code is the one last sent to the phone; a right code is used up. */
    static boolean checkCode(Map<String, String> smsCodes, String phone, String code) {
        if (code.isEmpty() || !code.equals(smsCodes.get(phone))) {
            return false;
        }
        smsCodes.remove(phone);
        return true;
    }

    /** The member's students (api.md §4.6–§4.9); one of them is current (currentUserId "1"). */
    static void students(StubServer s) {
        s.on("/app/account/member/queryUserInfoList.jspa", r -> r.member == null ? StubServer.needLogin()
                : ok(pick(s.where("students", "memberId", str(r.member, "memberId")),
                        "currentUserId", "vid", "vname", "birth", "teachingAddress", "gender")));
        s.on("/app/account/member/updateCurrentUser.jspa", r -> {
            if (r.member == null) {
                return StubServer.needLogin();
            }
            List<JsonObject> own = s.where("students", "memberId", str(r.member, "memberId"));
            if (first(s.where(own, "vid", str(r.data, "vid"))) == null) {
                return fail(1, "学员不存在");
            }
            for (JsonObject student : own) {
                student.addProperty("currentUserId", str(student, "vid").equals(str(r.data, "vid")) ? "1" : "0");
            }
            return fail(0, "切换成功");
        });
        s.on("/app/account/member/addUserInfo.jspa", r -> r.member == null ? StubServer.needLogin()
                : saveStudent(s, r.member, new JsonObject(), r.data, "添加成功"));
        s.on("/app/account/member/updateUserInfo.jspa", r -> {
            if (r.member == null) {
                return StubServer.needLogin();
            }
            // An editor opened for a member with no student yet has no vid: the student is made.
            JsonObject student = first(s.where(s.where("students", "memberId", str(r.member, "memberId")),
                    "vid", str(r.data, "vid")));
            return saveStudent(s, r.member, student == null ? new JsonObject() : student, r.data, "保存成功");
        });
    }

    /** Writes the editor's fields into the student, adding it when new; a first student is current. */
    static JsonObject saveStudent(StubServer s, JsonObject member, JsonObject student, JsonObject data, String msg) {
        for (String key : new String[] {"vname", "teachingAddress", "gender", "birth"}) {
            student.addProperty(key, str(data, key));
        }
        if (!student.has("vid")) {
            boolean first = s.where("students", "memberId", str(member, "memberId")).isEmpty();
            student.addProperty("vid", s.nextId("students", "vid"));
            student.addProperty("memberId", str(member, "memberId"));
            student.addProperty("currentUserId", first ? "1" : "0");
            s.state.getAsJsonArray("students").add(student);
        }
        return fail(0, msg);
    }
}
