/*
 * Maps the two study tabs onto the owner's shared state and reloads: tab 0 sets type "0" with the
 * all-done empty message, and any other tab sets "1" with the no-lessons message.
 */
package com.valsazo.fragment;

import com.valsazo.customview.OnTabSelectedListener;
import com.valsazo.customview.Tab;

/**
 *
 * 课程学习tab的监听器,分别加载已学习和未学习的课程
 */
class StudyProcessTabListener implements OnTabSelectedListener {
    final OneToOneCourseFragment owner;

    StudyProcessTabListener(OneToOneCourseFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onTabSelected(Tab tab) {
        if (tab.getPosition() == 0) {   //未学习
            owner. studyType="0";
            owner. showFinished=true;
        } else {  //已学习
            owner.studyType="1";
            owner.showFinished=false;
        }
        // The reload runs after both fields are set, so the request and the empty view follow the
        // new tab.
        owner.loadStudyProcess();
    }

    @Override
    public void onTabUnselected(Tab tab) {

    }

    @Override
    public void onTabReselected(Tab tab) {

    }
}
