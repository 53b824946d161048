/*
 * A mutable name and password pair with no defaults, so both are null until set. Nothing here
 * checks or transforms the values.
 */
package com.fenmevel.core.model;

/**
 * One entry of the saved account history: a login name and its password.
 */
public class AccountInfo {
    private String name;
    private String password;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
