/*
 * Hosts GoodsDetailFragment for the goods id it receives as vid. It turns the fragment's requests
 * into screens: evaluations, order filling, usable stores, a single store and login. Login is
 * started for a result with request 100.
 */
package com.valsazo.activity;

import android.content.Intent;
import android.os.Bundle;

import com.valsazo.R;
import com.valsazo.fragment.GoodsDetailFragment;
import com.valsazo.fragment.OnMallGoodsDetailFragmentInteractionListener;
import com.umeng.analytics.MobclickAgent;

/**
 * 商品详情页面
 */
public class MallGoodsDetailsActivity extends android.support.v7.app.AppCompatActivity implements OnMallGoodsDetailFragmentInteractionListener {
    @Override
    public void openEvaluations(String goodsId) {
        // The evaluations, usable-store and store screens all take their id under vid.
        Intent intent = new Intent(this, MallGoodsEvaluateActivity.class);
        intent.putExtra("vid", goodsId);
        startActivity(intent);
    }

    /**
     * The two extra keys must match what MallGenerateOrderActivity reads.
     */
    @Override
    public void openFillOrder(String goodsId, String priceId) {
        Intent intent = new Intent(this, MallGenerateOrderActivity.class);
        intent.putExtra("goodsId", goodsId);
        intent.putExtra("priceId", priceId);
        startActivity(intent);
    }

    @Override
    public void openCanUseStores(String goodsId) {
        Intent intent = new Intent(this, MallGoodsCanUseStoreListActivity.class);
        intent.putExtra("vid", goodsId);
        startActivity(intent);
    }

    @Override
    public void openStore(String storeId) {
        Intent intent = new Intent(this, MallStoreActivity.class);
        intent.putExtra("vid", storeId);
        startActivity(intent);
    }

    @Override
    public void requireLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        // onActivityResult passes this result only to the superclass, so nothing here reacts to a
        // finished login.
        startActivityForResult(intent, 100);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);

        // vid is the key that MainActivity.openGoodsDetail and
        // MallGoodsSearchResultActivity.onGoodsSelected write; it is null if the caller gave none.
        String goodsId = getIntent().getStringExtra("vid");
        // Adding only on a fresh start keeps recreation from stacking a second detail fragment.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, GoodsDetailFragment.newInstance(goodsId), GoodsDetailFragment.class.getName())
                    .commit();
        }
    }

    /******* umeng统计 *****/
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
