package com.pridevio.sdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.fenmevel.core.YLManager;
import com.fenmevel.core.model.UserBean;
import com.pridevio.AccountStore;
import com.pridevio.AppInfoUtil;
import com.pridevio.LoginDialog;
import com.pridevio.LoginManager;
import com.pridevio.ResultListener;
import com.pridevio.sdk.utils.MappingDerUtil;

/**
 * Logs in the saved account (the session AccountStore kept) on a later start: the account is shown
 * for a moment, in which the player may switch to the login page instead, then it logs in.
 */
public class AutomaticLoginActivity extends Activity implements ResultListener {
    public static final long LOGIN_DELAY_MS = 1500;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public UserBean user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MappingDerUtil.getResource(this, "layout", "xj_automatic_login_layout"));
        user = AppInfoUtil.fromJson(AccountStore.getSavedAccount(this), UserBean.class);
        TextView accountView = findViewById(MappingDerUtil.getResource(this, "id", "tv_xj_auto_login_account"));
        accountView.setText(user.getUsername());
        findViewById(MappingDerUtil.getResource(this, "id", "btn_xj_auto_login_switch")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.removeCallbacksAndMessages(null);
                finish();
                LoginDialog dialog = LoginDialog.getInstance(gameActivity());
                dialog.setClosable(false);
                dialog.show();
            }
        });
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                LoginManager.getInstance().setListener(AutomaticLoginActivity.this);
                // the saved session holds the password as the server returned it (encrypted)
                LoginManager.getInstance().loginWithPassword(gameActivity(), user.getUsername(), user.getPassword(), true);
            }
        }, LOGIN_DELAY_MS);
    }

    public final Activity gameActivity() {
        return YLManager.getInstance().getActivity() != null ? YLManager.getInstance().getActivity() : this;
    }

    /** The saved account logged in. */
    @Override
    public void onResult(int code, Object result) {
        finish();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
