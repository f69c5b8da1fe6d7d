/*
 * Response listing audition course types, each an image URLs string and a vcode.
 */
package com.valsazo.bean;

import java.util.List;

/**
 * Audition course types.
 */
public class AuditionTypeBean extends BaseBean {
    public List<AuditionTypeData> data;

    public static class AuditionTypeData {
        public String imgUrls;
        public String vcode;
    }
}
