/*
 * Holds one course session as plain strings: ids, a date and time, student start and end times,
 * and separate status values for attendance, user cancellation, teacher, complaint, evaluation and
 * whether cancelling is allowed. Callers read and write the public fields directly.
 */
package com.valsazo.bean;

public class OneCourseInfo {


    public String vid;

    /**
     * 上课状态
     */
    public String istatus;

    /*
     * 日期
     */
    public String date;

    /*
     * 时间
     */
    public String time;

    /**
     * 课程编号
     */
    public String vcode;

    /**
     * 用户取消状态
     */
    public String userStatus;

    /**
     * 课程上课状态
     */
    public String teacherStatus;

    /**
     * 学生开课时间
     */
    public String strStuStartTime;

    /**
     * 学生结束时间
     */
    public String strStuEndTime;

    /**
     * 课程投诉状态
     */
    public String complaintStatus;

    /**
     * 是否点评
     */
    public String evaluationStatus;

    /**
     * 课程是否可取消
     */
    public String isCancel;

    public String userCourseId;

}
