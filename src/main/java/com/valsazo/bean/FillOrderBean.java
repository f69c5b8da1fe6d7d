/*
 * Holds the order-fill response: a data block with the order number, the pay flag, the chosen
 * goods, its price option, the store and the member's coupons, all kept as public string-typed
 * fields in nested classes. Every nested type is a non-static inner class, so an instance can only
 * be made through an enclosing FillOrderBean.
 */
package com.valsazo.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 支付相关
 */
public class FillOrderBean extends BaseBean implements Serializable {
    public FillOrderData data;

    public class FillOrderData implements Serializable{
        public String orderNumber;//订单号
        /**
         * Kept as text, so callers compare strings such as "0" and "1" rather than numbers.
         */
        public String isToPay;//是否需要支付 0 不用支付 1 支付
        public GoodsInfo goodInfo;
        public GoodsPrice goodPrice;
        public StoreInfo storeInfo;
        public List<MemberCouponInfo> memberCouponInfos;
    }
    public class GoodsInfo implements Serializable{
        public String vid;
        public String vname;
        public String listImages;
    }
    public class GoodsPrice implements Serializable{
        public String vid;
        public String vname;
        public String vdesc;//"1*5/套,5*1/年, "
        public String marketPrice;
        public String salePrice;
        public String showSalePrice;
    }
    public class StoreInfo implements Serializable{
        public String storeId;
        public String storeName;
        public String phone;
    }
    /**
     * When its outer reference is set, Java serialization writes the enclosing FillOrderBean too.
     */
    public class MemberCouponInfo implements Serializable{
        public String useType;//"使用门槛:满100减50元"
        public String endTime;//"有效期:2015/12/20至2016/01/20"
        public String remainDays;//"剩余可用天数:31天"
        public String vid;
        public String limitations;//"最低满100元使用"
        public String ticketAmount;//"50"
        public String useStatus;//"Y" 有可用的优惠券 "N"
    }
}
