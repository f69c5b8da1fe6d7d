package com.valsazo.bean;

import java.util.List;

/**
 *我的订单列表
 */
public class MyOrderListBean extends BaseBean {
    /**
     * One entry per order; each order carries its own supplier, status, service phone and goods
     * list.
     */
    public List<MyOrderListData> data;


    /**
     * 我的订单列表data
     */
    public class MyOrderListData {
        public String vid; // 订单id
        public String istatus; // 订单状态
        public String companyId; // 供应商id
        public String companyName; // 供应商name
        public String istatusName; // 订单状态名
        public String phone; //客服电话
        public List<OrderListGoodsInfo> goodsList; //课程列表
    }

    /**
     * 课程信息
     */
    public class OrderListGoodsInfo {
        public String goodsId; // 商品id
        public String goodsName; // 商品名
        public String goodsPath; // 商品图片URL
        /**
         * Prices are kept as strings; parse them before doing any arithmetic.
         */
        public String salePrice; // 销售价格
        public String settPrice; // 结算价格
    }
}
