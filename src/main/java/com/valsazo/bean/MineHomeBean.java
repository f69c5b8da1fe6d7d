package com.valsazo.bean;

public class MineHomeBean extends BaseBean {
    public MineHomeBeanData data;

    public class MineHomeBeanData {
        public String headImage;//用户头像
        /**
         * Logged-out is "K", not "N".
         */
        public String loginStatus;//K:未登录 Y:已登录
        public String fullName;//用户登录昵称
        /*
        订单状态描述
        "U", "订单生成"
        "A", "付款中"
        "B", "付款失败"
        "C", "付款成功"
        "I", "订单下载"
        "Q", "退单"
        "P", "部分使用"
        "E", "消费完成"
        "O", "过期退款"
        OrderStatusNum[0] 待付款数量
        OrderStatusNum[1] 待使用数量
        OrderStatusNum[2] 退款售后数量
        */
        public String[] orderStatusNum;
        /**
         * Count as text; MineHomeFragment reads orderStatusNum indexes 0 to 3.
         */
        public String couponNum;//优惠券数量
    }
}
