/*
 * Passes the goods id from the launching intent into a ShopListFragment shown in the container,
 * and reports pause and resume to MobclickAgent.
 */
package com.valsazo.activity;

import android.os.Bundle;

import com.valsazo.R;
import com.valsazo.fragment.ShopListFragment;
import com.umeng.analytics.MobclickAgent;

/**
 * Stores where the goods given as "vid" can be used.
 */
public class MallGoodsCanUseStoreListActivity extends android.support.v7.app.AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        // Skipped on re-creation so the restored fragment is not duplicated. A missing "vid" extra
        // reaches newInstance as null, since getStringExtra returns null for an absent key.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, ShopListFragment.newInstance(getIntent().getStringExtra("vid")), ShopListFragment.class.getName())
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
