/*
 * Review list response; each entry has a user name, score, text and time, all as strings.
 */
package com.valsazo.bean;

import java.util.List;

public class MallGoodsEvaluateBean extends BaseBean{

    public List<EvaluateData> data;
    public class EvaluateData{
        public String userName;
        public String score;
        public String vinfo;
        public String time;
    }


}
