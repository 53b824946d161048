/*
 * Kinds of account identifier, each with a lowercase string value. getAllTypes returns a new array
 * holding both in declaration order.
 */
package com.pridevio;

public enum AccountType {
    MOBILE("mobile"),
    email("email");

    public final String value;

    AccountType(String value) {
        this.value = value;
    }

    public static AccountType[] getAllTypes() {
        return new AccountType[]{MOBILE, email};
    }

    public String getValue() {
        return value;
    }

}
