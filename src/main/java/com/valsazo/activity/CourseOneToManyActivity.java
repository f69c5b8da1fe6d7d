/*
 * Hosts the one-to-many course list and carries out the navigation its fragment asks for through
 * CourseOneToManyInteractionListener. Changing the store starts SelectAuditionStoresActivity with
 * request code 100, and picking a lesson time starts CourseOneToManySelectTimeActivity with code
 * 200. When either returns RESULT_OK, onActivityResult finds the fragment by its class-name tag
 * and calls loadLessons to refresh the list. The lesson record screen is started without a result,
 * so returning from it does not reload anything.
 */
package com.valsazo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.valsazo.R;
import com.valsazo.fragment.CourseOneToManyFragment;
import com.valsazo.fragment.CourseOneToManyInteractionListener;
import com.valsazo.util.LogUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 一对多列表
 */
public class CourseOneToManyActivity extends android.support.v7.app.AppCompatActivity implements CourseOneToManyInteractionListener {

    @Override
    public void onChangeStore(String vid) {
        // 更换门店
        Intent intent = new Intent(this, SelectAuditionStoresActivity.class);
        // The "courseChangeStore" action tells the store picker it is changing a course's store.
        intent.putExtra("action","courseChangeStore");
        intent.putExtra("vid", vid);
        // Request code 100 is matched in onActivityResult.
        startActivityForResult(intent, 100);
    }

    @Override
    public void onSelectLessonTime(String vid, String type, String courseLessonId,String imgUrls) {
        Intent intent = new Intent(this, CourseOneToManySelectTimeActivity.class);
        intent.putExtra("vid", vid);
        intent.putExtra("courseLessonId", courseLessonId);
        intent.putExtra("type", type);
        intent.putExtra("imgUrls", imgUrls);
        // Request code 200 is matched in onActivityResult. These extra keys must match the ones
        // CourseOneToManySelectTimeActivity reads.
        startActivityForResult(intent, 200);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both request codes are handled the same way: a confirmed store change or time choice
        // reloads the lessons. Canceled results, and any other request code, are ignored.
        if(resultCode == Activity.RESULT_OK && (requestCode == 100 ||requestCode == 200)) {
            // The tag must be the one used in onCreate, or the lookup will miss the fragment.
            CourseOneToManyFragment fragment = (CourseOneToManyFragment) getSupportFragmentManager().findFragmentByTag(CourseOneToManyFragment.class.getName());
            fragment.loadLessons();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String vid = getIntent().getStringExtra("vid");
        String courseName = getIntent().getStringExtra("courseName");
        String stuName = getIntent().getStringExtra("stuName");

        LogUtil.error("stuname" + stuName);

        setContentView(R.layout.activity_gene_common);

        // The fragment is only added on a first launch; after recreation the fragment manager
        // restores it.
        if(savedInstanceState == null) {
            CourseOneToManyFragment fragment = CourseOneToManyFragment.newInstance(vid, courseName,stuName);
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment, CourseOneToManyFragment.class.getName()).commit();
        }
    }

    @Override
    public void onShowLessonRecord(String vid, String type,String courseCode,String courseName,String stuName) {
        // 原来的开课记录
        Intent intent = new Intent(this, CourseOneToManyRecordActivity.class);
        intent.putExtra("vid", vid);
        intent.putExtra("type", type);
        intent.putExtra("courseCode", courseCode);
        intent.putExtra("courseName", courseName);
        intent.putExtra("stuName", stuName);
        // This is started without a result request, so coming back does not trigger a reload.
        startActivity(intent);

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
