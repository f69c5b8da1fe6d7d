package com.valsazo.fragment;

/**
 * 提供给CourseOneToManyFragment用于和activity进行交互的回调接口
 */
public interface CourseOneToManyInteractionListener {
    /**
     * 切换门店回调
     */
    void onChangeStore(String vid); //课程vid

    /**
     * 点击"预约"按钮的回调
     */
    void onSelectLessonTime(String userCourseLessonId, String type, String courseLessonId, String storeImgUrls);

    /**
     * 点击课节记录的回调
     *
     * @param userCourseLessonId:课节ID
     * @param type:课程类型
     * @param vcode:课程代码
     */
    void onShowLessonRecord(String userCourseLessonId, String type, String vcode, String courseName, String studentName);
}
