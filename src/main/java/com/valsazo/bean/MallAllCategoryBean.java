/*
 * Category list response: data is a bare list, each entry with an id, a name and an image field.
 */
package com.valsazo.bean;

import java.util.List;

public class MallAllCategoryBean extends BaseBean{
    public List<Category> data;

    public class Category{
        public String vid;
        public String vname;
        public String imgUrls;
    }
}
