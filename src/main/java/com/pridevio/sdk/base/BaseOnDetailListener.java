/*
 * Shared failure callback: model identifies the request group, and code with msg describe the
 * error.
 */
package com.pridevio.sdk.base;

/**
 * Failure side shared by every service listener; model names the group of the request.
 */
public interface BaseOnDetailListener {

    void onFailure(int model, int code, String msg);
}
