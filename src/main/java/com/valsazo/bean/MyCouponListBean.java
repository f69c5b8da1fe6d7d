/*
 * Coupon list response; each entry describes one coupon by name, threshold text, validity, days
 * left, use conditions and face value, all as strings.
 */
package com.valsazo.bean;

import java.util.List;

public class MyCouponListBean extends BaseBean{
    public List<MyCouponListData> data;

        public class MyCouponListData{
            public String specialName;//优惠券名称
            public String useType;//优惠券门槛说明
            public String endTime;//优惠券有效期
            public String remainDays;//剩余可用天数
            //"limitations": "最低满100元使用，限1份","ticketAmount": "50"
            public String limitations;//优惠券使用条件
            /**
             * Face value as digits only, without currency text, as in the sample above.
             */
            public String ticketAmount;//优惠券面值
        }
}
