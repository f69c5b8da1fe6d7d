// Stand-in for Alipay's PayTask, a billing SDK: every pay answers unpaid (6001, cancelled) unless a
// test set the next answer.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static final String UNPAID = "resultStatus={6001};memo={用户中途取消};result={}";
    private static volatile String nextResult;

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean showLoading) {
        String result = nextResult != null ? nextResult : UNPAID;
        nextResult = null;
        return result;
    }

    // Test only: the next pay answer, e.g. "resultStatus={9000};memo={};result={}"; later ones are unpaid.
    public static void setNextResultForTest(String result) {
        nextResult = result;
    }
}
