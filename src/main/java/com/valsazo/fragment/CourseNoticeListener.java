/*
 * Marker type that the host of CourseNoticeFragment must implement; it declares no methods.
 */
package com.valsazo.fragment;

public interface CourseNoticeListener {

}
