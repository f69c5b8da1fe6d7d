/*
 * Response listing evaluation records: teacher and user names, scores, creation time, several
 * feedback texts and a demo text, plus attachments. attachInfos is an ArrayList of Serializable
 * AttachInfo, so the whole list can go into an Intent extra, each attachment carrying only its
 * vpath.
 */
package com.valsazo.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Evaluation records of a course; itype "2" is the header row.
 */
public class CourseOneToOneEvaluateBean extends BaseBean {
    public List<CourseOneToOneEvaluateData> data;

    public static class CourseOneToOneEvaluateData {
        public String itype;
        public String teacherFullName;
        public String score;
        public String createTime;
        public String feedBackDemo;
        public String newFeedBackDemo;
        public String studyFeedBackDemo;
        public String userFullName;
        public String teacherScore;
        public String vdemo;
        public ArrayList<AttachInfo> attachInfos;
    }

    /** Passed to ShowImageActivity as a Serializable extra. */
    public static class AttachInfo implements Serializable {
        public String vpath;
    }
}
