// Stand-in for Alipay's PayTask, a billing SDK: every pay answers unpaid (6001, cancelled) unless a
// test set the next answer. A paid answer (9000) is first told to the merchant's server at the
// order's notify_url, as Alipay does.
package com.alipay.sdk.app;

import android.app.Activity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PayTask {
    private static final String UNPAID = "resultStatus={6001};memo={用户中途取消};result={}";
    private static volatile String nextResult;

    public PayTask(Activity activity) {
    }

    /**
     * Unlike Alipay's PayTask, no payment page opens here: the Activity and showLoading are
     * ignored, and orderInfo is read only for notify_url and out_trade_no.
     */
    public String pay(String orderInfo, boolean showLoading) {
        String result = nextResult != null ? nextResult : UNPAID;
        nextResult = null;
        if (result.startsWith("resultStatus={9000}")) {
            notifyMerchant(field(orderInfo, "notify_url"), "{\"payType\":\"2\",\"out_trade_no\":\""
                    + field(orderInfo, "out_trade_no") + "\",\"trade_no\":\"" + System.currentTimeMillis() + "\"}");
        }
        return result;
    }

    private static String field(String orderInfo, String key) {
        Matcher m = Pattern.compile(key + "=\"([^\"]*)\"").matcher(orderInfo);
        return m.find() ? m.group(1) : "";
    }

    // Posts the payment notice {data: notice} in the envelope the merchant's server reads.
    private static void notifyMerchant(String url, String notice) {
        try {
            HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
            http.setDoOutput(true);
            try (OutputStream out = http.getOutputStream()) {
                out.write(("param=" + URLEncoder.encode("{\"data\":" + notice + "}", "UTF-8")).getBytes("UTF-8"));
            }
            http.getInputStream().close();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // Test only: the next pay answer, e.g. "resultStatus={9000};memo={};result={}"; later ones are unpaid.
    public static void setNextResultForTest(String result) {
        nextResult = result;
    }
}
