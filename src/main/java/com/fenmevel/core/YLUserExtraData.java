/*
 * Carries the role state that the game reports at each moment of play, filled through setters for
 * each report. Only the identity fields have getters: type, uid, server, role, level, creation
 * time and gender. Money, vip, power, guild and profession are only written here. Most strings
 * start empty, so an unset field reads as empty rather than null.
 */
package com.fenmevel.core;

/**
 * The game's role data. dataType: 1 enter server, 2 create role, 3 enter game, 4 level up,
 * 5 exit.
 */
public class YLUserExtraData {
    private int dataType;
    private String uid = "";
    private String serverID = "";
    private String serverName = "";
    private String roleID = "";
    private String roleName = "";
    private int roleLevel;
    /**
     * A long, so a creation time beyond the int range is kept without overflow. The unit is
     * whatever the game passes.
     */
    private long roleCreateTime;
    /**
     * Kept as a string, so the game's currency count is stored as given, with no parsing or range
     * check.
     */
    private String moneyNum = "";
    /**
     * An int defaulting to 0 here, whereas YLPayParams keeps vip as a string.
     */
    private int vip;
    private long power;
    private String gender = "";
    private String guildId = "";
    private String guildName = "";
    private String guildLevel = "";
    /**
     * Has no initial value, so unlike the other guild strings it stays null until setGuildLeader
     * is called.
     */
    private String guildLeader;
    private int guildroleid;
    private String guildrolename = "";
    private int professionid;
    private String profession = "";
    private int professionroleid;
    /**
     * Also starts null, while profession starts empty, so the two profession names differ when
     * unset.
     */
    private String professionrolename;

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getServerID() {
        return serverID;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public long getRoleCreateTime() {
        return roleCreateTime;
    }

    public void setRoleCreateTime(long roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public void setMoneyNum(String moneyNum) {
        this.moneyNum = moneyNum;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public void setPower(long power) {
        this.power = power;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setGuildId(String guildId) {
        this.guildId = guildId;
    }

    public void setGuildName(String guildName) {
        this.guildName = guildName;
    }

    public void setGuildLevel(String guildLevel) {
        this.guildLevel = guildLevel;
    }

    public void setGuildLeader(String guildLeader) {
        this.guildLeader = guildLeader;
    }

    public void setGuildroleid(int guildroleid) {
        this.guildroleid = guildroleid;
    }

    public void setGuildrolename(String guildrolename) {
        this.guildrolename = guildrolename;
    }

    public void setProfessionid(int professionid) {
        this.professionid = professionid;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public void setProfessionroleid(int professionroleid) {
        this.professionroleid = professionroleid;
    }

    public void setProfessionrolename(String professionrolename) {
        this.professionrolename = professionrolename;
    }
}
