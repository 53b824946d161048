/*
 * The purposes a verification code can be requested for, each holding the lowercase string sent to
 * the server.
 */
package com.pridevio;

/**
 * What a verification code is sent for; value is the purpose sent to the server.
 */
public enum ExtraParams {
    LOGIN("login"),
    BIND_PHONe("bind_phone"),
    CHANGE_PHONE("change_phone");

    private final String value;

    ExtraParams(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
