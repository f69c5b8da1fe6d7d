/*
 * Shows one order's detail page by adding MyOrderDetailFragment, built from the incoming vid and
 * param extras, with its class name as the tag. The fragment calls back through
 * OrderDetailListener, and each callback opens another screen with the order's vid. Replies from
 * the pay, rating and login screens either make the same fragment refetch or replace it with a
 * fresh one.
 */
package com.valsazo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.valsazo.R;
import com.valsazo.fragment.MyOrderDetailFragment;
import com.valsazo.fragment.OrderDetailListener;
import com.umeng.analytics.MobclickAgent;

/**
 * Hosts a MyOrderDetailFragment and turns its callbacks into screen launches. Request codes 101,
 * 102 and 1000 come back through onActivityResult.
 */
public class MyOrderDetailsActivity extends android.support.v7.app.AppCompatActivity implements
		OrderDetailListener {

	/**
	 * Started without a request code, so returning from the refund screen never reaches
	 * onActivityResult and the page is not reloaded.
	 */
	@Override
	public void showRefundProgress(String vid) {
		Intent intent = new Intent(this, MineOrderApplyRefundActivity.class);
		intent.putExtra("vid", vid);
		startActivity(intent);
	}

	@Override
	public void openGoodsDetail(String vid,String orderId) {
		Intent intent = new Intent(this, GoodsSnapshotActivity.class);
		intent.putExtra("vid",vid);
		intent.putExtra("orderId",orderId);
		startActivity(intent);
	}
	/**
	 * Request code 102 marks a payment; a RESULT_OK reply rebuilds the whole page.
	 */
	@Override
	public void payOrder(String vid) {
		Intent intent = new Intent(this, UserPayActivity.class);
		intent.putExtra("vid",vid);
		startActivityForResult(intent, 102);
	}

	/**
	 * Passes the action "orderEvaluate" along with the vid and course name; request 101 makes the
	 * order refetch after a RESULT_OK reply.
	 */
	@Override
	public void commentGoods(String vid, String courseName) {
		Intent intent = new Intent(this, CourseEvaluateActivity.class);
		intent.putExtra("vid",vid);
		intent.putExtra("courseName", courseName);
		intent.putExtra("action", "orderEvaluate");
		startActivityForResult(intent, 101);
	}

	@Override
	public void openCompany(String vid) {
		Intent intent = new Intent(this, MallStoreActivity.class);
		intent.putExtra("vid", vid);
		startActivity(intent);
	}

	@Override
	public void requireLogin() {
		Intent intent = new Intent(this, LoginActivity.class);
		startActivityForResult(intent, 1000);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than RESULT_OK, for example a cancelled login, leaves the page as it
		// is.
		if (resultCode == Activity.RESULT_OK) {
			// The fragment is found by the class-name tag used in onCreate and in the replace
			// below; any other tag there would make this lookup return null.
			MyOrderDetailFragment fragment= (MyOrderDetailFragment) getSupportFragmentManager()
					.findFragmentByTag(MyOrderDetailFragment.class.getName());
			// Login (1000) and rating (101) both just refetch the order into the existing
			// fragment.
			if (requestCode == 1000) {
				fragment.requestOrderDetail();
			}else if (requestCode == 101) {
				fragment.requestOrderDetail();
			}else if (requestCode == 102) {
				// Paid: the page is built anew, as the unpaid one inflated its own part.
				getSupportFragmentManager().beginTransaction().replace(R.id.container,
						MyOrderDetailFragment.newInstance(getIntent().getStringExtra("vid"), getIntent().getStringExtra("param")),
						MyOrderDetailFragment.class.getName()).commit();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fragment_container);
		// The extras are read on every create but used only when there is no saved state. After
		// recreation the fragment manager restores the fragment, and adding another one would
		// stack a second copy.
		String vid = getIntent().getStringExtra("vid");
		String goodsPath = getIntent().getStringExtra("param");
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.container,
							MyOrderDetailFragment.newInstance(vid,goodsPath),
							MyOrderDetailFragment.class.getName()).commit();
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
