/*
 * Builds a store page from two fragments that share the store id from "vid": a SearchFragment in
 * the search container and a GoodsFilterFragment in the main container. Searches raised by the
 * search bar come back through OnSearchListener. They are forwarded to the goods fragment, which
 * is found again by its class-name tag.
 */
package com.valsazo.activity;

import android.os.Bundle;

import com.valsazo.R;
import com.valsazo.fragment.GoodsFilterFragment;
import com.valsazo.fragment.OnSearchListener;
import com.valsazo.fragment.SearchFragment;
import com.umeng.analytics.MobclickAgent;

/**
 * Store page of the store given as "vid": the in-store search bar above the store's goods.
 */
public class MallStoreActivity extends android.support.v7.app.AppCompatActivity implements OnSearchListener {

    /**
     * Looks the goods fragment up by tag on each call rather than holding a reference, so it still
     * finds the restored instance after re-creation.
     */
    @Override
    public void onSearch(String keyword, String storeId) {
        // The search stays in this store's own goods.
        ((GoodsFilterFragment) getSupportFragmentManager()
                .findFragmentByTag(GoodsFilterFragment.class.getName())).search(keyword);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mall_store);
        String storeId = getIntent().getStringExtra("vid");
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.search_container, SearchFragment.newInstance(storeId), SearchFragment.class.getName())
                    .add(R.id.container, GoodsFilterFragment.newInstance(storeId), GoodsFilterFragment.class.getName())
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
