/*
 * Hosts MallCategoryFragment alone and answers a category choice by opening the second-level
 * category screen with the chosen vid.
 */
package com.valsazo.activity;

import android.content.Intent;
import android.os.Bundle;

import com.valsazo.R;
import com.valsazo.fragment.MallCategoryFragment;
import com.valsazo.fragment.MallCategoryListener;
import com.umeng.analytics.MobclickAgent;

public class MallAllCategoryActivity extends android.support.v7.app.AppCompatActivity implements MallCategoryListener {


    @Override
    public void onCategorySelected(String vid) {
        Intent intent = new Intent(this, MallGoodsSecondLevelCategoryActivity.class);
        intent.putExtra("vid", vid);
        startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);

        // On recreation the fragment manager restores the fragment already added, so adding only
        // when savedInstanceState is null avoids a second copy in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, MallCategoryFragment.newInstance(), MallCategoryFragment.class.getName())
                    .commit();
        }
    }
    /************* umeng 统计 *************/
    @Override
    public void onPause() {
        super.onPause();
        // Pause and resume go to Umeng analytics.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

}
