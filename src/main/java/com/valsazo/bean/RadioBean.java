package com.valsazo.bean;

import java.util.List;

/**
 * Detail of one radio broadcast.
 */
public class RadioBean extends BaseBean {
    /**
     * The broadcast, whose property list holds vname and vinfo text pairs.
     */
    public RadioData data;

    public class RadioData {
        public String imagePath;
        public String istatus;
        public String phone;
        public List<Property> property;
        public String vid;
        public String vtitle;
        public String vurl;
    }

    public class Property {
        public String vinfo;
        public String vname;
    }
}
