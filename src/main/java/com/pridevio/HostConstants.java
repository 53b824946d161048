/*
 * Holds the server addresses as mutable statics that stay empty until init fills them all from one
 * manifest meta-data value. The scheme-free forms come from the parsed URI's authority and path,
 * while the full-URL forms are the base itself. Calling init again recomputes every field from the
 * current setting.
 */
package com.pridevio;

import android.content.Context;
import android.net.Uri;

/**
 * The platform server's default addresses, all derived by init from the XJ_SDK_HOST setting (a
 * base URL such as http://host:port/). The package detail's domains override the SDK, pay and
 * report URLs once it arrives.
 */
public class HostConstants {
    public static final String KEY_SDK_HOST = "XJ_SDK_HOST";

    /** host[:port]/ with no scheme; BaseModel puts the scheme in front. */
    public static String DEFAULT_HOST = "";
    /** host[:port], the domain of the pay pages. */
    public static String DEFAULT_DOMAIN = "";
    /** host[:port] sent as the pay pages' Referer. */
    public static String PAY_REFERER_HOST = "";
    public static String defaultSdkUrl = "";
    public static String defaultPayUrl = "";
    public static String defaultReportUrl = "";
    /** The customer-service page; its query follows directly. */
    public static String defaultCstUrl = "";

    public static void init(Context context) {
        String base = AppInfoUtil.getMetaValue(KEY_SDK_HOST);
        // A trailing slash is forced so that the path below ends in / and customer? is appended as
        // a path segment. For example, a base of host:port/api becomes host:port/api/.
        if (!base.endsWith("/")) {
            base = base + "/";
        }
        Uri uri = Uri.parse(base);
        // A base without a scheme parses with no authority, so both domains become empty rather
        // than null.
        String authority = uri.getEncodedAuthority() == null ? "" : uri.getEncodedAuthority();
        DEFAULT_DOMAIN = authority;
        PAY_REFERER_HOST = authority;
        // The encoded path keeps its leading slash. With authority host:port and path /api/,
        // DEFAULT_HOST is host:port/api/; with path /, it is host:port/.
        DEFAULT_HOST = authority + uri.getEncodedPath();
        defaultSdkUrl = base;
        defaultPayUrl = base;
        defaultReportUrl = base;
        defaultCstUrl = base + "customer?";
    }
}
