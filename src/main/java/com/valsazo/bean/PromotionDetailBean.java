/*
 * Response holder for a promotion's detail: a title, a phone, a submit flag string, a list of
 * title and description pairs, and a list of form fields, each with a key, a value, a check flag
 * and a name.
 */
package com.valsazo.bean;

import java.util.List;

//推广活动详情
public class PromotionDetailBean extends BaseBean {

    public PromotionDetailData data;

    public class FiledInfo {
        public String vtitle;
        public String vdesc;
    }

    public class FormFieldList {
        public String fieldKey;
        public String fieldVale;
        public String isCheck;
        public String fieldName;
    }

    public class PromotionDetailData {
        public String vtitle;
        public String phone;
        public String isCanSumbit;
        public List<FiledInfo> fieldList;
        public List<FormFieldList> formFieldList;
    }
}
