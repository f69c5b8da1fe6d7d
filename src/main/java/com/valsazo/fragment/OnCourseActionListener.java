package com.valsazo.fragment;

/**
 * The host implements these to learn about tab changes, course selection and cancellation.
 */
public interface OnCourseActionListener {

    void onTabChanged(int position);

    void onCourseSelected(String vcode, String chapters);

    void onCourseCancelled(String type, String vcode, String didReplay);
}
