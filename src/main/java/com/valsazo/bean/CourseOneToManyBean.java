/*
 * Response for a one-to-many course: its store's image, name, address and phone, then the user's
 * lessons. Each lesson carries three status strings (istatus, buttonStatus, recordButtonStatus), a
 * code, a description, a type, and the ids tying it to the user course lesson, the course lesson
 * and the user study process.
 */
package com.valsazo.bean;

import java.util.List;

/**
 * Store and lessons of a one-to-many course.
 */
public class CourseOneToManyBean extends BaseBean {
    public CourseOneToManyData data;

    public static class CourseOneToManyData {
        public StoreInfo storeInfo;
        public List<UserCourseLessonInfo> userCourseLessonInfos;
    }

    public static class StoreInfo {
        public String imgUrls;
        public String storeName;
        public String storeAddress;
        public String storeTel;
    }

    public static class UserCourseLessonInfo {
        public String istatus;
        public String buttonStatus;
        public String recordButtonStatus;
        public String vcode;
        public String vdesc;
        public String userCourseLessonId;
        public String type;
        public String courseLessonId;
        public String userStudyProcessId;
    }
}
