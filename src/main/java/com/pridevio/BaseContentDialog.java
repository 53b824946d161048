/*
 * Inflates a shared frame layout and pours the subclass's content layout into its body view. It
 * then sets the frame as the content and calls initView with the frame, so a subclass finds both
 * frame and content views there. Resource helpers resolve names against the dialog's context. The
 * title and back views exist only after onCreate.
 */
package com.pridevio;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pridevio.sdk.base.BaseDialog;
import com.pridevio.sdk.utils.ResourceIdUtil;

/**
 * A dialog with a title bar (back view and title) over a content layout that the subclass names in
 * getContentLayoutId and binds in initView.
 */
public abstract class BaseContentDialog extends BaseDialog {
    public Context context;
    public TextView titleText;
    public View backView;
    public boolean backHidden = false;

    public BaseContentDialog(Context context) {
        super(context, ResourceIdUtil.getResource(context, "style", "yj_common_custom_dialog"));
        this.context = context;
    }

    public abstract int getContentLayoutId();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(context).inflate(getLayout("yj_content_dialog"), null);
        titleText = view.findViewById(getViewId("yj_content_title"));
        // getBackViewId may be overridden to use another view as the back view.
        backView = view.findViewById(getBackViewId());
        ViewGroup body = view.findViewById(getViewId("yj_content_body"));
        // attachToRoot true adds the content straight into the body.
        LayoutInflater.from(context).inflate(getContentLayoutId(), body, true);
        setContentView(view);
        initView(view);
    }

    public int getLayout(String name) {
        return ResourceIdUtil.getResource(context, "layout", name);
    }

    public int getViewId(String name) {
        return ResourceIdUtil.getResource(context, "id", name);
    }

    public int getBackViewId() {
        return getViewId("yj_content_back");
    }

    public String getStringRes(String name) {
        return context.getString(ResourceIdUtil.getResource(context, "string", name));
    }

    /** The raw string resource, kept as a pattern for String.format. */
    public String getFormatString(String name) {
        return getStringRes(name);
    }

    public void setTitleText(String title) {
        // Null before onCreate, so a title set earlier is dropped.
        if (titleText != null) {
            titleText.setText(title);
        }
    }

    public boolean isBackHidden() {
        return backHidden;
    }

    public void setBackVisible(boolean visible) {
        if (backView != null) {
            backView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /** Called by the subclass once its views are bound. */
    public void finishInit() {
        // Touches outside the dialog no longer close it.
        setCanceledOnTouchOutside(false);
    }

    /**
     * Does nothing by default; subclasses override it to take results.
     */
    public void onResult(int code, Object result) {
    }
}
