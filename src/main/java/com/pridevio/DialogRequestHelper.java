/*
 * Runs three account requests (register, login and password reset), each behind a loading dialog.
 * Each method builds a LoadingDialog from the layout named yj_LoginDialog, shows it, and hands its
 * arguments to the LoginService singleton with a callback. That callback dismisses the dialog and,
 * when the returned BaseBean is not null, passes it to the listener with a fixed code: 220 for
 * register, 223 for login, 202 for reset. setListener must run before any reply arrives, since the
 * callbacks call the listener without a null check.
 */
package com.pridevio;

import android.content.Context;

import com.fenmevel.core.model.BaseBean;

public class DialogRequestHelper {

    public Context context;
    /**
     * Single receiver for all three results; the callbacks read this field when they fire, so a
     * later setListener also redirects replies to requests already in flight.
     */
    public ResultListener listener;

    public DialogRequestHelper(Context context) {
        this.context = context;
    }
    
    public void registerWithDialog(String account, String password, String captcha, String inviteCode) {
        // A new dialog per call, so overlapping calls each show and dismiss their own.
        LoadingDialog dialog = new LoadingDialog(context, ResourceHelper.get(context).getLayout("yj_LoginDialog"));
        dialog.show();
        LoginService.getInstance().register(
                account,
                password,
                captcha,
                inviteCode,
                new ApiActions<BaseBean>() {
                    @Override
                    public void onApiCall(String key, BaseBean bean) {
                        // Dismissed before the null check, so a null bean still closes the dialog
                        // but the listener hears nothing.
                        dialog.dismiss();
                        if (bean != null) {
                            listener.onResult(220, bean);
                        }
                    }
                });

    }
    
    public void loginWithDialog(String account, String password) {
        LoadingDialog dialog = new LoadingDialog(context, ResourceHelper.get(context).getLayout("yj_LoginDialog"));
        dialog.show();
        LoginService.getInstance().login(
                account,
                password,
                new ApiActions<BaseBean>() {
                    @Override
                    public void onApiCall(String key, BaseBean bean) {
                        dialog.dismiss();
                        if (bean != null) {
                            listener.onResult(223, bean);
                        }
                    }
                });
    }
    
    public void resetWithDialog(String account, String captcha) {
        LoadingDialog dialog = new LoadingDialog(context, ResourceHelper.get(context).getLayout("yj_LoginDialog"));
        dialog.show();
        LoginService.getInstance().reset(
                account,
                captcha,
                new ApiActions<BaseBean>() {
                    @Override
                    public void onApiCall(String key, BaseBean bean) {
                        dialog.dismiss();
                        if (bean != null) {
                            listener.onResult(202, bean);
                        }
                    }
                });
    }

    public void setListener(ResultListener l) {
        listener = l;
    }
}
