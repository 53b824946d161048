/*
 * Callback taking a result code with an untyped payload the receiver must cast.
 */
package com.pridevio;

/**
 * Receives the outcome of a login flow: a code and the user or message it carries.
 */
public interface ResultListener {

    void onResult(int code, Object data);
}
