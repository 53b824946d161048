/*
 * Holds the role and placement data the game fills in for one ad request. Values are set one by
 * one through setters, and only the placement id can be read back. In this class, XJSDK.initAD
 * takes no ADParams, so the object reaches the ad side through other calls.
 */
package com.pridevio.sdk;

/**
 * An ad request from the game: the role it is for and the ad placement (goodsId).
 */
public class ADParams {
    /**
     * Every text field starts as an empty string, so a field the game never sets reads as ""
     * rather than null; level starts at 0.
     */
    private String serverId = "";
    private String serverName = "";
    private String roleId = "";
    private String roleName = "";
    private int level;
    private String goodsId = "";
    private String goodsName = "";
    private String cpOrderId = "";
    private String extendParams = "";

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * The placement id is the one value readable from outside, so whatever consumes an ADParams
     * selects the ad by it.
     */
    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public void setExtendParams(String extendParams) {
        this.extendParams = extendParams;
    }
}
