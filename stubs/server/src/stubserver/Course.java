package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.first;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.pick;
import static stubserver.StubServer.str;

/**
 * Course endpoints: audition booking and formal courses (api.md §8). Days are kept as offsets
 * from today (dayOffset), so a seed's bookings stay past, today or coming on any run.
 */
final class Course {

    private static final String WEEK = "一二三四五六日";

    static void register(StubServer s) {
        s.on("/app/platform/course/viewAuditionStyle.jspa", r -> ok(pick(s.list("auditionTypes"), "vcode", "imgUrls")));
        s.on("/app/platform/course/formalCourseList.jspa", r -> {
            if (r.member == null) {
                return StubServer.needLogin();
            }
            // The current student's courses; no current student gives blank names and no courses.
            JsonObject student = s.currentStudent(r.member);
            String userId = student == null ? "" : str(student, "vid");
            JsonObject d = new JsonObject();
            d.addProperty("userName", student == null ? "" : str(student, "vname"));
            d.addProperty("userId", userId);
            List<JsonObject> courses = s.where("userCourses", "userId", userId);
            d.add("formalUserCourseInfos", pick(courses, "userCourseId", "vcode", "vname", "frozenStatus", "imgUrls", "count", "studyCount"));
            return ok(d);
        });
        audition(s);
    }

    /** The audition booking flow (api.md §8.A, §8.2–§8.11). */
    static void audition(StubServer s) {
        s.on("/app/platform/course/auditionCourseList.jspa", r -> {
            JsonObject student = r.member == null ? null : s.currentStudent(r.member);
            JsonObject d = new JsonObject();
            d.addProperty("userName", student == null ? "" : str(student, "vname"));
            d.addProperty("userId", student == null ? "" : str(student, "vid"));
            d.add("auditionCourseInfos", pick(s.where("auditionCourses", "vcode", str(r.data, "vcode")), "vid", "imgUrls"));
            return ok(d);
        });
        s.on("/app/platform/course/auditionCourseDetails.jspa", r -> {
            JsonObject course = first(s.where("auditionCourses", "vid", str(r.data, "vid")));
            if (course == null) {
                return fail(1, "课程不存在");
            }
            JsonObject student = r.member == null ? null : s.currentStudent(r.member);
            List<JsonObject> booked = student == null ? new ArrayList<>() : activeBookings(s, str(student, "vid"));
            JsonObject d = new JsonObject();
            for (String key : new String[] {"vname", "imgUrls", "tel"}) {
                d.add(key, course.get(key));
            }
            d.addProperty("haveUserCourse", s.where(booked, "courseId", str(course, "vid")).isEmpty() ? "0" : "1");
            d.addProperty("isAudition", booked.size() >= 3 ? "1" : "0");
            return ok(d);
        });
        s.on("/app/platform/course/auditionStoreList.jspa", r -> {
            JsonObject offered = first(s.where("auditionStores", "courseId", str(r.data, "vid")));
            List<JsonObject> stores = new ArrayList<>();
            for (JsonObject store : s.list("stores")) {
                if (offered == null || ids(str(offered, "storeIds")).contains(str(store, "storeId"))) {
                    stores.add(store);
                }
            }
            return ok(storesByCity(s, stores, ""));
        });
        s.on("/app/platform/course/auditionDayAndTime.jspa", r -> {
            JsonObject store = first(s.where("stores", "storeId", str(r.data, "storeId")));
            if (store == null) {
                return fail(1, "门店不存在");
            }
            // One tab a day from today on, holding the trail ids of the store's classrooms that day.
            Map<Integer, List<String>> days = new java.util.TreeMap<>();
            for (JsonObject t : s.where("trailDays", "storeId", str(store, "storeId"))) {
                int offset = t.get("dayOffset").getAsInt();
                if (offset >= 0) {
                    days.computeIfAbsent(offset, k -> new ArrayList<>()).add(str(t, "trailId"));
                }
            }
            JsonArray dayInfos = new JsonArray();
            for (Map.Entry<Integer, List<String>> e : days.entrySet()) {
                LocalDate date = LocalDate.now().plusDays(e.getKey());
                JsonObject day = new JsonObject();
                // "MM月dd": DateUtils.getDaysUntil reads it after "yyyy年" for the 今天/明天 labels.
                day.addProperty("day", String.format("%02d月%02d", date.getMonthValue(), date.getDayOfMonth()));
                day.addProperty("weekName", String.valueOf(WEEK.charAt(date.getDayOfWeek().getValue() - 1)));
                day.addProperty("trailIds", String.join(",", e.getValue()));
                dayInfos.add(day);
            }
            JsonObject d = new JsonObject();
            d.add("storeInfo", pick(List.of(store), "storeName", "storeAddress").get(0));
            d.add("dayInfos", dayInfos);
            return ok(d);
        });
        s.on("/app/platform/course/auditionOneDay.jspa", r -> {
            // A slot can be reserved while its bookings are fewer than its capacity.
            JsonArray times = new JsonArray();
            for (String trailId : ids(str(r.data, "trailDayId").replace('-', ','))) {
                for (JsonObject slot : s.where("classRoomTimes", "trailId", trailId)) {
                    JsonObject t = new JsonObject();
                    t.addProperty("strTime", str(slot, "startTime") + "-" + str(slot, "endTime"));
                    t.addProperty("canReserve", full(s, slot) ? "0" : "1");
                    t.add("classRoomTimeIds", slot.get("classRoomTimeId"));
                    times.add(t);
                }
            }
            JsonObject d = new JsonObject();
            d.add("timeInfos", times);
            return ok(d);
        });
        s.on("/app/platform/course/ajaxAuditonTeacher.jspa", r -> {
            JsonObject slot = first(s.where("classRoomTimes", "classRoomTimeId", str(r.data, "vid")));
            List<JsonObject> teachers = new ArrayList<>();
            for (JsonObject t : s.list("teachers")) {
                if (slot != null && ids(str(slot, "teacherIds")).contains(str(t, "teacherId"))) {
                    teachers.add(t);
                }
            }
            return ok(pick(teachers, "teacherId", "shortFullName", "sex", "vschool", "strTeachAge"));
        });
        s.on("/app/platform/course/reserveAudition.jspa", r -> reserve(s, r));
        s.on("/app/platform/course/auditionResult.jspa", r -> {
            if (r.member == null) {
                return StubServer.needLogin();
            }
            JsonObject student = s.currentStudent(r.member);
            JsonArray rows = new JsonArray();
            for (JsonObject b : s.where("auditionBookings", "userId", student == null ? "" : str(student, "vid"))) {
                JsonObject course = first(s.where("auditionCourses", "vid", str(b, "courseId")));
                if (course != null && str(course, "vcode").equals(str(r.data, "vcode"))) {
                    rows.add(bookingRow(s, b, course));
                }
            }
            return ok(rows);
        });
        s.on("/app/platform/course/auditionCancelUserStudyProcess.jspa", r -> {
            JsonObject b = r.member == null ? null : own(s, r.member, "auditionBookings", "studyProcessId", str(r.data, "vid"));
            if (b == null) {
                return r.member == null ? StubServer.needLogin() : fail(1, "预约不存在");
            }
            if ("1".equals(str(b, "cancelStatus"))) {
                return fail(1, "该课程已取消");
            }
            // Up to the day before the class; on its day or after, status 16.
            if (dayOffset(s, str(b, "classRoomTimeId")) <= 0) {
                return fail(16, "开课当天及之后不能取消");
            }
            b.addProperty("cancelStatus", "1");
            return fail(0, "取消成功");
        });
        s.on("/app/platform/course/saveEvaluateAndComplain.jspa", r -> evaluate(s, r));
    }

    /** reserveAudition (api.md §8.8): a booking of the slot for the current student. */
    static JsonObject reserve(StubServer s, StubServer.Req r) {
        if (r.member == null) {
            return StubServer.needLogin();
        }
        JsonObject student = s.currentStudent(r.member);
        JsonObject course = first(s.where("auditionCourses", "vid", str(r.data, "courseId")));
        JsonObject slot = first(s.where("classRoomTimes", "classRoomTimeId", str(r.data, "classRoomTimes")));
        if (student == null) {
            return fail(1, "请先添加学员");
        }
        if (course == null || slot == null) {
            return fail(1, "课程或时间不存在");
        }
        List<JsonObject> booked = activeBookings(s, str(student, "vid"));
        if (!s.where(booked, "courseId", str(course, "vid")).isEmpty()) {
            return fail(1, "已预约此课程");
        }
        if (booked.size() >= 3) {
            return fail(1, "已预约3次，不可再预约");
        }
        if (full(s, slot) || dayOffset(s, str(slot, "classRoomTimeId")) < 0) {
            return fail(1, "该时间已约满，请选择其他时间");
        }
        JsonObject b = new JsonObject();
        b.addProperty("studyProcessId", "ab" + s.nextId("auditionBookings", "studyProcessId"));
        b.addProperty("userId", str(student, "vid"));
        b.addProperty("courseId", str(course, "vid"));
        b.addProperty("storeId", str(r.data, "storeId"));
        b.addProperty("classRoomTimeId", str(slot, "classRoomTimeId"));
        b.addProperty("teacherIds", str(r.data, "teacherIds"));
        b.addProperty("isRecmend", str(r.data, "isRecmend"));
        b.addProperty("cancelStatus", "0");
        b.addProperty("evaluationStatus", "0");
        s.state.getAsJsonArray("auditionBookings").add(b);
        return fail(0, "预约成功");
    }

    /**
     * saveEvaluateAndComplain (api.md §8.11): evalType "0" evaluates a taken audition, "1" files a
     * complaint; each adds a row to the session's evaluation record.
     */
    static JsonObject evaluate(StubServer s, StubServer.Req r) {
        if (r.member == null) {
            return StubServer.needLogin();
        }
        String id = str(r.data, "userStudyProcessId");
        JsonObject b = own(s, r.member, "auditionBookings", "studyProcessId", id);
        if (b == null) {
            return fail(1, "课程不存在");
        }
        boolean complaint = "1".equals(str(r.data, "evalType"));
        String flag = complaint ? "complaintStatus" : "evaluationStatus";
        if (!complaint && dayOffset(s, str(b, "classRoomTimeId")) >= 0) {
            return fail(1, "上课后才能评价");
        }
        if ("1".equals(str(b, flag))) {
            return fail(1, complaint ? "已投诉" : "已评价");
        }
        b.addProperty(flag, "1");
        JsonObject e = new JsonObject();
        e.addProperty("userStudyProcessId", id);
        e.addProperty("itype", complaint ? "1" : "0");
        e.addProperty("userFullName", str(r.member, "fullName"));
        e.addProperty("teacherScore", str(r.data, "teacherScore"));
        e.addProperty("vdemo", str(r.data, "vdemo"));
        e.addProperty("createTime", java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' ').substring(0, 16));
        s.state.getAsJsonArray("evaluations").add(e);
        return fail(0, complaint ? "投诉成功" : "评价成功");
    }

    /** One row of auditionResult. */
    static JsonObject bookingRow(StubServer s, JsonObject b, JsonObject course) {
        JsonObject slot = first(s.where("classRoomTimes", "classRoomTimeId", str(b, "classRoomTimeId")));
        JsonObject trail = first(s.where("trailDays", "trailId", str(slot, "trailId")));
        JsonObject store = first(s.where("stores", "storeId", str(trail, "storeId")));
        LocalDate date = LocalDate.now().plusDays(trail.get("dayOffset").getAsInt());
        JsonObject row = new JsonObject();
        row.addProperty("studyProcessId", str(b, "studyProcessId"));
        row.addProperty("courseName", str(course, "vname"));
        row.addProperty("strDays", String.format("%02d月%02d日", date.getMonthValue(), date.getDayOfMonth()));
        row.addProperty("studyStartTime", str(slot, "startTime"));
        row.addProperty("studyEndTime", str(slot, "endTime"));
        row.addProperty("weekName", "周" + WEEK.charAt(date.getDayOfWeek().getValue() - 1));
        row.addProperty("classRoomName", str(trail, "classRoomName"));
        row.addProperty("vaddress", str(store, "storeAddress"));
        // Taken once its day has passed.
        row.addProperty("studyStatus", date.isBefore(LocalDate.now()) ? "1" : "0");
        row.addProperty("cancelStatus", str(b, "cancelStatus"));
        row.addProperty("evaluationStatus", str(b, "evaluationStatus"));
        return row;
    }

    /** The student's bookings that are not cancelled. */
    static List<JsonObject> activeBookings(StubServer s, String userId) {
        return s.where(s.where("auditionBookings", "userId", userId), "cancelStatus", "0");
    }

    /** Whether the slot's bookings have reached its capacity. */
    static boolean full(StubServer s, JsonObject slot) {
        List<JsonObject> booked = s.where(s.where("auditionBookings", "classRoomTimeId", str(slot, "classRoomTimeId")), "cancelStatus", "0");
        return booked.size() >= slot.get("capacity").getAsInt();
    }

    /** Days from today to the slot's day. */
    static int dayOffset(StubServer s, String classRoomTimeId) {
        JsonObject slot = first(s.where("classRoomTimes", "classRoomTimeId", classRoomTimeId));
        return first(s.where("trailDays", "trailId", str(slot, "trailId"))).get("dayOffset").getAsInt();
    }

    /** The row of the table whose key is the id, if it belongs to one of the member's students. */
    static JsonObject own(StubServer s, JsonObject member, String table, String key, String id) {
        JsonObject row = first(s.where(table, key, id));
        if (row == null || first(s.where(s.where("students", "memberId", str(member, "memberId")), "vid", str(row, "userId"))) == null) {
            return null;
        }
        return row;
    }

    /**
     * The stores grouped as the store list shows them (api.md §8.4): cities in the order of the
     * cities table, districts in store order; the store currentId is flagged current "1".
     */
    static JsonArray storesByCity(StubServer s, List<JsonObject> stores, String currentId) {
        JsonArray cities = new JsonArray();
        for (JsonObject city : s.list("cities")) {
            Map<String, JsonArray> districts = new LinkedHashMap<>();
            for (JsonObject store : s.where(stores, "cityId", str(city, "id"))) {
                JsonObject row = pick(List.of(store), "storeId", "storeName", "storeAddress", "imgUrls").get(0).getAsJsonObject();
                row.addProperty("current", str(store, "storeId").equals(currentId) ? "1" : "0");
                districts.computeIfAbsent(str(store, "district"), k -> new JsonArray()).add(row);
            }
            if (!districts.isEmpty()) {
                JsonArray list = new JsonArray();
                for (Map.Entry<String, JsonArray> e : districts.entrySet()) {
                    JsonObject district = new JsonObject();
                    district.addProperty("districtName", e.getKey());
                    district.add("autidionStores", e.getValue());
                    list.add(district);
                }
                JsonObject c = new JsonObject();
                c.addProperty("cityName", str(city, "vname"));
                c.add("districts", list);
                cities.add(c);
            }
        }
        return cities;
    }

    /** A comma-separated id list. */
    static List<String> ids(String list) {
        return Arrays.asList(list.replace(" ", "").split(","));
    }
}
