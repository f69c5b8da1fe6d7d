/*
 * Response for one audition course: name, image URLs, phone and two status strings that tell how
 * far booking has gone.
 */
package com.valsazo.bean;

/**
 * Audition course details.
 */
public class AuditionCourseDetailsBean extends BaseBean {
    public CourseDetailsData data;

    public static class CourseDetailsData {
        public String vname;
        public String imgUrls;
        public String isAudition;//"1" = three auditions already booked
        public String tel;
        public String haveUserCourse;//"1" = already booked
    }
}
