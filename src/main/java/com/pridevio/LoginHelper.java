/*
 * Wraps two asynchronous LoginService requests so each reply reaches one ResultListener as an
 * integer code plus the returned bean. A caller builds it with a Context, calls setListener before
 * either reply arrives, then calls login or verifyCode. A non-200 reply is reported as 700, while
 * a success carries the caller's loginType for login or 210 for verifyCode.
 */
package com.pridevio;

import android.content.Context;

import com.fenmevel.core.model.BaseBean;

public class LoginHelper {

    public ResultListener listener;
    public Context context;

    public LoginHelper(Context context) {

        this.context = context;

    }

    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

    public void login(int loginType,final AccountType type, ExtraParams params, String key) {

        // The dialog is shown before the request and dismissed first in the callback, so it closes
        // even when the bean is null and nothing is reported.
        final LoadingDialog loadingDialog = new LoadingDialog(context, ResourceHelper.getInstance(context).getStyleId("yj_LoginDialog"));
        loadingDialog.show();

        LoginService.getInstance().login(type, params, key, new ApiActions<BaseBean>() {
            @Override
            public void onApiCall(String apiName, BaseBean bean) {
                loadingDialog.dismiss();
                if (bean != null) {
                    if (bean.getCode() != 200) {
                        listener.onResult(700, bean);
                    } else {
                        listener.onResult(loginType, bean);
                    }
                }
            }
        });
    }

    public void verifyCode(String type, String account,String code) {
        LoginService.getInstance().verifyCode(type, account, code, new ApiActions<BaseBean>() {
            @Override
            public void onApiCall(String s, BaseBean bean) {
                if (bean != null) {
                    if (bean.getCode() != 200) {
                        listener.onResult(700, bean);
                    } else {
                        listener.onResult(210, bean);
                    }
                }
            }
        });
    }
}
