/*
 * Wraps Resources.getIdentifier so callers can find a resource from its name string, searching
 * only the app's own package.
 */
package com.pridevio.sdk.utils;

import android.content.Context;

/**
 * Resource ids looked up by type and name at run time.
 */
public class ResourceIdUtil {

    /**
     * The id of resource name of type ("layout", "id", "string", "drawable"...), 0 when missing.
     */
    public static int getResource(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
