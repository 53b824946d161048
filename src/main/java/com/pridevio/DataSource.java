/*
 * Accessors for a request's data, URL, tag, message and error, plus an onStart hook.
 */
package com.pridevio;

public interface DataSource {
    Object getData();

    String getUrl();

    String getTag();

    String getMessage();

    Exception getError();

    void onStart();
}
