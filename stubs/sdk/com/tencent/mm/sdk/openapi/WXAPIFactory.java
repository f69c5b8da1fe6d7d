// Stand-in for WeChat SDK's WXAPIFactory (old package com.tencent.mm.sdk), a billing SDK. Its WeChat
// is installed and supports pay; a pay request is answered as WeChat would, by starting the app's
// wxapi.WXPayEntryActivity with the answer, which is unpaid (-2) unless a test set the next one.
// A paid answer is first told to the merchant's server, as WeChat calls the notify URL the server
// gave with its prepay order.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {
    private static final String EXTRA_TYPE = "wxapi_resp_type";
    private static final String EXTRA_ERR_CODE = "wxapi_resp_errcode";
    private static final String NOTIFY_URL = "https://api.sampleapp.example/app/pay/notify/";
    private static volatile int nextErrCode = -2;

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new StandInApi(context);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new StandInApi(context);
    }

    // Test only: the errCode of the next pay answer (0 = paid); later answers are unpaid again.
    public static void setNextErrCodeForTest(int errCode) {
        nextErrCode = errCode;
    }

    private static class StandInApi implements IWXAPI {
        private final Context context;

        StandInApi(Context context) {
            this.context = context;
        }

        @Override
        public boolean registerApp(String appId) {
            // Always true here, whatever the appId; WeChat's registerApp reports whether
            // registering with the installed WeChat worked.
            return true;
        }

        @Override
        public int getWXAppSupportAPI() {
            // A fixed value here, as if WeChat were installed and supported pay; the SDK reads it
            // from the installed WeChat app.
            return 570425345;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            // Only pay requests get an answer here; the SDK hands any request, such as login or
            // share, to WeChat.
            if (!(req instanceof PayReq)) {
                return false;
            }
            if (nextErrCode == 0) {
                notifyMerchant("{\"payType\":\"1\",\"prepayid\":\"" + ((PayReq) req).prepayId
                        + "\",\"trade_no\":\"4200" + System.currentTimeMillis() + "\"}");
            }
            String pkg = context.getPackageName();
            Intent answer = new Intent().setClassName(pkg, pkg + ".wxapi.WXPayEntryActivity")
                    .putExtra(EXTRA_TYPE, ConstantsAPI.COMMAND_PAY_BY_WX)
                    .putExtra(EXTRA_ERR_CODE, nextErrCode)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            nextErrCode = -2;
            context.startActivity(answer);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || !intent.hasExtra(EXTRA_TYPE)) {
                return false;
            }
            handler.onResp(new BaseResp(intent.getIntExtra(EXTRA_TYPE, 0), intent.getIntExtra(EXTRA_ERR_CODE, -2)));
            return true;
        }
    }

    // Posts the payment notice {data: notice} in the envelope the merchant's server reads.
    private static void notifyMerchant(String notice) {
        try {
            HttpURLConnection http = (HttpURLConnection) new URL(NOTIFY_URL).openConnection();
            http.setDoOutput(true);
            try (OutputStream out = http.getOutputStream()) {
                out.write(("param=" + URLEncoder.encode("{\"data\":" + notice + "}", "UTF-8")).getBytes("UTF-8"));
            }
            http.getInputStream().close();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
