package com.valsazo.bean;

import java.util.List;

/**
 * 我的订单列表
 */
public class MineOrderListBean extends BaseBean {
    public List<MineOrderListData> data;

    public class MineOrderListData {
        public String orderNumber;//订单编号
        /**
         * Test for both null and empty text before showing a payment number.
         */
        public String payOrderNumber;//交易流水号  如果支付成功，就有值，否则返回空
        /*
        C 付款成功
        I 订单下载
        Q 退单
        P 部分使用（代金券才有）
        E 消费完成（代金券才有）
        O 过期退款
        */
        public String istatus;//订单状态编号
        /**
         * Display label only; branch on istatus, not on this text.
         */
        public String istatusName;//订单状态名称
        public String vid;//用券手机号码
        public String phone;//商家店铺手机号码
        public String companyId;//商家id
        public String companyName;//商家名称
        public List<OrderInfo> goodsList;
    }

    public class OrderInfo {
        public String goodsId;
        public String goodsName;//  商品名称
        public String goodsPropertiesName;  //商品属性
        public String goodsPath;    // 商品图片地址
        public String salePrice;  //结束价格
        public String settPrice;   //单身的结算价格
    }
}
