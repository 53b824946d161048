/*
 * A write-only holder for one payment request: the game sets each field through its setters, and
 * nothing shown here reads them back. Strings start empty and numbers start at zero, so a field
 * the game skips stays empty or 0 rather than null.
 */
package com.fenmevel.core;

/**
 * The game's payment request. money is in fen (1/100 yuan).
 */
public class YLPayParams {
    /**
     * Amount in fen. A 6-yuan product is 600 and 0.01 yuan is 1, and an int holds at most
     * 2147483647 fen.
     */
    private int money;
    private String cburl = "";
    private String attach = "";
    private String sid = "";
    private String servername = "";
    private String roleid = "";
    private String rolename = "";
    private int roleLevel;
    private String productid = "";
    private String productdesc = "";
    private String productname = "";
    private String vip = "";
    private int istest;
    /**
     * A boxed Boolean that defaults to false. Unlike the primitive fields, it holds null if
     * setSubscription is passed null.
     */
    private Boolean subscription = false;

    public void setMoney(int money) {
        this.money = money;
    }

    public void setCburl(String cburl) {
        this.cburl = cburl;
    }

    public void setAttach(String attach) {
        this.attach = attach;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setServername(String servername) {
        this.servername = servername;
    }

    public void setRoleid(String roleid) {
        this.roleid = roleid;
    }

    public void setRolename(String rolename) {
        this.rolename = rolename;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setProductid(String productid) {
        this.productid = productid;
    }

    public void setProductdesc(String productdesc) {
        this.productdesc = productdesc;
    }

    public void setProductname(String productname) {
        this.productname = productname;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public void setIstest(int istest) {
        this.istest = istest;
    }

    public void setSubscription(Boolean subscription) {
        this.subscription = subscription;
    }
}
