/*
 * Shop list response; data is a bare list of entries with id, name, address and phone.
 */
package com.valsazo.bean;

import java.util.List;

public class MallGoodsAllShopBean extends BaseBean {
    public List<AllShopData> data;
    public class AllShopData{
        public String vid;
        public String vname;
        public String address;
        public String phone;
    }
}
