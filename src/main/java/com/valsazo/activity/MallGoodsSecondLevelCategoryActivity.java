/*
 * Lists the goods of one category in a CategoryGoodsFragment and implements
 * OnGoodsSelectedListener, so that a picked goods id opens MallGoodsDetailsActivity. The category
 * id comes in through the "vid" extra, and the chosen goods id goes out under the same key.
 */
package com.valsazo.activity;

import android.content.Intent;
import android.os.Bundle;

import com.valsazo.R;
import com.valsazo.fragment.CategoryGoodsFragment;
import com.valsazo.fragment.OnGoodsSelectedListener;
import com.umeng.analytics.MobclickAgent;

/**
 * Goods of the category given as "vid".
 */
public class MallGoodsSecondLevelCategoryActivity extends android.support.v7.app.AppCompatActivity implements OnGoodsSelectedListener {

    @Override
    public void onGoodsSelected(String goodsId) {
        Intent intent = new Intent(this, MallGoodsDetailsActivity.class);
        intent.putExtra("vid", goodsId);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        // Read before the guard but used only on a fresh start. After re-creation the restored
        // fragment is kept as it is.
        String categoryId = getIntent().getStringExtra("vid");
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, CategoryGoodsFragment.newInstance(categoryId), CategoryGoodsFragment.class.getName())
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
