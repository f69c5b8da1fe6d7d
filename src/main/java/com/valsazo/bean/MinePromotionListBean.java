/*
 * Promotion image list response; each entry pairs an image id with its image path.
 */
package com.valsazo.bean;

import java.util.List;

/**
 * 宣传图
 */
public class MinePromotionListBean extends BaseBean {
    public List<MinePromotionData> data;
    public class MinePromotionData{
        public String vid;//宣传图id
        public String dataPath;//宣传图
    }


}
