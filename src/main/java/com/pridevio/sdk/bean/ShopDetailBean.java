/*
 * Holds a shop page status code and address; getUrl returns an empty string in place of null.
 */
package com.pridevio.sdk.bean;

public class ShopDetailBean {

    private int status;// 游戏管理员是否开启了商店页面. 0 没有 1 开启 -1 后台游戏包不存在
    private String url;// 商店页面的地址

    public int getStatus() {
        return status;
    }

    public String getUrl() {
        return url == null ? "" : url;
    }
}
