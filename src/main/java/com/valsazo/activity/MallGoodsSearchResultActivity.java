/*
 * Hosts SearchResultFragment for the keyword passed in by the search screen, and opens goods
 * details or a store when the fragment reports a choice.
 */
package com.valsazo.activity;

import android.content.Intent;
import android.os.Bundle;

import com.valsazo.R;
import com.valsazo.fragment.OnSearchResultInteractionListener;
import com.valsazo.fragment.SearchResultFragment;
import com.umeng.analytics.MobclickAgent;

/**
 * 商品搜索结果页面
 */
public class MallGoodsSearchResultActivity extends android.support.v7.app.AppCompatActivity implements OnSearchResultInteractionListener {

    @Override
    public void onGoodsSelected(String vid) {
        // Goods and stores both pass their id under vid, the key MallGoodsDetailsActivity reads in
        // onCreate.
        Intent intent = new Intent(this, MallGoodsDetailsActivity.class);
        intent.putExtra("vid", vid);
        startActivity(intent);
    }

    @Override
    public void onStoreSelected(String vid) {
        Intent intent = new Intent(this, MallStoreActivity.class);
        intent.putExtra("vid", vid);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        // Null if the starting intent had no keyword; the value goes to the fragment unchanged.
        String keyWords = getIntent().getStringExtra("storeSearchGoodsName");
        // Only a fresh start adds the fragment, so recreation does not add a second one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, SearchResultFragment.newInstance(keyWords), SearchResultFragment.class.getName())
                    .commit();
        }
    }

    /**************** umeng统计  ************/
    @Override
    public void onPause() {
        super.onPause();
        // Pause and resume are reported to Umeng analytics.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
