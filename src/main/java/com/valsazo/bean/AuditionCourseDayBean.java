/*
 * Response giving one store's name and address and a list of bookable days, each with its day
 * text, week name and the trail ids of that day as one string.
 */
package com.valsazo.bean;

import java.util.List;

/**
 * Store and bookable days of an audition or one-to-many course.
 */
public class AuditionCourseDayBean extends BaseBean {
    public AuditionCourseTimeData data;

    public static class AuditionCourseTimeData {
        public StoreInfo storeInfo;
        public List<DayInfos> dayInfos;
    }

    public static class StoreInfo {
        public String storeName;
        public String storeAddress;
    }

    public static class DayInfos {
        public String day;
        public String weekName;
        public String trailIds;//comma separated
    }
}
