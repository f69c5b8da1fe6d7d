/*
 * Response whose data is a plain list of cities, each an id and a vname.
 */
package com.valsazo.bean;

import java.util.List;

/**
 * Cities served.
 */
public class CityListBean extends BaseBean {
    public List<City> data;

    public static class City {
        public String id;
        public String vname;
    }
}
