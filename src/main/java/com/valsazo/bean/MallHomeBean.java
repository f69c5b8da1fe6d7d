/*
 * Mall home response: banners, categories, promotions and subjects all use the one item type
 * MallHomeDetailInfo, so each list fills only the fields it needs. categoryGoods groups further
 * item lists under a category id and name.
 */
package com.valsazo.bean;

import java.util.List;

/**
 * 商品首页数据
 */
public class MallHomeBean extends BaseBean {

    public MallHomeData data;

    public class MallHomeData {
        public List<MallHomeDetailInfo> banners;//广告活动
        public List<MallHomeDetailInfo> categorys;//分类
        public List<MallHomeDetailInfo> promotes;//每日抢购
        public List<MallHomeDetailInfo> subjects;//下单周期
        public List<CategoryGood>  categoryGoods;
    }

    public class CategoryGood{
        public String vid;
        public String vname;
        public List<MallHomeDetailInfo> goodsList;
    }

    public class MallHomeDetailInfo {
        public String vid;
        public String vname;
        public String imgUrls;
        public String vurl;
        public String listImages;
        public String vinfo;
        public String priceUnit;
        public String style;//类型 0：固定；1：单排滚动，超出黑框(末尾补空)；2：多排滚动，不超出黑框，末尾为空(补空)
        public String sellPrice;
        public String marketPrice;

    }
}
