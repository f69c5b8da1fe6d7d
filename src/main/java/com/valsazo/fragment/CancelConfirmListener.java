/*
 * Runs after the cancel dialog is confirmed, passing the clicked row's userStudyProcessId to the
 * owning fragment's cancelAudition request.
 */
package com.valsazo.fragment;

/**
 * 确认取消课程后发送取消预约请求的回调
 */
class CancelConfirmListener implements OnConfirmListener {

    final LessonButtonClickListener parent;

    CancelConfirmListener(LessonButtonClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onConfirm() {
        this.parent.adapter.fragment.cancelAudition(parent.lesson.userStudyProcessId);
    }
}
