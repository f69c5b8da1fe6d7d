/*
 * Flat goods summary, used as the list element in the search, store and subject responses.
 */
package com.valsazo.bean;

public class GoodsInfoBean {
    public String vid;
    public String vname;
    public String listImages;
    public String sellPrice;
    public String marketPrice;
    public String priceUnit;
}
