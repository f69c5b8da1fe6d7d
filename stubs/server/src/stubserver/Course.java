/*
 * Registers the course endpoints on the StubServer over its JSON tables of auditions, stores,
 * slots, bought courses with one-to-one sessions or one-to-many lessons, bookings and exchange
 * cards. No date is stored: trail days and sessions hold a dayOffset from today, so whether a
 * booking, cancel or evaluation is allowed depends on that offset. own, ownSession and ownLesson
 * check that a row belongs to one of the member's students before any change. A slot is full once
 * its uncancelled bookings, plus any seeded count, reach its capacity. A student holds at most
 * three active audition bookings, one per course.
 */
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
        oneToOne(s);
        oneToMany(s);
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
            return ok(storeDays(s, store, t -> true));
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
            if (b == null && r.member != null && first(s.where("lessonBookings", "userStudyProcessId", str(r.data, "vid"))) != null) {
                return cancelLesson(s, r);
            }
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
     * saveEvaluateAndComplain (api.md §8.11, §8.16): evalType "0" evaluates a taken audition or
     * one-to-one session, "1" files a complaint; each adds a row to its evaluation record.
     */
    static JsonObject evaluate(StubServer s, StubServer.Req r) {
        if (r.member == null) {
            return StubServer.needLogin();
        }
        String id = str(r.data, "userStudyProcessId");
        JsonObject b = own(s, r.member, "auditionBookings", "studyProcessId", id);
        JsonObject session = ownSession(s, r.member, id);
        if (b == null && session == null) {
            return fail(1, "课程不存在");
        }
        boolean complaint = "1".equals(str(r.data, "evalType"));
        String flag = complaint ? "complaintStatus" : "evaluationStatus";
        // An audition is evaluated after its day; a session once finished, or complained about
        // once held.
        boolean held = b != null ? dayOffset(s, str(b, "classRoomTimeId")) < 0
                : "1".equals(str(session, "istatus")) || complaint && session.get("dayOffset").getAsInt() < 0;
        if (!held) {
            return fail(1, "上课后才能评价");
        }
        b = b != null ? b : session;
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

    /** The one-to-one sessions of a formal course (api.md §8.13–§8.17). */
    static void oneToOne(StubServer s) {
        s.on("/app/platform/course/formalUserStudyProcessList.jspa", r -> {
            JsonObject course = r.member == null ? null : own(s, r.member, "userCourses", "userCourseId", str(r.data, "vid"));
            if (course == null) {
                return r.member == null ? StubServer.needLogin() : fail(1, "课程不存在");
            }
            // Type "0" the sessions still to study, "1" those studied; grouped by month, then day.
            List<JsonObject> sessions = s.where(s.where("studyProcesses", "userCourseId", str(course, "userCourseId")), "istatus", str(r.data, "type"));
            sessions.sort(java.util.Comparator.comparingInt((JsonObject o) -> o.get("dayOffset").getAsInt()).thenComparing(o -> str(o, "startTime")));
            Map<String, Map<String, JsonArray>> months = new LinkedHashMap<>();
            for (JsonObject o : sessions) {
                LocalDate date = LocalDate.now().plusDays(o.get("dayOffset").getAsInt());
                JsonObject row = pick(List.of(o), "vid", "istatus", "vcode", "userStatus", "teacherStatus", "complaintStatus", "evaluationStatus", "userCourseId").get(0).getAsJsonObject();
                row.addProperty("strStuStartTime", str(o, "startTime"));
                row.addProperty("strStuEndTime", str(o, "endTime"));
                row.addProperty("isCancel", isCancel(o));
                months.computeIfAbsent(String.format("%d年%02d月", date.getYear(), date.getMonthValue()), k -> new LinkedHashMap<>())
                        .computeIfAbsent(String.format("%02d", date.getDayOfMonth()), k -> new JsonArray()).add(row);
            }
            JsonArray groups = new JsonArray();
            for (Map.Entry<String, Map<String, JsonArray>> m : months.entrySet()) {
                JsonArray child = new JsonArray();
                for (Map.Entry<String, JsonArray> d : m.getValue().entrySet()) {
                    JsonObject day = new JsonObject();
                    day.addProperty("time", d.getKey());
                    day.add("courseInfos", d.getValue());
                    child.add(day);
                }
                JsonObject group = new JsonObject();
                group.addProperty("time", m.getKey());
                group.add("child", child);
                groups.add(group);
            }
            return ok(groups);
        });
        s.on("/app/platform/course/formalFinishUserStudyProcess.jspa", r -> {
            JsonObject o = r.member == null ? null : ownSession(s, r.member, str(r.data, "vid"));
            if (o == null || !"2".equals(isCancel(o))) {
                return r.member == null ? StubServer.needLogin() : fail(1, "这节课还不能确认完成");
            }
            o.addProperty("istatus", "1");
            JsonObject course = first(s.where("userCourses", "userCourseId", str(o, "userCourseId")));
            course.addProperty("studyCount", String.valueOf(Integer.parseInt(str(course, "studyCount")) + 1));
            return fail(0, "课程确认完成");
        });
        s.on("/app/platform/course/formalCancelUserStudyProcess.jspa", r -> {
            JsonObject o = r.member == null ? null : ownSession(s, r.member, str(r.data, "vid"));
            if (o == null || !"1".equals(isCancel(o))) {
                return r.member == null ? StubServer.needLogin() : fail(1, "这节课不能取消");
            }
            // The cancel waits for the teacher's confirmation.
            o.addProperty("teacherStatus", "1");
            return fail(0, "课程取消已发出");
        });
        s.on("/app/platform/course/viewEvaluationRecord.jspa", r -> {
            if (r.member == null || ownSession(s, r.member, str(r.data, "userStudyProcessId")) == null) {
                return r.member == null ? StubServer.needLogin() : fail(1, "课程不存在");
            }
            return ok(pick(s.where("evaluations", "userStudyProcessId", str(r.data, "userStudyProcessId")),
                    "itype", "teacherFullName", "score", "createTime", "feedBackDemo", "newFeedBackDemo", "studyFeedBackDemo",
                    "attachInfos", "userFullName", "teacherScore", "vdemo"));
        });
    }

    /**
     * A session's isCancel (api.md §8.13): "0" while a cancel waits for a confirmation, "2" once
     * its day has passed (to be confirmed finished), else "1" (can be cancelled).
     */
    static String isCancel(JsonObject session) {
        if ("1".equals(str(session, "userStatus")) || "1".equals(str(session, "teacherStatus"))) {
            return "0";
        }
        return session.get("dayOffset").getAsInt() < 0 ? "2" : "1";
    }

    /** The session, if its course belongs to one of the member's students. */
    static JsonObject ownSession(StubServer s, JsonObject member, String vid) {
        JsonObject o = first(s.where("studyProcesses", "vid", vid));
        return o == null || own(s, member, "userCourses", "userCourseId", str(o, "userCourseId")) == null ? null : o;
    }

    /** One-to-many courses: lessons, their times and bookings, store change, exchange cards (§8.C, §8.25). */
    static void oneToMany(StubServer s) {
        s.on("/app/platform/course/formalOneToManyCourseLessonList.jspa", r -> {
            JsonObject course = r.member == null ? null : own(s, r.member, "userCourses", "userCourseId", str(r.data, "vid"));
            if (course == null) {
                return r.member == null ? StubServer.needLogin() : fail(1, "课程不存在");
            }
            JsonObject store = first(s.where("stores", "storeId", str(course, "storeId")));
            JsonObject info = pick(List.of(store), "imgUrls", "storeName", "storeAddress").get(0).getAsJsonObject();
            info.add("storeTel", store.get("tel"));
            JsonObject d = new JsonObject();
            d.add("storeInfo", info);
            d.add("userCourseLessonInfos", pick(s.where("userCourseLessons", "userCourseId", str(course, "userCourseId")),
                    "userCourseLessonId", "courseLessonId", "type", "vcode", "vdesc", "istatus", "buttonStatus", "recordButtonStatus", "userStudyProcessId"));
            return ok(d);
        });
        s.on("/app/platform/course/formalOneToManyCourseLessonRecordList.jspa", r -> {
            JsonObject lesson = r.member == null ? null : ownLesson(s, r.member, str(r.data, "userCourseLessonId"));
            if (lesson == null) {
                return r.member == null ? StubServer.needLogin() : fail(1, "课节不存在");
            }
            JsonArray rows = new JsonArray();
            for (JsonObject b : s.where("lessonBookings", "userCourseLessonId", str(lesson, "userCourseLessonId"))) {
                JsonObject slot = first(s.where("lessonTimes", "classRoomTimeId", str(b, "classRoomTimeId")));
                JsonObject trail = first(s.where("trailDays", "trailId", str(slot, "trailId")));
                LocalDate date = LocalDate.now().plusDays(trail.get("dayOffset").getAsInt());
                JsonObject row = new JsonObject();
                // "3" a cancelled booking (greyed), "1" taken, "0" to come.
                row.addProperty("studyStatus", "1".equals(str(b, "cancelStatus")) ? "3" : date.isBefore(LocalDate.now()) ? "1" : "0");
                row.addProperty("teacherName", str(slot, "teacherName"));
                row.addProperty("strDays", String.format("%02d月%02d日", date.getMonthValue(), date.getDayOfMonth()));
                row.addProperty("weekName", "周" + WEEK.charAt(date.getDayOfWeek().getValue() - 1));
                row.addProperty("studyStartTime", str(slot, "startTime"));
                row.addProperty("studyEndTime", str(slot, "endTime"));
                row.addProperty("classRoomName", str(trail, "classRoomName"));
                row.addProperty("vaddress", str(first(s.where("stores", "storeId", str(trail, "storeId"))), "storeAddress"));
                rows.add(row);
            }
            return ok(rows);
        });
        s.on("/app/platform/course/formalOneToManyAuditionDayAndTime.jspa", r -> {
            JsonObject lesson = r.member == null ? null : ownLesson(s, r.member, str(r.data, "userCourseLessonId"));
            if (lesson == null) {
                return r.member == null ? StubServer.needLogin() : fail(1, "课节不存在");
            }
            // The days when the lesson is held at the course's store.
            JsonObject store = first(s.where("stores", "storeId", str(courseOf(s, lesson), "storeId")));
            return ok(storeDays(s, store, t -> !s.where(s.where("lessonTimes", "trailId", str(t, "trailId")),
                    "courseLessonId", str(lesson, "courseLessonId")).isEmpty()));
        });
        s.on("/app/platform/course/formalOneToManyAuditonStoreClassRoomOneDay.jspa", r -> {
            JsonArray times = new JsonArray();
            for (String trailId : ids(str(r.data, "trailDayIds").replace('-', ','))) {
                JsonObject trail = first(s.where("trailDays", "trailId", trailId));
                for (JsonObject slot : s.where(s.where("lessonTimes", "trailId", trailId), "courseLessonId", str(r.data, "courseLessonId"))) {
                    int booked = booked(s, slot);
                    JsonObject t = new JsonObject();
                    t.addProperty("classRoomName", str(trail, "classRoomName"));
                    t.addProperty("strTime", str(slot, "startTime") + "-" + str(slot, "endTime"));
                    t.addProperty("teacherName", str(slot, "teacherName") + "老师");
                    t.addProperty("sechduleCount", booked + "/" + str(slot, "capacity"));
                    t.addProperty("canReserve", booked < slot.get("capacity").getAsInt() ? "1" : "0");
                    t.add("classRoomTimeIds", slot.get("classRoomTimeId"));
                    times.add(t);
                }
            }
            JsonObject d = new JsonObject();
            d.add("timeInfos", times);
            return ok(d);
        });
        s.on("/app/platform/course/formalReserveOneToManyAudition.jspa", r -> {
            JsonObject lesson = r.member == null ? null : ownLesson(s, r.member, str(r.data, "userCourseLessonId"));
            JsonObject slot = first(s.where("lessonTimes", "classRoomTimeId", str(r.data, "classRoomTimeId")));
            if (lesson == null || slot == null || !str(slot, "courseLessonId").equals(str(lesson, "courseLessonId"))) {
                return r.member == null ? StubServer.needLogin() : fail(1, "课节或时间不存在");
            }
            if (!"0".equals(str(lesson, "buttonStatus"))) {
                return fail(1, "该课节不能预约");
            }
            if (booked(s, slot) >= slot.get("capacity").getAsInt()) {
                return fail(1, "该时间已约满，请选择其他时间");
            }
            JsonObject b = new JsonObject();
            b.addProperty("userStudyProcessId", "lb" + s.nextId("lessonBookings", "userStudyProcessId"));
            b.addProperty("userCourseLessonId", str(lesson, "userCourseLessonId"));
            b.addProperty("classRoomTimeId", str(slot, "classRoomTimeId"));
            b.addProperty("cancelStatus", "0");
            s.state.getAsJsonArray("lessonBookings").add(b);
            lesson.addProperty("istatus", "0");
            lesson.addProperty("buttonStatus", "2");
            lesson.addProperty("recordButtonStatus", "0");
            lesson.addProperty("userStudyProcessId", str(b, "userStudyProcessId"));
            return fail(0, "预约成功");
        });
        s.on("/app/platform/course/changeStoreList.jspa", r -> {
            JsonObject course = r.member == null ? null : own(s, r.member, "userCourses", "userCourseId", str(r.data, "vid"));
            if (course == null) {
                return r.member == null ? StubServer.needLogin() : fail(1, "课程不存在");
            }
            return ok(storesByCity(s, s.list("stores"), str(course, "storeId")));
        });
        s.on("/app/platform/course/changeOneToManyStore.jspa", r -> {
            JsonObject course = r.member == null ? null : own(s, r.member, "userCourses", "userCourseId", str(r.data, "userCourseId"));
            if (course == null || first(s.where("stores", "storeId", str(r.data, "storeId"))) == null) {
                return r.member == null ? StubServer.needLogin() : fail(1, "课程或门店不存在");
            }
            course.addProperty("storeId", str(r.data, "storeId"));
            return fail(0, "更换成功");
        });
        s.on("/app/platform/course/useExchangeCard.jspa", r -> {
            if (r.member == null) {
                return StubServer.needLogin();
            }
            JsonObject student = s.currentStudent(r.member);
            JsonObject card = first(s.where("exchangeCards", "cardNumber", str(r.data, "cardNumber")));
            if (card == null || !str(card, "password").equals(str(r.data, "password"))) {
                return fail(1, "卡号或密码错误");
            }
            if ("1".equals(str(card, "used"))) {
                return fail(1, "该兑换卡已使用");
            }
            if (student == null) {
                return fail(1, "请先添加学员");
            }
            // The card's course for the current student, at the chosen store.
            JsonObject course = new JsonObject();
            course.addProperty("userCourseId", "uc" + s.nextId("userCourses", "userCourseId"));
            course.addProperty("userId", str(student, "vid"));
            for (String key : new String[] {"vcode", "vname", "imgUrls", "count"}) {
                course.add(key, card.get(key));
            }
            course.addProperty("frozenStatus", "0");
            course.addProperty("studyCount", "0");
            course.addProperty("storeId", str(r.data, "storeId"));
            s.state.getAsJsonArray("userCourses").add(course);
            card.addProperty("used", "1");
            return fail(0, "兑换成功");
        });
    }

    /** auditionCancelUserStudyProcess for a one-to-many lesson: the lesson can be booked again. */
    static JsonObject cancelLesson(StubServer s, StubServer.Req r) {
        JsonObject b = first(s.where("lessonBookings", "userStudyProcessId", str(r.data, "vid")));
        JsonObject lesson = ownLesson(s, r.member, str(b, "userCourseLessonId"));
        if (lesson == null || !"0".equals(str(b, "cancelStatus"))) {
            return fail(1, "预约不存在");
        }
        JsonObject slot = first(s.where("lessonTimes", "classRoomTimeId", str(b, "classRoomTimeId")));
        if (first(s.where("trailDays", "trailId", str(slot, "trailId"))).get("dayOffset").getAsInt() <= 0) {
            return fail(16, "开课当天及之后不能取消");
        }
        b.addProperty("cancelStatus", "1");
        lesson.addProperty("istatus", "");
        lesson.addProperty("buttonStatus", "0");
        lesson.addProperty("userStudyProcessId", "");
        return fail(0, "取消成功");
    }

    /** The lesson, if its course belongs to one of the member's students. */
    static JsonObject ownLesson(StubServer s, JsonObject member, String id) {
        JsonObject lesson = first(s.where("userCourseLessons", "userCourseLessonId", id));
        return lesson == null || own(s, member, "userCourses", "userCourseId", str(lesson, "userCourseId")) == null ? null : lesson;
    }

    /**
     * The store and one tab a day from today on, holding the trail ids of the store's classroom
     * days that the filter keeps.
     */
    static JsonObject storeDays(StubServer s, JsonObject store, java.util.function.Predicate<JsonObject> held) {
        Map<Integer, List<String>> days = new java.util.TreeMap<>();
        for (JsonObject t : s.where("trailDays", "storeId", str(store, "storeId"))) {
            int offset = t.get("dayOffset").getAsInt();
            if (offset >= 0 && held.test(t)) {
                days.computeIfAbsent(offset, k -> new ArrayList<>()).add(str(t, "trailId"));
            }
        }
        JsonObject d = new JsonObject();
        d.add("storeInfo", pick(List.of(store), "storeName", "storeAddress").get(0));
        d.add("dayInfos", dayInfos(days));
        return d;
    }

    static JsonObject courseOf(StubServer s, JsonObject lesson) {
        return first(s.where("userCourses", "userCourseId", str(lesson, "userCourseId")));
    }

    /** A one-to-many time's places taken: the seed's count and the bookings not cancelled. */
    static int booked(StubServer s, JsonObject slot) {
        return slot.get("booked").getAsInt()
                + s.where(s.where("lessonBookings", "classRoomTimeId", str(slot, "classRoomTimeId")), "cancelStatus", "0").size();
    }

    /** The day tabs (api.md §8.5) of the days, as offsets from today, with their trail ids. */
    static JsonArray dayInfos(Map<Integer, List<String>> days) {
        JsonArray dayInfos = new JsonArray();
        for (Map.Entry<Integer, List<String>> e : days.entrySet()) {
            LocalDate date = LocalDate.now().plusDays(e.getKey());
            JsonObject day = new JsonObject();
            // "MM月dd日" (api.md §8): DateUtils.getDaysUntil reads it after "yyyy年" for the 今天/明天 labels.
            day.addProperty("day", String.format("%02d月%02d日", date.getMonthValue(), date.getDayOfMonth()));
            day.addProperty("weekName", String.valueOf(WEEK.charAt(date.getDayOfWeek().getValue() - 1)));
            day.addProperty("trailIds", String.join(",", e.getValue()));
            dayInfos.add(day);
        }
        return dayInfos;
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
