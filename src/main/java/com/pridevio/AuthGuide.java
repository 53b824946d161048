/*
 * Builds the form dialog in show from layout resources and routes its two buttons in onClick. Skip
 * dismisses and hands over to LoginManager.showPostLoginNotice; submit checks both fields and
 * sends them with realNameAuth. The form registers itself as LoginManager's listener just before
 * sending, so the reply comes back to onResult, which only closes the dialog. setup must run
 * before show, because show reads skippable for the skip button.
 */
package com.pridevio;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.fenmevel.core.utils.ToastUtils;
import com.pridevio.sdk.base.BaseDialog;
import com.pridevio.sdk.utils.ResourceIdUtil;

/**
 * The real-name form shown after a login whose user is not verified: real name and ID number go to
 * the server through LoginManager.realNameAuth. It may be skipped unless the package's auth type
 * is 1; skipping, like a verified user, goes on to the post-login notice and the login result.
 */
public class AuthGuide implements ResultListener, View.OnClickListener {
    /**
     * True until setup says otherwise, so a form shown without setup can be skipped.
     */
    public boolean skippable = true;
    public Activity activity;
    public BaseDialog dialog;
    public EditText nameEdit;
    public EditText cardEdit;
    public View submitButton;
    public View skipButton;

    /** The callers' other two values (-1, false) change nothing on this form. */
    public void setup(boolean skippable, int requestCode, boolean fromUserCenter) {
        this.skippable = skippable;
    }

    public void show(Activity activity) {
        this.activity = activity;
        dialog = new BaseDialog(activity, ResourceIdUtil.getResource(activity, "style", "yj_common_custom_dialog"));
        dialog.setContentView(ResourceIdUtil.getResource(activity, "layout", "xj_auth_guide_layout"));
        // Not cancelable: the user leaves only by skip or by a successful submit.
        dialog.setCancelable(false);
        nameEdit = dialog.findViewById(ResourceIdUtil.getResource(activity, "id", "et_xj_auth_real_name"));
        cardEdit = dialog.findViewById(ResourceIdUtil.getResource(activity, "id", "et_xj_auth_id_card"));
        submitButton = dialog.findViewById(ResourceIdUtil.getResource(activity, "id", "btn_xj_auth_submit"));
        submitButton.setOnClickListener(this);
        skipButton = dialog.findViewById(ResourceIdUtil.getResource(activity, "id", "tv_xj_auth_skip"));
        skipButton.setOnClickListener(this);
        skipButton.setVisibility(skippable ? View.VISIBLE : View.GONE);
        dialog.show();
    }

    @Override
    public void onClick(View view) {
        if (view == skipButton) {
            dialog.dismiss();
            LoginManager.getInstance().showPostLoginNotice();
        } else if (view == submitButton) {
            String name = nameEdit.getText().toString().trim();
            String card = cardEdit.getText().toString().trim();
            // Input is trimmed first, so fields of only spaces count as empty and nothing is sent.
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(card)) {
                ToastUtils.toastShow(activity, "请输入真实姓名和身份证号");
                return;
            }
            // Set before the request so the reply reaches this form's onResult.
            LoginManager.getInstance().setListener(this);
            LoginManager.getInstance().realNameAuth(activity, name, card);
        }
    }

    /** realNameAuth's success: the user is verified and LoginManager went on with the login. */
    @Override
    public void onResult(int code, Object result) {
        dialog.dismiss();
    }
}
