/*
 * Hosts the course exchange screen by putting an ExchangeCourseFragment, built from the "stuName"
 * extra, into the common container. It also puts itself in a static field, so other code can reach
 * it without an activity reference.
 */
package com.valsazo.activity;

import android.os.Bundle;

import com.valsazo.R;
import com.valsazo.fragment.ExchangeCourseFragment;
import com.umeng.analytics.MobclickAgent;

/**
 * 换课
 */
public class ExchangeCourseActivity extends android.support.v7.app.AppCompatActivity {
	
	/**
	 * Static handle to the most recently created instance; onCreate assigns it.
	 */
	public static ExchangeCourseActivity instance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gene_common);
		instance = this;

		String stuName = getIntent().getStringExtra("stuName");
		// The fragment is only added on a first creation; otherwise the fragment manager restores
		// it.
		if(savedInstanceState == null){
			ExchangeCourseFragment fragment = ExchangeCourseFragment.newInstance(stuName);
			getSupportFragmentManager().beginTransaction().add(R.id.container, fragment, ExchangeCourseFragment.class.getName())
				.commit();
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
