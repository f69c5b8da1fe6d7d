/*
 * Response listing one day's time sections, each with class room name, time text, teacher name, a
 * booked-over-total count string, a reserve flag and class room time ids.
 */
package com.valsazo.bean;

import java.util.List;

/**
 * Class room time sections of one day.
 */
public class CourseOneToManyTimeSectionBean extends BaseBean {
    public TimeSectionData data;

    public static class TimeSectionData {
        public List<TimeSection> timeInfos;
    }

    public static class TimeSection {
        public String classRoomName;
        public String strTime;
        public String teacherName;
        public String sechduleCount;//"booked/total"
        public String canReserve;
        public String classRoomTimeIds;
    }
}
