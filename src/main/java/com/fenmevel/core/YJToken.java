/*
 * A plain holder for the login result: the facade fills it through setters and the game reads it
 * through getters. Every string starts empty, so a getter returns null only if a setter was handed
 * null.
 */
package com.fenmevel.core;

/**
 * The login result handed to the game: code 0 is success, with the user id, name and sign.
 */
public class YJToken {
    private int code;
    private String userID = "";
    private String username = "";
    private String sign = "";
    private String zone = "";
    private String cppfID = "";

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    /**
     * zone and cppfID have setters but no getters here, so this class stores them without reading
     * them back.
     */
    public void setZone(String zone) {
        this.zone = zone;
    }

    public void setCppfID(String cppfID) {
        this.cppfID = cppfID;
    }
}
