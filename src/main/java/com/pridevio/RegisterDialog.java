/*
 * One-tap registration dialog built on AgreementLoginView. When the page is shown it asks the
 * server for a random account and fills both fields. On submit it checks the lengths and the
 * agreement box, then hands the name and password to LoginManager with this dialog as listener.
 * bindViews also hands its own fields to the base class's account, password and submit slots.
 */
package com.pridevio;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.fenmevel.core.model.RandomAccountBean;
import com.fenmevel.core.utils.ToastUtils;

/**
 * One-tap registration: the server proposes a random account and password, which the player may
 * edit, and registering logs in through LoginManager.
 */
public class RegisterDialog extends AgreementLoginView {
    public static RegisterDialog instance;
    public EditText nameEdit;
    public EditText pwdEdit;
    public Button registerButton;

    public RegisterDialog(Activity activity) {
        super(activity);
    }

    /**
     * One dialog is cached per activity: a request from a different activity replaces it, so the
     * cached dialog never serves an activity other than its own.
     */
    public static RegisterDialog getInstance(Activity activity) {
        if (instance == null || instance.getActivity() != activity) {
            instance = new RegisterDialog(activity);
        }
        return instance;
    }

    @Override
    public int getLayoutId() {
        return getLayoutRes("xj_register_layout");
    }

    @Override
    public void bindViews(View view) {
        findCloseView(view, -1).setOnClickListener(this);
        setHeaderTitle(getStringId("xj_register_title"));
        nameEdit = view.findViewById(getViewId("et_xj_register_account"));
        pwdEdit = view.findViewById(getViewId("et_xj_register_password"));
        registerButton = view.findViewById(getViewId("btn_xj_register_submit"));
        registerButton.setOnClickListener(this);
        accountEdit = nameEdit;
        passwordEdit = pwdEdit;
        submitView = registerButton;
    }

    @Override
    public void onPageShown() {
        // This runs each time the page is shown, so any edits the player made are overwritten by a
        // fresh proposal.
        new SdkPresenter().getRandomAccount(new PayListener() {
            @Override
            public void onRandomAccount(RandomAccountBean bean) {
                nameEdit.setText(bean.getUsername());
                pwdEdit.setText(bean.getPassword());
            }

            @Override
            public void onFailure(String msg) {
                ToastUtils.toastShow(getContext(), msg);
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view == closeButton) {
            dismiss();
        } else if (view == registerButton) {
            String name = nameEdit.getText().toString().trim();
            String password = pwdEdit.getText().toString().trim();
            // Lengths count after trimming, so "  abc12  " is 5 characters and is rejected; names
            // must be 6 to 18 long.
            if (name.length() < 6 || name.length() > 18) {
                ToastUtils.toastShow(getContext(), String.format(getStringValue("yj_grAcount_check"), 6, 18));
            } else if (password.length() < 6) {
                ToastUtils.toastShow(getContext(), String.format(getStringValue("yj_password_null"), 6, 18));
            } else if (isAgreementChecked()) {
                // The listener is set before register so the login result reaches this dialog.
                LoginManager.getInstance().setListener(this);
                LoginManager.getInstance().register(getActivity(), name, password);
            }
        } else {
            // Views this class does not own are left to AgreementLoginView.
            super.onClick(view);
        }
    }
}
