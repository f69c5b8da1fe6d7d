/*
 * Host-activity callbacks that OneToOneCourseFragment forwards lesson actions to, keyed by lesson
 * id.
 */
package com.valsazo.fragment;

public interface CourseInteractionListener {
    void onShowEvaluateRecord(String vId);
    void onEvaluateCourse( String vId,String courseName);
    void onComplainCourse( String vId,String courseName);
}
