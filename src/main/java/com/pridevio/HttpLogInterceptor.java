/*
 * An OkHttp interceptor that writes two log records per call through a java.util.logging Logger
 * named by the tag. The first is written before the request goes on; the second when the answer or
 * the failure comes back. The detail level is read once at the start of each intercept, while the
 * logging level is read at each log call.
 */
package com.pridevio;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;

/**
 * Logs each HTTP call: BASIC gives the request line and the answer's code and time, BODY adds
 * both bodies.
 */
public class HttpLogInterceptor implements Interceptor {
    public enum HttpLogLevel {
        BASIC,
        BODY
    }

    /** Bodies longer than this are cut in the log. */
    private static final long MAX_BODY = 64 * 1024;

    private final Logger logger;
    /**
     * BASIC detail at INFO until the setters change them.
     */
    private HttpLogLevel level = HttpLogLevel.BASIC;
    private Level logLevel = Level.INFO;

    public HttpLogInterceptor(String tag) {
        logger = Logger.getLogger(tag);
    }

    public void setLevel(HttpLogLevel level) {
        this.level = level;
    }

    public void setLogLevel(Level logLevel) {
        this.logLevel = logLevel;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        boolean body = level == HttpLogLevel.BODY;
        StringBuilder out = new StringBuilder("--> ").append(request.method()).append(' ').append(request.url());
        RequestBody requestBody = request.body();
        if (body && requestBody != null) {
            Buffer buffer = new Buffer();
            // The whole request body is copied into memory and read as UTF-8, whatever its content
            // type says; no length cap applies here.
            requestBody.writeTo(buffer);
            out.append('\n').append(buffer.readString(StandardCharsets.UTF_8));
        }
        logger.log(logLevel, out.toString());

        // Timing starts after the request record is logged, so it covers only the rest of the
        // chain.
        long start = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            logger.log(logLevel, "<-- HTTP FAILED: " + e);
            throw e;
        }
        // Nanoseconds become milliseconds by integer division: 250,400,000 ns is logged as 250ms.
        long tookMs = (System.nanoTime() - start) / 1_000_000;
        out = new StringBuilder("<-- ").append(response.code()).append(' ').append(request.url())
                .append(" (").append(tookMs).append("ms)");
        if (body && response.body() != null) {
            // peekBody copies at most MAX_BODY bytes and leaves the response body unread, so the
            // caller still gets the full body.
            out.append('\n').append(response.peekBody(MAX_BODY).string());
        }
        logger.log(logLevel, out.toString());
        return response;
    }
}
