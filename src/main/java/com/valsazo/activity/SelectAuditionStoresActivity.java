/*
 * Hosts AuditionStoreFragment, passing it the vid, vcode, action, exchangeNum and exchangeNumPass
 * extras unchanged. A missing extra reaches the fragment as null.
 */
package com.valsazo.activity;

import android.content.Intent;
import android.os.Bundle;

import com.valsazo.R;
import com.valsazo.fragment.AuditionStoreFragment;
import com.umeng.analytics.MobclickAgent;

public class SelectAuditionStoresActivity extends android.support.v7.app.AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fragment_container);
		Intent intent = getIntent();
		String vid = intent.getStringExtra("vid");
		String vcode = getIntent().getStringExtra("vcode");
		String action = getIntent().getStringExtra("action");
		String exchangeNum = getIntent().getStringExtra("exchangeNum");
		String exchangeNumPass = getIntent().getStringExtra("exchangeNumPass");

		// Only a fresh start adds the fragment. After recreation the fragment manager restores it,
		// so adding it again would create a duplicate.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.container,
							AuditionStoreFragment.newInstance(vid,vcode, action,exchangeNum,exchangeNumPass),
							AuditionStoreFragment.class.getName()).commit();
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
