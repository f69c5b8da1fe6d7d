/*
 * Response listing a day's audition time slots; each slot carries its time text, class room time
 * ids and a bookable flag string.
 */
package com.valsazo.bean;

import java.util.List;

/**
 * Audition time slots of one day.
 */
public class AuditionCourseDayTimeBean extends BaseBean {
    public DayTimeData data;

    public static class DayTimeData {
        public List<TimeInfos> timeInfos;
    }

    public static class TimeInfos {
        public String classRoomTimeIds;
        public String strTime;
        public String canReserve;//"1" = bookable
    }
}
