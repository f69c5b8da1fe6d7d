/*
 * Response holder for an order refund: data carries the amount, the reason, the current status
 * code and name, a service phone, and a list of status steps, each with a code, a name and an
 * operation time.
 */
package com.valsazo.bean;

import java.util.List;

/**
 *退款实体类
 */

public class OrderRefundInfoBean extends BaseBean {
    public OrderRefundInfoData data;


    public class OrderRefundInfoData {
        public String refundPrice; // 退款金额
        public String vcontent; // 退款原因
        public String currentRefundStatus; // 目前退款状态
        public String currentRefundStatusName; // 目前退款状态名称
        public String phone; //客服电话
        public List<OrderRefundScheduleData> refundScheduleList; // 退款条例data
    }

    public class OrderRefundScheduleData {
        public String istatus; // 退款状态
        public String vname; // 退款状态名称
        public String optTime; // 操作时间
    }
}
