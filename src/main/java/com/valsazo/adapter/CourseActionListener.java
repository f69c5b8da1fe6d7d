/*
 * Callbacks raised by course row buttons, each receiving the course's vid.
 */
package com.valsazo.adapter;

public interface CourseActionListener {
	void onViewDetail(String id);
	void onEvaluate(String id);
	void onComplaint(String id);
	void onCancel(String id);
	void onFinish(String id);
}
