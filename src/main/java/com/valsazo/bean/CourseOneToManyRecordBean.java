/*
 * Response listing the study records of a one-to-many lesson, each with a status, teacher name,
 * day and week name, start and end times, class room and address.
 */
package com.valsazo.bean;

import java.util.List;

/**
 * Study records of a one-to-many lesson.
 */
public class CourseOneToManyRecordBean extends BaseBean {
    public List<RecordData> data;

    public static class RecordData {
        public String studyStatus;//"3" disables the row
        public String teacherName;
        public String strDays;
        public String weekName;
        public String studyStartTime;
        public String studyEndTime;
        public String classRoomName;
        public String vaddress;
    }
}
