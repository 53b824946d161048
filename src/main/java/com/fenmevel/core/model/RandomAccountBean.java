/*
 * Two getter-only strings that start empty, so a missing field reads as empty, never null.
 */
package com.fenmevel.core.model;

/**
 * A free account name and password proposed by the server for one-tap registration.
 */
public class RandomAccountBean {
    private String username = "";
    private String password = "";

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }
}
