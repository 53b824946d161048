/*
 * Has getters only, so its fields are set without its own methods. T is the type of result, which
 * stays null when no result was given.
 */
package com.fenmevel.core.model;

/**
 * The platform server's answer: {"code":200,"msg":"…","result":{…}}. Any code other than 200 is a
 * failure carrying msg.
 */
public class BaseBean<T> {
    private int code;
    private String msg = "";
    private T result;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getResult() {
        return result;
    }
}
