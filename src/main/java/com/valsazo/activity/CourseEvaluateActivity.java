/*
 * Serves both course evaluation and course complaint: the "vid", "action" and "courseName" extras
 * go to an EvaluateFragment, and the action value picks the mode. CourseOneToOneCourseActivity
 * starts it with "courseEvaluate" or "courseComplain".
 */
package com.valsazo.activity;

import android.os.Bundle;

import com.valsazo.R;
import com.valsazo.fragment.EvaluateFragment;
import com.umeng.analytics.MobclickAgent;

/**
 * 课程评价,课程投诉
 */
public class CourseEvaluateActivity extends android.support.v7.app.AppCompatActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gene_common);
		
		String vid = getIntent().getStringExtra("vid");
		String action = getIntent().getStringExtra("action");
		String courseName = getIntent().getStringExtra("courseName");

		// The fragment is only added on a fresh start, so recreation does not stack a second copy.
		if(savedInstanceState == null){
			EvaluateFragment fragment = EvaluateFragment.newInstance(vid, action, courseName);
			getSupportFragmentManager().beginTransaction().add(R.id.container, fragment, EvaluateFragment.class.getName()).commit();
		}
		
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
