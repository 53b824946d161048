/*
 * Progress callbacks: the size as a string with a float progress, then completion and
 * status-change notices.
 */
package com.pridevio;

public interface StatusListener {

    void onProgress(String contentLength, float progress);

    void onFinished();

    void onStatusChanged();

}
