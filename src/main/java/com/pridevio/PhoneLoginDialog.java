/*
 * Drives the phone login page. bindViews finds the views and wires their clicks, and onClick
 * routes them. sendCode asks the server for a code and starts the 60-second timer when that
 * succeeds, and the login click validates the input and hands off to LoginManager. The timer is a
 * field shared by sendCode, its own callbacks and dismiss, which cancels it. Any click this class
 * does not recognise goes to the base class.
 */
package com.pridevio;

import android.app.Activity;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fenmevel.core.YLManager;
import com.fenmevel.core.model.BaseBean;
import com.fenmevel.core.utils.ToastUtils;

/**
 * Phone login: a code is sent to the phone (with a count-down before the next one), then the phone
 * and code log in through LoginManager.
 */
public class PhoneLoginDialog extends AgreementLoginView {
    public EditText phoneEdit;
    public EditText codeEdit;
    public TextView sendCodeView;
    public Button loginButton;

    public PhoneLoginDialog(Activity activity) {
        super(activity);
    }

    @Override
    public int getLayoutId() {
        return getLayoutRes("xj_phone_login_layout");
    }

    @Override
    public void bindViews(View view) {
        findCloseView(view, -1).setOnClickListener(this);
        setHeaderTitle(getStringId("xj_phone_login_title"));
        phoneEdit = view.findViewById(getViewId("et_xj_phone_login_phone"));
        codeEdit = view.findViewById(getViewId("et_xj_phone_login_code"));
        sendCodeView = view.findViewById(getViewId("tv_xj_phone_login_send_code"));
        sendCodeView.setOnClickListener(this);
        loginButton = view.findViewById(getViewId("btn_xj_phone_login_submit"));
        loginButton.setOnClickListener(this);
        // The base class's accountEdit, passwordEdit and submitView point at the phone, code and
        // login views, so anything the base class does with those fields acts on this page.
        accountEdit = phoneEdit;
        passwordEdit = codeEdit;
        submitView = loginButton;
    }

    @Override
    public void onClick(View view) {
        if (view == closeButton) {
            dismiss();
        } else if (view == sendCodeView) {
            // The input is trimmed before checking, so spaces around the number do not fail
            // validation.
            String phone = phoneEdit.getText().toString().trim();
            if (checkPhone(phone)) {
                sendCode(phone);
            }
        } else if (view == loginButton) {
            String phone = phoneEdit.getText().toString().trim();
            String code = codeEdit.getText().toString().trim();
            // Checks run in order: phone, then code, then agreement. The first check that fails
            // stops the click and leaves the dialog open.
            if (!checkPhone(phone)) {
                return;
            }
            if (TextUtils.isEmpty(code)) {
                ToastUtils.toastShow(getContext(), "验证码不能为空");
                return;
            }
            if (isAgreementChecked()) {
                // The page closes before the progress shows and the request goes out; the result
                // arrives through LoginManager, not through this dialog.
                dismiss();
                YLManager.getInstance().showProgress(getActivity());
                LoginManager.getInstance().loginByPhoneCode(phone, code);
            }
        } else {
            super.onClick(view);
        }
    }

    public final boolean checkPhone(String phone) {
        // ValidateUtil decides the format; a bad number shows a toast and returns false, so the
        // caller stops.
        if (!ValidateUtil.isPhoneNumber(phone)) {
            ToastUtils.toastShow(getContext(), "手机号码格式错误");
            return false;
        }
        return true;
    }

    public final void sendCode(String phone) {
        new SdkPresenter().sendVerificationCode(AccountType.MOBILE, ExtraParams.LOGIN, phone, new LoginView() {
            @Override
            public void onVerification(BaseBean baseBean) {
                // The send button stays disabled until the timer's onFinish, so no second code can
                // be asked for during the count-down; a failed send leaves it enabled.
                sendCodeView.setEnabled(false);
                countDownTimer.start();
            }

            @Override
            public void onFailure(String msg) {
                ToastUtils.toastShow(getContext(), msg);
            }
        });
    }

    /** Shows the page with the phone that failed to log in on the account page. */
    public void fillCredentials(String phone, String password) {
        // Only the phone is filled in; a code must still be requested.
        show();
        phoneEdit.setText(phone);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Cancelling stops further ticks from touching the label after the page closes.
        countDownTimer.cancel();
    }

    /**
     * 60,000 ms with a tick every 1,000 ms; the label shows whole seconds left, so 59,400 ms left
     * shows as 59.
     */
    public CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            sendCodeView.setText(String.format(getStringValue("yj_retry_interval_text"), millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            sendCodeView.setEnabled(true);
            // Restores the send label and enables the button once the full minute has run.
            sendCodeView.setText(getStringId("yj_get_verification_code_text"));
        }
    };
}
