/*
 * Top-level text, title and ty strings plus a nested Co that holds its own co, ti and ty strings.
 */
package com.valsazo.bean;

//接收到的推送信息
public class PushBean {
    public String text;
    public String title;
    public String ty;
    public Co co;

    public class Co {
        public String co;
        public String ti;
        public String ty;
    }
}
