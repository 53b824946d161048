/*
 * Collects one monitored chat message as a write-only bag of setters. The sender side is the uid,
 * user, server, role, level, creation time and pay fields; the receiver side is the "to" fields;
 * then come the content, its type, send time, IP and an ext string. Unset text stays "", and unset
 * numbers stay 0.
 */
package com.pridevio.sdk;

/**
 * One chat message the game reports for monitoring: the sender, the receiver and the content.
 */
public class XJMonitoringParams {
    /**
     * Sender account and role fields; rolePay is text, not a number, so the game passes it in
     * whatever format it reports.
     */
    private String uid = "";
    private String userName = "";
    private String serverId = "";
    private String serverName = "";
    private String roleId = "";
    private String roleName = "";
    /**
     * Level, role creation time and send time are plain numbers whose unit the setters do not
     * check; 0 stands for any of them never set.
     */
    private int roleLevel;
    private long roleCreateTime;
    private String rolePay = "";
    private String contentType = "";
    private String content = "";
    /**
     * Receiver fields mirror the sender's, except that no level or creation time is kept for the
     * receiver.
     */
    private String toUid = "";
    private String toUserName = "";
    private String toRoleId = "";
    private String toRoleName = "";
    private String toRolePay = "";
    private long sendTime;
    private String ip = "";
    private String ext = "";

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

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

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleCreateTime(long roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public void setRolePay(String rolePay) {
        this.rolePay = rolePay;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setToUid(String toUid) {
        this.toUid = toUid;
    }

    public void setToUserName(String toUserName) {
        this.toUserName = toUserName;
    }

    public void setToRoleId(String toRoleId) {
        this.toRoleId = toRoleId;
    }

    public void setToRoleName(String toRoleName) {
        this.toRoleName = toRoleName;
    }

    public void setToRolePay(String toRolePay) {
        this.toRolePay = toRolePay;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }
}
