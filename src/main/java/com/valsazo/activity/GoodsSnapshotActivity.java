/*
 * Shows a snapshot of the goods in an order: the "vid" and "orderId" extras go to a
 * GoodsSnapshotFragment. Through GoodsSnapshotListener the fragment can ask this activity to open
 * MallStoreActivity or MallGoodsCanUseStoreListActivity, each started with the same "vid" and
 * without a result request. Pause and resume go to MobclickAgent.
 */
package com.valsazo.activity;

import android.content.Intent;
import android.os.Bundle;

import com.valsazo.R;
import com.valsazo.fragment.GoodsSnapshotFragment;
import com.valsazo.fragment.GoodsSnapshotListener;
import com.umeng.analytics.MobclickAgent;

/**
 * 订单商品详情
 */
public class GoodsSnapshotActivity extends android.support.v7.app.AppCompatActivity implements GoodsSnapshotListener {


    @Override
    public void openStore(String vid) {
        // Opens the store page for the given vid; the snapshot screen stays underneath on the back
        // stack.
        Intent intent = new Intent(this, MallStoreActivity.class);
        intent.putExtra("vid", vid);
        startActivity(intent);
    }

    @Override
    public void openCanUseStores(String vid) {
        // Lists the stores where the goods can be used.
        Intent intent = new Intent(this, MallGoodsCanUseStoreListActivity.class);
        intent.putExtra("vid", vid);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gene_common);

        String vid = getIntent().getStringExtra("vid");
        String orderId = getIntent().getStringExtra("orderId");
        // The fragment is only added when there is no saved state, because after recreation the
        // fragment manager restores it.
        if (savedInstanceState == null) {
            GoodsSnapshotFragment fragment = GoodsSnapshotFragment.newInstance(vid, orderId);
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment, GoodsSnapshotFragment.class.getName())
                    .commit();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

}
