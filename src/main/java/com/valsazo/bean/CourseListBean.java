/*
 * Response with the student's name and id and their formal courses. Each course gives its counts
 * as strings, a frozen status, name, image URLs, a vcode for its kind and the user course id.
 */
package com.valsazo.bean;

import java.util.List;

/**
 * Formal courses of the current student.
 */
public class CourseListBean extends BaseBean {
    public CourseListData data;

    public static class CourseListData {
        public String userName;
        public String userId;
        public List<CourseInfo> formalUserCourseInfos;
    }

    public static class CourseInfo {
        public String imgUrls;
        public String count;
        public String studyCount;
        public String vname;
        public String frozenStatus;
        public String vcode;//"A001" one-to-one, "B001" one-to-many
        public String userCourseId;
    }
}
