package stubserver;

import com.google.gson.JsonObject;

import java.util.List;

import static stubserver.StubServer.ok;
import static stubserver.StubServer.pick;
import static stubserver.StubServer.str;

/** Course endpoints: audition booking and formal courses (api.md §8). */
final class Course {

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
    }
}
