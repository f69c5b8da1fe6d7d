package com.valsazo.bean;

import java.util.List;

public class MineNewsListBean extends BaseBean{
    public List<MineNewsListData> data;

    public class MineNewsListData{
        /**
         * Kept separate from vid below, which the inline note calls the key.
         */
        public String dataId;
        public String dataMessageType;//: 消息类型 100:用户交易信息   200：系统自动下架商品   999为非法数据
        public String goodsName;//": "品牌商城全格式套餐+补卡卡",   商品名称
        public String goodsId;//            "vid":     商品id
        public String goodsTime;//": "2015/11/1-2015/12/12", 抢购时间
        public String goodsNumber;//": "1010012",     商品下单流水号
        public String address;//  商品下单店铺
        public String messageTime;//": "2015/12/01 14:46", 收到消息时间
        /**
         * A different key from dataMessageType, though both are labelled message type.
         */
        public String goodsType;//":    消息类型
        public String itypeName;//    消息类别
        public String content;//    消息内容
        public String vid;//    消息主键
    }
}
