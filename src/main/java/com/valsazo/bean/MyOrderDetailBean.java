package com.valsazo.bean;

import java.util.List;

/**
 * 订单详情
 */
public class MyOrderDetailBean extends BaseBean {
    public MyOrderDetailData data;

    public class MyOrderDetailData {
        /*
        C 付款成功
        I 订单下载
        Q 退单
        P 部分使用（代金券才有）
        E 消费完成（代金券才有）
        O 过期退款
        */
        public String istatus;
        public String istatusName;
        public String phone;
        public String vid;
        /**
         * goodsSumPrice and settSumPrice are text; parse both before arithmetic.
         */
        public String goodsSumPrice;
        public String settSumPrice;
        public OrderInfo orderInfo;
        /**
         * Goods and stores live here; orderInfo only carries numbers and times.
         */
        public CompanyInfo companyInfo;//商家brand
        public CouponInfo couponInfo;//优惠券信息
        public VerifyCodeInfo verifyCodeInfo;//身份验证码
        /**
         * Empty text hides the countdown, and each GoodsList entry has its own limitTime.
         */
        public String limitTime;//LimitTime  "":    不显示   "Y":   "倒计时(分钟）"

    }


    /**
     * Not the same type as MineOrderListBean.OrderInfo, which holds goods fields.
     */
    public class OrderInfo {
        public String orderNumber;//订单号
        public String orderSerialNumber;//交易流水号
        public String createTime;//创建时间
        public String exchangeTime;//兑换时间
    }

    public class CompanyInfo {
        public String companyId;//商家id(brand)
        public String companyName;//商家名称(brand)
        public List<GoodsList> goodsList;//商品信息
        public List<StoreList> storeList;//商家门店（brand）
    }

    public class CouponInfo {
        public String couponId;//优惠券id
        public String couponPrice;//优惠券金额
    }

    public class VerifyCodeInfo {
        public String exchangeCode;//code
        public String verifyCode;//验证码
        public String codePath;//二维码图片
    }


    /**
     * Despite the plural name, one instance is a single goods entry.
     */
    public class GoodsList {
        public String goodsId;//商品id
        public String goodsName;// 商品名称
        public String goodsPropertiesName;  //商品属性
        public String goodsPath;    // 商品图片地址
        public String salePrice;  //抢拍价格
        public String settPrice;   //单身的结算价格
        public String limitTime;   //倒计时
    }

    public class StoreList {
        public String storeId;//商家门店id
        public String storeName;//商家门店名称
        public String storePhone;//商家门店电话
    }
}
