/*
 * Response holder for a version upgrade; data carries only a url string.
 */
package com.valsazo.bean;

/**
 *版本升级实体类
 */
public class VersionUpdateBean extends BaseBean {

    public VersionUpdateData  data;

    public class VersionUpdateData{
        public String url;
    }
}
