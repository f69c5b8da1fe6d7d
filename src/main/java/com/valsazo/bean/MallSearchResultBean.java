/*
 * Search response that returns either goods or stores; isHave, a text flag, tells which of the two
 * lists applies.
 */
package com.valsazo.bean;

import java.util.List;

public class MallSearchResultBean extends BaseBean{
    public MallSearchResultData data;

    public class MallSearchResultData{
        public String isHave;//true:商品,false：商家
        public List<GoodsInfoBean> goodInfos;
        public List<StoreInfo> storeInfos;
    }

    public class StoreInfo{
        public String storeId;
        public String storeName;
        public String goodsCount;
        public String imgUrls;
    }
}
