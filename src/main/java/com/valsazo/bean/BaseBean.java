/*
 * Every bean here extends this class, so each response carries status, msg and memberId besides
 * its own data.
 */
package com.valsazo.bean;

/**
 * Response envelope shared by every bean: status 0 means success, msg is the text to show.
 */
public class BaseBean {
    public int status;
    public String msg;
    public String memberId;//"0" = not logged in
}
