/*
 * Plain holder for an HTTP reply's status code, body text and an extra object.
 */
package com.pridevio;

public class HttpResponse {
    public int code;
    public String body;
    public Object data;
}
