/*
 * Shows a dialog that cannot be cancelled. Its text is a formatted string resource carrying the
 * current user's uid, followed by an underlined message from the caller. Its one button asks YJAPI
 * to switch account with the stored activity and then dismisses. The style, layout, view ids and
 * string are all looked up by name through ResourceIdUtil against that activity, so each name must
 * exist in the host resources.
 */
package com.pridevio;

import android.app.Activity;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fenmevel.core.YJAPI;
import com.fenmevel.core.YLManager;
import com.pridevio.sdk.base.BaseDialog;
import com.pridevio.sdk.utils.ResourceIdUtil;

public class AccountSwitchDialog extends BaseDialog {
    public Activity activity;
    public TextView messageView;

    public AccountSwitchDialog(Activity activity) {
        super(activity, ResourceIdUtil.getResource(activity, "style", "yj_common_custom_dialog"));
        this.activity = activity;
    }

    public static Activity getActivityOf(AccountSwitchDialog dialog) {
        return dialog.activity;
    }

    public void showWithMessage(String message) {
        // show() must come first, because the first show runs onCreate, which assigns messageView;
        // calling setMessage before it would find the field still null.
        super.show();
        setMessage(message);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIdUtil.getResource(activity, "layout", "xj_account_quit_layout"));
        //不可取消
        setCancelable(false);
        initViews();
    }

    private void initViews() {
        messageView = findViewById(ResourceIdUtil.getResource(activity, "id", "tv_xj_account_quit_text"));
        Button confirmButton = findViewById(ResourceIdUtil.getResource(activity, "id", "tv_xj_account_quit_confirm"));

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YJAPI.getInstance().switchAccount(getActivityOf(AccountSwitchDialog.this));
                dismiss();
            }
        });

    }

    public final void setMessage(String message) {
        String str = activity.getString(ResourceIdUtil.getResource(activity, "string", "xj_account_quit_layout_text"), YLManager.getInstance().getUserBean().getUid()) + message;
        SpannableString ss = new SpannableString(str);
        UnderlineSpan underlineSpan = new UnderlineSpan();
        // Only the appended message is underlined, because the span starts at the length of the
        // formatted prefix; a 12-character prefix and a 5-character message give a span from 12 to
        // 17.
        ss.setSpan(underlineSpan, activity.getString(ResourceIdUtil.getResource(activity, "string", "xj_account_quit_layout_text"), YLManager.getInstance().getUserBean().getUid()).length(), str.length(), 0);
        messageView.setText(ss);
    }
}
