/*
 * Store home response: isHave, a text flag, decides whether goodInfos lists the store's goods or
 * the slogan is shown as guidance text. recommendInfo adds one promoted item with its image.
 */
package com.valsazo.bean;

import java.util.List;

/**
 * 商家首页
 */
public class MallStoreBean extends BaseBean {
    public MallStoreData data;


    public class MallStoreData {
        public String isHave;//  true/false return返回false显示指导文案  return返回true的时候，goodInfos显示对应的商家商品信息

        public String slogan;// 商家标语（指导文案）

        public String storeId;

        public String imgUrls;
        /**
         * The qualified name refers to the same inner RecommendInfo class declared below.
         */
        public  MallStoreBean.RecommendInfo recommendInfo;
        public List<GoodsInfoBean> goodInfos;
    }

    public class RecommendInfo {
        public String vid;
        public String imgUrls;
    }
}
