/*
 * Shows the evaluation history of one course by passing the "vid" extra to a
 * CourseEvaluateFragment in the common container, and reports pause and resume to MobclickAgent.
 */
package com.valsazo.activity;

import android.os.Bundle;

import com.valsazo.R;
import com.valsazo.fragment.CourseEvaluateFragment;
import com.umeng.analytics.MobclickAgent;

/**
 * 课程评价记录
 */
public class CourseEvaluateRecordActivity extends android.support.v7.app.AppCompatActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		String vid = getIntent().getStringExtra("vid");

		setContentView(R.layout.activity_gene_common);

		// The fragment is only added when there is no saved state, because the fragment manager
		// restores it after recreation.
		if(savedInstanceState == null) {
			CourseEvaluateFragment fragment = CourseEvaluateFragment.newInstance(vid);
			getSupportFragmentManager().beginTransaction().add(R.id.container, fragment, CourseEvaluateFragment.class.getName()).commit();
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
