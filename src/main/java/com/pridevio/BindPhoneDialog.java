/*
 * Dialog that either binds a new phone number in place of the current one ("bind") or verifies the
 * current number before unbinding it ("unbind"); showWithType chooses the mode. The send-code
 * button checks the number and requests a code, and a response starts a 60-second countdown that
 * onResult also drives. Submit checks the number and code and calls requestChangePhone with this
 * dialog as the listener. onChangePhone then acts on actionType: bind moves remembered credentials
 * to the new number and ends the session, while unbind hands off to passCallback. Every dismiss
 * stops the countdown.
 */
package com.pridevio;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.fenmevel.core.YJAPI;
import com.fenmevel.core.YLManager;
import com.fenmevel.core.model.BaseBean;
import com.fenmevel.core.model.UserBean;
import com.fenmevel.core.utils.ToastUtils;
import com.pridevio.sdk.callback.MethodPasserCallback;
import com.pridevio.sdk.listener.DebounceClickListener;
import com.pridevio.sdk.utils.ResourceIdUtil;
import com.pridevio.sdk.utils.SharedPreferencesUtil;

import java.util.LinkedHashMap;
import java.util.Map;

public class BindPhoneDialog extends BaseContentDialog implements View.OnClickListener, PayListener {
    public View accountCenterView;

    public TextView sendCodeView;




    public EditText phoneInput;

    public EditText codeInput;

    public Button submitButton;

    /**
     * Empty until showWithType sets it. Any value other than "bind" or "unbind" makes a successful
     * change just close the dialog.
     */
    public String actionType = "";

    public MethodPasserCallback passCallback;

    public BindPhoneDialog(Context context) {
        super(context);
        // Not cancelable, so back presses and outside taps do not close it. Only the back view, a
        // successful result or an explicit dismiss do.
        setCancelable(false);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Stops the countdown on every close so onTick does not keep writing to the send-code view
        // after the dialog is gone.
        if (countDownTimer != null) countDownTimer.cancel();
    }

    @Override
    public void onChangePhone(UserBean baseBean) {
        switch (actionType) {
            case "bind":

                // Remembered passwords and auto-login entries are keyed by account name. If the
                // old mobile number is a key, its value is re-stored under the new number and the
                // old key is removed, so the remembered login follows the new number. Other keys
                // are untouched.
                LinkedHashMap<String, String> linkedHashMap = SharedPreferencesUtil.getSavedPasswordMap();
                //说明当前主账号是手机号绑定，要和新绑定的手机号一一对应
                String username = YLManager.getInstance().getUserBean().getMobile();
                if (linkedHashMap.containsKey(username)) {
                    String password = linkedHashMap.get(username);
                    SharedPreferencesUtil.removeSavedPassword(username);
                    //添加记住的密码到新手机号里
                    SharedPreferencesUtil.putSavedPassword(baseBean.getMobile(), password);
                }

                Map<String, String> autoLogin = SharedPreferencesUtil.getAutoLoginMap();
                if (autoLogin.containsKey(username)) {
                    String userPwd = autoLogin.get(username);
                    SharedPreferencesUtil.removeAutoLogin(username);
                    SharedPreferencesUtil.putAutoLogin(baseBean.getMobile(), userPwd);
                }

                Toast.makeText(context, "换绑成功", Toast.LENGTH_LONG).show();

                // A show_logout value of exactly 1 logs out; every other value switches account
                // instead.
                if (YLManager.getInstance().getPackageDetailBean().getShow_logout() == 1) {
                    YJAPI.getInstance().logout(YLManager.getInstance().getActivity());
                } else {
                    YJAPI.getInstance().switchAccount(YLManager.getInstance().getActivity());

                }

                dismiss();
                break;
            case "unbind":
                // On unbind success the dialog does nothing itself beyond closing; the caller's
                // callback decides the next step.
                passCallback.onPass();
                dismiss();
                break;
            default:
                dismiss();
                break;


        }


    }

    @Override
    public void onFailure(String s) {
        // Failure only shows the message, and the dialog stays open so the input can be corrected
        // and resent.
        Toast.makeText(context, s, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onClick(View view) {
        // The back view opens the user center instead of simply closing.
        if (view == accountCenterView) {
            YLManager.getInstance().openUsercenter();
            countDownTimer.cancel();
            dismiss();
        } else if (view == submitButton) {
            // Input is trimmed, so surrounding spaces do not fail validation. The request that
            // follows sends the old mobile only for "bind" and an empty string otherwise.
            String phone = phoneInput.getText().toString().trim();
            String code = codeInput.getText().toString().trim();
            if (!checkPhoneFormat(phone)) {
                return;
            }
            if (TextUtils.isEmpty(code)) {
                ToastUtils.toastShow(getContext(), "验证码不能为空");
                return;
            }
            //换绑时附带原手机号
            new SdkPresenter().requestChangePhone(phone, code, "bind".equals(actionType) ? YLManager.getInstance().getUserBean().getMobile() : "", actionType, this);


        }

    }

    /**
     * Returns false after a toast, first for an empty number and then for one ValidateUtil
     * rejects, so callers only need to stop on false.
     */
    public final boolean checkPhoneFormat(String phone) {
        if (TextUtils.isEmpty(phone)) {

            ToastUtils.toastShow(getContext(), "手机号码不能为空");
            return false;
        }
        if (!ValidateUtil.isPhoneNumber(phone)) {
            ToastUtils.toastShow(getContext(), "手机号码格式错误");
            return false;
        }
        return true;
    }

    @Override
    public int getContentLayoutId() {

        return getLayout("yl_view_bindphone");
    }

    @Override
    public void initView(View inflate) {

        setTitleText(getStringRes("yj_title_unbind_phone_text"));
        TextView accountTextView = inflate.findViewById(getViewId("gr_bindphone_tv_account_dialog"));
        sendCodeView = inflate.findViewById(getViewId("gr_getcode_forgetpwd_dialog"));
        phoneInput = inflate.findViewById(getViewId("gr_bind_phone_dialog"));
        codeInput = inflate.findViewById(getViewId("gr_code_bindphone_dialog"));
        submitButton = inflate.findViewById(getViewId("gr_btn_bind_phone_dialog"));

        // The back view id comes from the base class and the view may be absent, hence the null
        // check before wiring it.
        accountCenterView = inflate.findViewById(getBackViewId());

        accountTextView.setText(YLManager.getInstance().getUserBean().getUsername());

        if (accountCenterView != null)
            accountCenterView.setOnClickListener(this);

        sendCodeView.setOnClickListener(createSendCodeListener());
        submitButton.setOnClickListener(this);

        setBackVisible(!isBackHidden());
        finishInit();
    }

    /**
     * The code type is CHANGE_PHONE unless actionType is "bind", which uses BIND_PHONe. Any
     * non-null response disables the button and starts the countdown. Failures show a toast and
     * leave the button enabled.
     */
    public final DebounceClickListener createSendCodeListener() {
        return new DebounceClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                String phone = phoneInput.getText().toString().trim();
                if (!checkPhoneFormat(phone)) {
                    return;
                }

                LoginRequestListener sdkPresenter = new SdkPresenter();
                ExtraParams extraParams = ExtraParams.CHANGE_PHONE;
                if ("bind".equals(actionType)) extraParams = ExtraParams.BIND_PHONe;

                sdkPresenter.sendVerificationCode(AccountType.MOBILE, extraParams, phone, new LoginView() {
                    @Override
                    public void onFailure(String msg) {
                        ToastUtils.toastShow(BindPhoneDialog.this.getContext(), msg);
                    }

                    @Override
                    public void onVerification(BaseBean baseBean) {
                        if (baseBean != null) {
                            sendCodeView.setEnabled(false);
                            countDownTimer.start();
                        }
                    }
                });

            }
        };
    }

    /**
     * actionType and passCallback are stored after show() returns and are first used on a click or
     * callback. For "unbind" the current mobile is filled in and the field made unfocusable, so
     * the code goes to the number already on the account.
     */
    public void showWithType(String actionType, MethodPasserCallback passCallback) {
        super.show();
        this.actionType = actionType;
        this.passCallback = passCallback;
        switch (actionType) {
            case "bind":
                phoneInput.setHint(ResourceIdUtil.getResource(getContext(), "string", "xj_new_phone"));
                break;

            case "unbind":
                phoneInput.setText(YLManager.getInstance().getUserBean().getMobile());
                phoneInput.setFocusable(false);
                submitButton.setText("下一步");
                break;

        }
    }

    @Override
    public void onResult(int i, Object obj) {
        super.onResult(i, obj);
        // obj is cast before the switch, so a result that is not a BaseBean throws here whatever
        // the code is.
        BaseBean baseBean = (BaseBean) obj;
        switch (i) {
            // Only a non-null response whose code is HTTP_OK starts the countdown; any other
            // response leaves the button usable.
            case 222://sendphone
                if (baseBean != null && baseBean.getCode() == ResultCodes.HTTP_OK) {
                    sendCodeView.setEnabled(false);
                    countDownTimer.start();
                }
                break;


            case 223://解绑手机
                // On success the cached user's mobile is cleared. The countdown is then stopped
                // and the button restored by hand, because CountDownTimer.cancel() does not call
                // onFinish.
                if (baseBean != null && baseBean.getCode() == ResultCodes.HTTP_OK) {
                    YLManager.getInstance().getUserBean().setMobile("");
                    countDownTimer.cancel();
                    sendCodeView.setEnabled(true);
                    sendCodeView.setText(getStringRes("yj_get_verification_code_text"));

                    Toast.makeText(context, baseBean.getMsg(), Toast.LENGTH_SHORT).show();
                    dismiss();

                } else if (baseBean != null) {
                    Toast.makeText(context, baseBean.getMsg(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, "解绑失败", Toast.LENGTH_SHORT).show();
                }
                break;

            default:
                break;

        }
    }

    /**
     * 倒计时验证码
     */
    public CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
        // Counts sixty seconds in one-second ticks, and each tick shows the whole seconds left
        // through the yj_retry_interval_text format. For example, 45300 ms left shows 45.
        @Override
        public void onTick(long millisUntilFinished) {
            sendCodeView.setText(String.format(getFormatString("yj_retry_interval_text"), millisUntilFinished / 1000));
        }

        // Re-enables the send-code view and restores its label once the full minute has passed.
        @Override
        public void onFinish() {
            sendCodeView.setEnabled(true);
            sendCodeView.setText(getStringRes("yj_get_verification_code_text"));
        }
    };


}
