/*
 * Serializable holder for a reply that carries an auth block with an age, a clicking value, a
 * message, a remaining time, a token and an un_adult value. It has only getters, so fields the
 * reply omits keep Java defaults of 0 or null.
 */
package com.pridevio.sdk.bean;

import java.io.Serializable;

public class HeartbeatEventBean implements Serializable {
    private static final long serialVersionUID = 3527903393603527026L;

    private Auth auth;
    private int clicking;
    private String msg;
    private int remain_time;
    private String token;
    private int un_adult;

    public Auth getAuth() {
        return auth;
    }

    public int getClicking() {
        return clicking;
    }

    public String getMsg() {
        return msg;
    }

    public int getRemain_time() {
        return remain_time;
    }

    public String getToken() {
        return token;
    }

    public int getUn_adult() {
        return un_adult;
    }

    /**
     * Also Serializable, so a non-null auth is serialized along with the outer bean.
     */
    public static class Auth implements Serializable {
        private int age;

        public int getAge() {
            return age;
        }
    }
}
