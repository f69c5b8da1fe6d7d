/*
 * Goods detail response: one data block with prices, images, store id, rating and flags, plus a
 * nested shop, a list of attribute rows and a list of price options. Every flag is a string, and
 * the flags use differing value styles (Y/N, true/false, yes/no words), so each must be compared
 * against its own text values.
 */
package com.valsazo.bean;

import java.util.List;

public class MallGoodsDetailsBean extends BaseBean{

    public GoodsDetailsData data;


    public class GoodsDetailsData{
        public String vid;
        public String vname;
        public String listImages;
        public String sellPrice;
        public String marketPrice;
        public String storeId;
        public String canRefund;
        public String priceUnit;
        /**
         * Held as an array, unlike the other collections here, which are lists.
         */
        public String[] headerImages;
        public String isMorePrice;//否为多属性商品， 否:多属性商品 是:单一商品
        public String period;//下单周期
        public String evaluationCount;//评价数量
        public String evaluationScore;//评价综合得分
        public String detailsUrls;//商品详情
        public String isOnlyShop;//是否专柜消费 "Y" 是专柜 :"N" 非专柜
        public GoodsShop goodShop;
        public List<GoodField> goodFields;
        /**
         * Each price option carries its own id, name, description and both prices as text.
         */
        public List<GoodPrice> goodPrices;
        public String isSaleFinsh;//是否已经抢光 true 抢光 false 没有抢光
    }
    public class GoodsShop{
        public String vid;
        public String vname;
        public String address;
        public String phone;
    }

   public class GoodField{
        public String vname;
        public String vinfo;
    }

    public class GoodPrice{
        public String vid;
        public String vname;//15元/单
        public String vdesc;//15元/单
        public String marketPrice;//市场价
        public String salePrice;//销售价
    }
}
