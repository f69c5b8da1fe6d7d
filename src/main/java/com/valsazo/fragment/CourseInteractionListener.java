package com.valsazo.fragment;

/**
 * The host activity must implement this; OneToOneCourseFragment throws otherwise.
 */
public interface CourseInteractionListener {
    void onCourseSelected(String vId);
    void onCourseOpened( String vId,String courseName);
    void onCourseReviewOpened( String vId,String courseName);
}
