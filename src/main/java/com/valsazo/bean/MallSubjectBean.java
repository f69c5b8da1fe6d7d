/*
 * Package home response: the package's name, text and image, one coupon offer, and a list of goods
 * summaries reused from GoodsInfoBean.
 */
package com.valsazo.bean;

import java.util.List;

/**
 * 套餐首页
 */
public class MallSubjectBean extends BaseBean {
    public MallSubjectData data;

    public class MallSubjectData {
        public String vname;
        public String vinfo;
        public String imgUrls;
        public CouponInfo couponInfo;
        public List<GoodsInfoBean> goodsList;
    }

    public class CouponInfo {
        public String amount;
        public String count;
        public String startTime;
        public String endTime;
        public String status;//	"status":"1" 1未领取 2已领取 3已抢完 4已下架
    }
}
