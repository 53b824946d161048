/*
 * Resolves style and colour resource ids by name through ResourceIdUtil. Each getInstance call
 * builds a new helper. The no-argument form binds AppInfoUtil's context, so it works where no
 * activity or other context is at hand.
 */
package com.pridevio;

import android.content.Context;

import com.pridevio.sdk.utils.ResourceIdUtil;

/**
 * Style and colour ids by name, for code that holds a context or none.
 */
public class ResourceHelper {
    private final Context context;

    private ResourceHelper(Context context) {
        this.context = context;
    }

    /**
     * A helper on the application context.
     */
    public static ResourceHelper getInstance() {
        return new ResourceHelper(AppInfoUtil.getContext());
    }

    public static ResourceHelper getInstance(Context context) {
        return new ResourceHelper(context);
    }

    public int getStyleId(String name) {
        return ResourceIdUtil.getResource(context, "style", name);
    }

    public int getColorId(String name) {
        return ResourceIdUtil.getResource(context, "color", name);
    }
}
