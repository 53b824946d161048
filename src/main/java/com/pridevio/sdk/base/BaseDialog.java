/*
 * Template for dialogs that are built from a named layout. onCreate inflates getLayoutId() with
 * the host context, sets it as content (using getLayoutParams when given), applies
 * getAnimationStyle to the window, and then hands the root view to initView for binding.
 * Subclasses override those hooks and look up resources by name through layoutId and viewId.
 * setDimBehind and setDimAmount adjust the window dimming afterwards.
 */
package com.pridevio.sdk.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.pridevio.sdk.utils.ResourceIdUtil;

/**
 * Base of the SDK's dialogs (both com.pridevio and com.pridevio.sdk.base callers). A subclass either
 * sets its own content in onCreate, or names a layout in getLayoutId and binds it in initView.
 */
public class BaseDialog extends Dialog {
    /**
     * The context passed to the constructor; it is used for inflation and resource lookups instead
     * of the dialog's own context.
     */
    public Context hostContext;

    public BaseDialog(Context context) {
        // Theme 0 leaves the choice of theme to the Dialog superclass.
        this(context, 0);
    }

    public BaseDialog(Context context, int theme) {
        super(context, theme);
        this.hostContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A 0 layout skips inflation, window animation and initView entirely; a subclass returning
        // 0 must set its own content.
        if (getLayoutId() == 0) {
            return;
        }
        // Inflated without a parent, so the layout's root attributes are not applied from a
        // container; getLayoutParams supplies them instead when non-null.
        View view = LayoutInflater.from(hostContext).inflate(getLayoutId(), null);
        if (getLayoutParams() != null) {
            setContentView(view, getLayoutParams());
        } else {
            setContentView(view);
        }
        Window window = getWindow();
        // The animation is applied only when the window exists and the style is non-zero.
        if (window != null && getAnimationStyle() != 0) {
            window.setWindowAnimations(getAnimationStyle());
        }
        // initView runs last, after content and animation, so a subclass sees a fully attached
        // view.
        initView(view);
    }

    /** Layout that onCreate inflates; 0 when the subclass sets its content itself. */
    public int getLayoutId() {
        return 0;
    }

    public ViewGroup.LayoutParams getLayoutParams() {
        return null;
    }

    public int getAnimationStyle() {
        return 0;
    }

    public void initView(View view) {
    }

    public int layoutId(String name) {
        return ResourceIdUtil.getResource(hostContext, "layout", name);
    }

    public int viewId(String name) {
        return ResourceIdUtil.getResource(hostContext, "id", name);
    }

    /**
     * Toggles the window's dim flag; it does nothing when the dialog has no window.
     */
    public void setDimBehind(boolean dim) {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        if (dim) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }

    /**
     * Turns dimming on before setting the amount, so a call here also enables dimming that
     * setDimBehind(false) had turned off.
     */
    public void setDimAmount(float amount) {
        Window window = getWindow();
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setDimAmount(amount);
        }
    }
}
