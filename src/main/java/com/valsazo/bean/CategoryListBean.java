/*
 * Response for one category: the category itself, its sub categories in the same vid and vname
 * form, and its goods as GoodsInfoBean entries.
 */
package com.valsazo.bean;

import java.util.List;

/**
 * A category with its sub categories and goods.
 */
public class CategoryListBean extends BaseBean {
    public CategoryData data;

    public static class CategoryData {
        public CategoryInfo categoryInfo;
        public List<CategoryInfo> categoryInfos;
        public List<GoodsInfoBean> goodInfos;
    }

    public static class CategoryInfo {
        public String vid;
        public String vname;
    }
}
