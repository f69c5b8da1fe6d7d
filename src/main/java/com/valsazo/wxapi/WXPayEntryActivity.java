/*
 * Receives WeChat payment results: intents arriving in onCreate or onNewIntent go to the API
 * object, which calls back onResp. A successful payment closes any open pay screen and opens the
 * order list with orderState "1"; any other result shows a failure dialog whose button or
 * dismissal ends this activity.
 */
package com.valsazo.wxapi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsazo.R;
import com.valsazo.activity.MineMyOrderActivity;
import com.valsazo.activity.UserPayActivity;
import com.valsazo.util.LogUtil;
import com.valsazo.util.PreferenceUtils;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付结果回调
 */
public class WXPayEntryActivity extends Activity implements View.OnClickListener, IWXAPIEventHandler {

    private IWXAPI wxApi;

    public void showMessageDialog(String message) {
        int screenWidth = PreferenceUtils.getInt("screenWidth", 0);
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        // The dialog is shown before its window is resized and given content, because an
        // AlertDialog installs its own content view when first shown and would replace one set
        // earlier.
        dialog.show();
        Window window = dialog.getWindow();
        // Two thirds of the stored screen width with integer division: 1080 / 3 * 2 = 720; with no
        // stored value the width is 0.
        window.setLayout(screenWidth / 3 * 2, LinearLayout.LayoutParams.WRAP_CONTENT);
        window.setContentView(R.layout.prompt_dialog1);
        ((TextView) window.findViewById(R.id.tv_message)).setText(message);
        window.findViewById(R.id.tv_submit).setOnClickListener(new DismissClickListener(this, dialog));
        dialog.setOnDismissListener(new FinishOnDismissListener(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.pay_result);

        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");

        wxApi.handleIntent(getIntent(), this);
        initLayout();
    }

    private void initLayout() {
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps getIntent() in step with the result being handled when
        // the activity is reused.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        LogUtil.debug("onPayFinish, errCode = " + resp.errCode);

        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // errCode 0 is the only code treated as success; every other code shows the failure
            // message.
            if (resp.errCode == 0) {
                // The pay screen is reached through a static instance that may be null, so it is
                // given RESULT_OK and finished only when present.
                if (UserPayActivity.instance != null) {
                    UserPayActivity.instance.setResult(RESULT_OK);
                    UserPayActivity.instance.finish();
                }
                // 跳转至我的订单
                Intent intent = new Intent(this, MineMyOrderActivity.class);
                intent.putExtra("orderState", "1");
                startActivity(intent);
                finish();
            } else {
                showMessageDialog("支付失败");
            }
        }
    }
}
