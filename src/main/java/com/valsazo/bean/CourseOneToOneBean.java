/*
 * Two-level response: each date entry holds time entries, and each time entry holds the
 * OneCourseInfo records for lessons at that time.
 */
package com.valsazo.bean;

import java.util.List;

/**
 * One-to-one lessons grouped by date, then by time.
 */
public class CourseOneToOneBean extends BaseBean {
    public List<CourseOneToOneData> data;

    public static class CourseOneToOneData {
        public String time;
        public List<TimeChild> child;
    }

    public static class TimeChild {
        public String time;
        public List<OneCourseInfo> courseInfos;
    }
}
