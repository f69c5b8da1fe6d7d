/*
 * Lets the user pick one coupon from a serialized list passed by the caller, and hands the choice
 * back through setResult. onCreate turns each coupon into a row map for a SimpleAdapter. A row tap
 * and the no-coupon view both end the screen with RESULT_OK. The back view finishes without
 * setting a result, so the caller sees RESULT_CANCELED.
 */
package com.valsazo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.valsazo.R;
import com.valsazo.bean.FillOrderBean;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Coupon picker over the list given as "actionStoreGoodsChoiceCoupon". Returns RESULT_OK with the
 * coupon's "vid" and "ticketAmount", or "-1" and "0" for no coupon.
 */
public class MallPayingChoiceCouponActivity extends android.support.v7.app.AppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Kept in list order, so a row position indexes the same coupon the adapter showed.
     */
    private ArrayList<FillOrderBean.MemberCouponInfo> coupons;

    /**
     * Shared by a row tap and the no-coupon choice, so both answer with the same two extras before
     * closing.
     */
    private void returnCoupon(String vid, String ticketAmount) {
        Intent data = new Intent();
        data.putExtra("vid", vid);
        data.putExtra("ticketAmount", ticketAmount);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        returnCoupon(coupons.get(position).vid, coupons.get(position).ticketAmount);
    }

    @Override
    public void onClick(View v) {
        // Any other clicked view closes without a result; onCreate wires only iv_back to reach
        // this branch.
        if (v.getId() == R.id.tv_no_coupon) {
            returnCoupon("-1", "0");
        } else {
            finish();
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choice_coupon);
        // Callers must pass this extra, since the loop below iterates the list directly.
        coupons = (ArrayList<FillOrderBean.MemberCouponInfo>) getIntent().getSerializableExtra("actionStoreGoodsChoiceCoupon");
        List<Map<String, String>> rows = new ArrayList<>();
        for (FillOrderBean.MemberCouponInfo coupon : coupons) {
            Map<String, String> row = new HashMap<>();
            // The currency sign is added only for display; returnCoupon sends the raw value. For
            // example, "20" shows as ￥20 but is returned as "20".
            row.put("ticketAmount", "￥" + coupon.ticketAmount);
            row.put("useType", coupon.useType);
            row.put("endTime", coupon.endTime);
            rows.add(row);
        }
        ListView list = (ListView) findViewById(R.id.lv_coupon);
        list.setAdapter(new SimpleAdapter(this, rows, R.layout.item_choice_coupon,
                new String[]{"ticketAmount", "useType", "endTime"},
                new int[]{R.id.tv_coupon_ticket_amount, R.id.tv_coupon_use_type, R.id.tv_coupon_end_time}));
        list.setOnItemClickListener(this);
        findViewById(R.id.tv_no_coupon).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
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
