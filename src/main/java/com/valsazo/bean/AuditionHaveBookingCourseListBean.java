/*
 * Response listing the student's booked auditions: course name, day and week name, start and end
 * times, class room and address, the study process id, and three status strings for cancellation,
 * study progress and evaluation.
 */
package com.valsazo.bean;

import java.util.List;

/**
 * Auditions the student has booked.
 */
public class AuditionHaveBookingCourseListBean extends BaseBean {
    public List<AuditionHaveBookingCourseListData> data;

    public static class AuditionHaveBookingCourseListData {
        public String courseName;
        public String strDays;
        public String studyStartTime;
        public String studyEndTime;
        public String weekName;
        public String classRoomName;
        public String vaddress;
        public String studyProcessId;
        public String cancelStatus;//"1" = cancelled
        public String studyStatus;//"0" = upcoming
        public String evaluationStatus;//"0" = not evaluated
    }
}
