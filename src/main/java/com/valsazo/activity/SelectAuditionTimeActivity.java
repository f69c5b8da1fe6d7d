/*
 * Hosts AuditionBookingFragment, built from the storeId, courseId, vcode and imgUrls extras and
 * tagged with its class name.
 */
package com.valsazo.activity;

import android.content.Intent;
import android.os.Bundle;

import com.valsazo.R;
import com.valsazo.fragment.AuditionBookingFragment;
import com.umeng.analytics.MobclickAgent;

public class SelectAuditionTimeActivity extends android.support.v7.app.AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fragment_container);

		Intent intent=getIntent();
		String storeId=intent.getStringExtra("storeId");
		String courseId=intent.getStringExtra("courseId");
		String vcode=intent.getStringExtra("vcode");
		String imgUrls=intent.getStringExtra("imgUrls");

		// Only a fresh start adds the fragment, since after recreation the fragment manager
		// restores the existing one.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.container,
							AuditionBookingFragment.newInstance(storeId, courseId,vcode,imgUrls),
							AuditionBookingFragment.class.getName()).commit();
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
