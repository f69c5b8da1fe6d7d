/*
 * Hosts a PaymentFragment for the order number passed as "vid". Through OnPaymentListener, it
 * opens the order list for the reported state on success and then closes. It also publishes itself
 * in a static field, so code outside this activity can reach and finish it.
 */
package com.valsazo.activity;

import android.content.Intent;
import android.os.Bundle;

import com.valsazo.R;
import com.valsazo.fragment.OnPaymentListener;
import com.valsazo.fragment.PaymentFragment;
import com.umeng.analytics.MobclickAgent;

/**
 * Pays the order whose number is given as "vid".
 */
public class UserPayActivity extends android.support.v7.app.AppCompatActivity implements OnPaymentListener {

    /**
     * Set in onCreate; WXPayEntryActivity finishes it with RESULT_OK after a WeChat payment.
     */
    public static UserPayActivity instance;

    /**
     * As after a WeChat payment: the orders with that state open and this screen closes with
     * RESULT_OK, so that the screen it was opened from shows the order paid.
     */
    @Override
    public void onPaymentSuccess(String payStatus) {
        Intent intent = new Intent(this, MineMyOrderActivity.class);
        // payStatus becomes the new list's "orderState"; for example, a status of "1" opens the
        // orders in state 1.
        intent.putExtra("orderState", payStatus);
        startActivity(intent);
        // Set before finish so the result reaches MineMyOrderActivity's request 101 and its list
        // reloads.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        // Set on every create, re-creation included, so the field always refers to the newest
        // instance.
        instance = this;
        String orderNumber = getIntent().getStringExtra("vid");
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, PaymentFragment.newInstance(orderNumber), PaymentFragment.class.getName())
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
