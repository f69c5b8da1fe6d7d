/*
 * Hosts SearchCategoryFragment and answers its two events: a typed keyword opens the search result
 * screen, and a chosen category opens the second-level category screen.
 */
package com.valsazo.activity;

import android.content.Intent;
import android.os.Bundle;

import com.valsazo.R;
import com.valsazo.fragment.OnSearchInteractionListener;
import com.valsazo.fragment.SearchCategoryFragment;
import com.umeng.analytics.MobclickAgent;

/**
 * 商城搜索页面
 */
public class MallGoodsSearchActivity extends android.support.v7.app.AppCompatActivity implements OnSearchInteractionListener {


    @Override
    public void onKeywordSearch(String key) {
        Intent intent = new Intent(this, MallGoodsSearchResultActivity.class);
        // storeSearchGoodsName is the key MallGoodsSearchResultActivity reads in onCreate, so the
        // two must stay the same.
        intent.putExtra("storeSearchGoodsName", key);
        startActivity(intent);
    }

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
        // Skipped after recreation, when the fragment manager restores the fragment already added.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container,
                            SearchCategoryFragment.newInstance(), SearchCategoryFragment.class.getName())
                    .commit();
        }
    }

    /************ umeng 统计 ***************/
    @Override
    public void onPause() {
        super.onPause();
        // Umeng analytics receives each pause and resume.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

}
