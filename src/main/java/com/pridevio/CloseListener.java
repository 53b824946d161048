/*
 * Single-method callback; CustomWebView calls close() when its page requests closing.
 */
package com.pridevio;

public interface CloseListener {
    void close();
}
