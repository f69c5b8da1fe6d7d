package com.valsazo.fragment;

/**
 * The host implements these to learn about tab changes and which kind of course was tapped.
 */
public interface OnCourseActionListener {

    void onTabChanged(int position);

    void onOneToOneCourseSelected(String vid, String courseName);

    void onOneToManyCourseSelected(String vid, String courseName, String stuName);
}
