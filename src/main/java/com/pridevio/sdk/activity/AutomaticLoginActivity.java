/*
 * Runs a silent login for the account saved by AccountStore. It parses the saved JSON into a
 * UserBean, shows the username, registers itself as LoginManager's listener, and starts a password
 * login with the stored credentials. The activity closes as soon as any result comes back.
 */
package com.pridevio.sdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.fenmevel.core.YLManager;
import com.fenmevel.core.model.UserBean;
import com.pridevio.AccountStore;
import com.pridevio.AppInfoUtil;
import com.pridevio.LoginManager;
import com.pridevio.ResultListener;
import com.pridevio.sdk.utils.ResourceIdUtil;

/**
 * Logs in the saved account (the session AccountStore kept) on a later start, showing the account
 * while it logs in.
 */
public class AutomaticLoginActivity extends Activity implements ResultListener {
    public UserBean user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIdUtil.getResource(this, "layout", "xj_automatic_login_layout"));
        // Expects AccountStore to hold a saved account; the username and password used below both
        // come from this parsed object.
        user = AppInfoUtil.fromJson(AccountStore.getSavedAccount(this), UserBean.class);
        TextView accountView = findViewById(ResourceIdUtil.getResource(this, "id", "tv_xj_auto_login_account"));
        accountView.setText(user.getUsername());
        // The listener is set before the login starts, so the result is delivered to onResult.
        LoginManager.getInstance().setListener(this);
        // the saved session holds the password as the server returned it (encrypted)
        LoginManager.getInstance().loginWithPassword(gameActivity(), user.getUsername(), user.getPassword(), true);
    }

    /**
     * Login runs against the game's activity when YLManager has one, and falls back to this
     * activity when it does not.
     */
    public final Activity gameActivity() {
        return YLManager.getInstance().getActivity() != null ? YLManager.getInstance().getActivity() : this;
    }

    /** The saved account logged in. */
    @Override
    public void onResult(int code, Object result) {
        // finish() runs whatever the code is, so the screen closes both when the login succeeds
        // and when it fails.
        finish();
    }
}
