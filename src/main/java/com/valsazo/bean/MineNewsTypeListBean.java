/*
 * Message type list response; each entry gives a type code and name, its time in two fields, and
 * the content text.
 */
package com.valsazo.bean;

import java.util.List;

/**
 * 消息类型列表
 */
public class MineNewsTypeListBean extends BaseBean {
    public List<MineNewsTypeListData> data;

    public class MineNewsTypeListData{
        public String  itypeName;//": "开票消息",
        public String  itype;//": "1010",    消息类型
        public String  vtime;//": "2015/12/01 14:58", 消息时间
        public String  messageTime;//": "2015/12/01 14:58",
        public String  content;//    消息内容
    }
}
