/*
 * Hosts the order-filling fragment and carries out its requests: paying, picking a coupon,
 * finishing the order and opening a store. Coupon picking is a round trip. chooseCoupon starts the
 * coupon screen with request 10, and onActivityResult reads the chosen coupon back and hands it to
 * the fragment found by its class-name tag.
 */
package com.valsazo.activity;

import android.content.Intent;
import android.os.Bundle;

import com.valsazo.R;
import com.valsazo.bean.FillOrderBean;
import com.valsazo.fragment.FillOrderFragment;
import com.valsazo.fragment.FillOrderListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 填写订单页面
 */
public class MallGenerateOrderActivity extends android.support.v7.app.AppCompatActivity implements FillOrderListener {

    @Override
    public void onPayOrder(String vid) {
        Intent intent = new Intent(this, UserPayActivity.class);
        intent.putExtra("vid", vid);
        startActivity(intent);
    }

    @Override
    public void chooseCoupon(ArrayList<FillOrderBean.MemberCouponInfo> coupons) {
        Intent intent = new Intent(this, MallPayingChoiceCouponActivity.class);
        // The coupon list travels as a serializable extra under actionStoreGoodsChoiceCoupon.
        intent.putExtra("actionStoreGoodsChoiceCoupon", coupons);
        startActivityForResult(intent, 10);
    }

    @Override
    public void onOrderComplete(String orderType) {
        Intent intent = new Intent(this, MineMyOrderActivity.class);
        intent.putExtra("orderState", orderType);
        startActivity(intent);
    }

    @Override
    public void onStoreSelected(String storeId) {
        Intent intent = new Intent(this, MallStoreActivity.class);
        intent.putExtra("vid", storeId);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Only request 10 with RESULT_OK is handled; cancelling the coupon screen leaves the
        // fragment untouched.
        if (resultCode == RESULT_OK && requestCode == 10) {

            // ticketAmount and vid are the keys the coupon screen must set on its result.
            String amount = data.getStringExtra("ticketAmount");
            String memberTicketId = data.getStringExtra("vid");
            // The lookup works because onCreate added the fragment under the same class-name tag.
            FillOrderFragment fragment = (FillOrderFragment) getSupportFragmentManager().findFragmentByTag(FillOrderFragment.class.getName());
            fragment.updateCoupon(memberTicketId, amount);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        // "goodsId" and "priceId" are the keys that MallGoodsDetailsActivity.openFillOrder writes.
        String goodsId = getIntent().getStringExtra("goodsId");
        String goodsPriceId = getIntent().getStringExtra("priceId");
        // Only a fresh start adds the fragment; after recreation the fragment manager restores it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, FillOrderFragment.newInstance(goodsId, goodsPriceId), FillOrderFragment.class.getName())
                    .commit();
        }
    }

    /*********** umeng统计 ****************/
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
