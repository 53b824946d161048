/*
 * Confirmation dialog for forgetting a remembered account. showForUser displays the name and
 * stores the callback. Confirm dismisses, deletes that name's auto-login and saved-password
 * entries, then calls onPass. Cancel only dismisses.
 */
package com.pridevio;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pridevio.sdk.base.BaseDialog;
import com.pridevio.sdk.callback.MethodPasserCallback;
import com.pridevio.sdk.utils.ResourceIdUtil;
import com.pridevio.sdk.utils.SharedPreferencesUtil;

public class AccountDeletionDialog extends BaseDialog implements View.OnClickListener {
    public Context context;

    public TextView nameText;

    public Button cancelButton;

    public TextView confirmButton;

    public MethodPasserCallback passCallback;

    public String userName;

    public AccountDeletionDialog(Context context) {
        super(context, ResourceIdUtil.getResource(context, "style", "yj_common_custom_dialog"));
        this.context = context;
    }

    private void bindViews() {
        nameText = findViewById(ResourceIdUtil.getResource(context, "id", "tv_xj_account_deletion_user_name"));
        cancelButton = findViewById(ResourceIdUtil.getResource(context, "id", "tv_xj_account_deletion_cancellation"));
        confirmButton = findViewById(ResourceIdUtil.getResource(context, "id", "tv_xj_account_deletion_confirm"));
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view == cancelButton) dismiss();

        // Confirm relies on showForUser having set userName and passCallback; opening the dialog
        // with a plain show() leaves passCallback null.
        if (view == confirmButton) {
            dismiss();
            SharedPreferencesUtil.removeAutoLogin(userName);
            SharedPreferencesUtil.removeSavedPassword(userName);
            passCallback.onPass();

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIdUtil.getResource(context, "layout", "xj_account_deletion_layout"));
        setCancelable(true);
        bindViews();
    }

    /**
     * super.show() comes first because Dialog.show() runs onCreate on the first show, and
     * bindViews there is what assigns nameText. Setting the text before showing would use a null
     * field.
     */
    public void showForUser(String userName, MethodPasserCallback passCallback) {
        super.show();
        this.userName = userName;
        this.passCallback = passCallback;
        nameText.setText(userName);
    }
}
