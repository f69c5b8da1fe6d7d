/*
 * Lists orders filtered by the "orderState" extra in a MineOrderListFragment, and turns its
 * MineOrderFragmentListener callbacks into other screens. Detail, payment and evaluation all start
 * with request code 101, so onActivityResult can reload the list when any of them reports
 * RESULT_OK. The refund-progress screen starts without a result and never triggers a reload.
 */
package com.valsazo.activity;

import android.content.Intent;
import android.os.Bundle;

import com.valsazo.R;
import com.valsazo.fragment.MineOrderFragmentListener;
import com.valsazo.fragment.MineOrderListFragment;
import com.umeng.analytics.MobclickAgent;

/**
 * My orders with the state given as "orderState" ("20" all, "0" to "3" one state).
 */
public class MineMyOrderActivity extends android.support.v7.app.AppCompatActivity implements MineOrderFragmentListener {

    @Override
    public void openOrderDetail(String vid, String goodsPath) {
        Intent intent = new Intent(this, MyOrderDetailsActivity.class);
        intent.putExtra("vid", vid);
        intent.putExtra("param", goodsPath);
        startActivityForResult(intent, 101);
    }

    @Override
    public void payOrder(String orderNumber) {
        // On success UserPayActivity returns RESULT_OK and also starts a fresh
        // MineMyOrderActivity. After paying, this list reloads and another order list opens over
        // it.
        Intent intent = new Intent(this, UserPayActivity.class);
        intent.putExtra("vid", orderNumber);
        startActivityForResult(intent, 101);
    }

    @Override
    public void evaluateOrder(String vid, String goodsName) {
        // The order's goods name is sent as "courseName", and the action "orderEvaluate" marks the
        // evaluation as one for an order.
        Intent intent = new Intent(this, CourseEvaluateActivity.class);
        intent.putExtra("vid", vid);
        intent.putExtra("courseName", goodsName);
        intent.putExtra("action", "orderEvaluate");
        startActivityForResult(intent, 101);
    }

    /**
     * The detail, the evaluation and the payment screen answer RESULT_OK when they changed the order
     * (cancel, refund, evaluation, payment): the list is loaded again to show its new status.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101 && resultCode == RESULT_OK) {
            ((MineOrderListFragment) getSupportFragmentManager().findFragmentByTag(MineOrderListFragment.class.getName())).loadOrderList();
        }
    }

    @Override
    public void showRefundProgress(String vid) {
        // A plain start: the refund screen's outcome is not awaited, so nothing done there reloads
        // this list.
        Intent intent = new Intent(this, MineOrderApplyRefundActivity.class);
        intent.putExtra("vid", vid);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        String orderState = getIntent().getStringExtra("orderState");
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, MineOrderListFragment.newInstance(orderState), MineOrderListFragment.class.getName())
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
