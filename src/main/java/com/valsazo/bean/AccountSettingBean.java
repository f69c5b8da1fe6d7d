/*
 * Holds the member center response: full name, head image, phone, user id and sex, all kept as
 * strings.
 */
package com.valsazo.bean;

/**
 * Member center info; also parses the head image and sex update responses.
 */
public class AccountSettingBean extends BaseBean {
    public MemberCenterData data;

    public static class MemberCenterData {
        public String fullName;
        public String headImage;
        public String phone;
        public String userId;
        public String isex;//"0" = female
    }
}
