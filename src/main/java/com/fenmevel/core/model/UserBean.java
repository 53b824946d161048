/*
 * Holds the logged-in user. Every field has a getter, but only mobile, token, isauth and auth have
 * setters, so these are the only parts that can change after the object is filled. Auth and
 * ChannelData start as fresh instances, so their getters are non-null until setAuth is handed
 * null. Int flags default to 0.
 */
package com.fenmevel.core.model;

/**
 * The logged-in user as the server sends it. isauth 0 means not yet verified by real name;
 * auth.un_adult 1 marks a minor; isfst 1 marks the first login of a new account.
 */
public class UserBean {
    private String uid = "";
    private String username = "";
    private String mobile = "";
    private String password = "";
    /**
     * token and access_token are separate fields, both empty when not sent, so callers must pick
     * the one they need.
     */
    private String token = "";
    private String sign = "";
    private String zone = "";
    private String reg_cppfid = "";
    private String access_token = "";
    private String douyinOpenGame = "";
    private String dy = "";
    /**
     * The popup URL pairs with redpack_popup below; each reads as empty or 0 when the server omits
     * it.
     */
    private String redpack_popup_url = "";
    private int is_white;
    private int isauth;
    private int isfst;
    private int redpack_popup;
    private Auth auth = new Auth();
    private ChannelData channelData = new ChannelData();

    public String getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPassword() {
        return password;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getSign() {
        return sign;
    }

    public String getZone() {
        return zone;
    }

    public String getReg_cppfid() {
        return reg_cppfid;
    }

    public String getAccess_token() {
        return access_token;
    }

    public String getDouyinOpenGame() {
        return douyinOpenGame;
    }

    public String getDy() {
        return dy;
    }

    public String getRedpack_popup_url() {
        return redpack_popup_url;
    }

    public int getIs_white() {
        return is_white;
    }

    public int getIsauth() {
        return isauth;
    }

    public void setIsauth(int isauth) {
        this.isauth = isauth;
    }

    public int getIsfst() {
        return isfst;
    }

    public int getRedpack_popup() {
        return redpack_popup;
    }

    public Auth getAuth() {
        return auth;
    }

    /**
     * Replaces the whole Auth object rather than merging, so any field absent from the new one
     * keeps that object's own value.
     */
    public void setAuth(Auth auth) {
        this.auth = auth;
    }

    public ChannelData getChannelData() {
        return channelData;
    }

    /**
     * The real-name data; realname and card arrive masked.
     */
    public static class Auth {
        /**
         * realname and card have setters but no getters, so this class stores them without reading
         * them back.
         */
        private String realname = "";
        private String card = "";
        private int age;
        private int un_adult;

        public void setRealname(String realname) {
            this.realname = realname;
        }

        public void setCard(String card) {
            this.card = card;
        }

        public int getAge() {
            return age;
        }

        /**
         * age and un_adult are separate ints, so setting age does not change un_adult.
         */
        public void setAge(int age) {
            this.age = age;
        }

        public int getUn_adult() {
            return un_adult;
        }
    }

    /**
     * What a channel login hands back to the channel plugin.
     */
    public static class ChannelData {
        /**
         * The only field, empty when not sent.
         */
        private String accessToken = "";

        public String getAccessToken() {
            return accessToken;
        }
    }
}
