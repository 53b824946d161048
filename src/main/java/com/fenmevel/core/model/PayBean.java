/*
 * Getter-only order data whose strings start empty and whose domain starts as a fresh
 * PackageDetailBean.Domain. getDomain() is therefore non-null unless the field is replaced, and
 * pay_status stays 0 for orders that do not send it.
 */
package com.fenmevel.core.model;

/**
 * An order created by the server: its number, the pay page (qzfUrl), the pay domain and, for
 * channel orders, pay_status (1 opens the pay page).
 */
public class PayBean {
    private String out_trade_no = "";
    private String qzfUrl = "";
    private int pay_status;
    private PackageDetailBean.Domain domain = new PackageDetailBean.Domain();

    public String getOut_trade_no() {
        return out_trade_no;
    }

    public String getQzfUrl() {
        return qzfUrl;
    }

    public int getPay_status() {
        return pay_status;
    }

    public PackageDetailBean.Domain getDomain() {
        return domain;
    }
}
