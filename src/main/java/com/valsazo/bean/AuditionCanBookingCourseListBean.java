/*
 * Response with the student's name and id plus a list of bookable audition courses, each given by
 * its vid and an image URLs string.
 */
package com.valsazo.bean;

import java.util.List;

/**
 * Courses the current student can book an audition for.
 */
public class AuditionCanBookingCourseListBean extends BaseBean {
    public CourseListData data;

    public static class CourseListData {
        public String userName;
        public String userId;
        public List<AuditionCourseInfo> auditionCourseInfos;
    }

    public static class AuditionCourseInfo {
        public String vid;
        public String imgUrls;
    }
}
