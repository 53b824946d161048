/*
 * Dialog offering alternative ways to sign in: one-click registration, WeChat, Douyin and phone
 * login. onCreate sets the layout and calls initViews, which wires the buttons and hides options
 * switched off in YLManager. It then shrinks the background height when only one or two options
 * remain. Each button either dismisses this dialog and opens another one, or starts an SDK login
 * and dismisses only when that login reports success.
 */
package com.pridevio;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fenmevel.core.YLManager;
import com.pridevio.sdk.base.BaseDialog;
import com.pridevio.sdk.callback.LoginTypeCallback;
import com.pridevio.sdk.callback.MethodPasserCallback;
import com.pridevio.sdk.plugins.XJADs;
import com.pridevio.sdk.utils.ResourceIdUtil;

public class LoginOptionsDialog extends BaseDialog implements View.OnClickListener {
    public Activity activity;
    public RelativeLayout douyinLoginLayout;
    public RelativeLayout wxLoginLayout;
    public RelativeLayout registrationLayout;
    public RelativeLayout phoneLoginLayout;
    public LinearLayout backgroundLayout;
    public LinearLayout wxLoginButton;
    public LinearLayout oneClickRegButton;
    public LinearLayout douyinLoginButton;
    public LinearLayout phoneLoginButton;
    /**
     * Starts at the four options and is lowered by one for each option hideUnavailableOptions
     * hides. The Douyin option is never hidden, so the count never drops below 1.
     */
    public int visibleCount = 4;

    public LoginOptionsDialog(Activity activity) {
        super(activity, ResourceIdUtil.getResource(activity, "style", "yj_common_custom_dialog"));
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v == oneClickRegButton) {
            dismiss();
            RegisterDialog dialog = RegisterDialog.getInstance(activity);
            dialog.setBackVisible(false);
            dialog.show();
        } else if (v == wxLoginButton) {
            // This dialog closes only after WxLoginHelper reports success through onPass.
            XJADs.getInstance().wxLogin(activity, new LoginTypeCallback() {
                @Override
                public void onWXLoginSuccessResult(String accessToken, String openId) {
                    WxLoginHelper helper = new WxLoginHelper(activity);
                    helper.login(accessToken,openId,new MethodPasserCallback() {
                        @Override
                        public void onPass() {
                            dismiss();
                        }
                    });
                }
            });
        } else if (v == douyinLoginButton) {
            DouyinLoginManager.getInstance().loginWithDouyin(activity, new MethodPasserCallback() {
                @Override
                public void onPass() {
                    dismiss();
                }
            });
        } else if (v == phoneLoginButton) {
            dismiss();
            PhoneLoginDialog dialog = new PhoneLoginDialog(activity);
            dialog.setBackVisible(false);
            dialog.show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before initViews, because findViewById searches this
        // layout.
        setContentView(ResourceIdUtil.getResource(activity, "layout", "xj_dy_login_dialog_layout"));
        initViews();
    }

    @Override
    public void show() {
        super.show();
    }

    public void initViews() {
        backgroundLayout = findViewById(ResourceIdUtil.getResource(activity, "id", "lin_xj_douyin_background"));
        douyinLoginLayout = findViewById(ResourceIdUtil.getResource(activity, "id", "rel_xj_douyin_login_layout"));
        wxLoginLayout = findViewById(ResourceIdUtil.getResource(activity, "id", "rel_xj_wx_login_layout"));
        registrationLayout = findViewById(ResourceIdUtil.getResource(activity, "id", "rel_xj_one_click_registration_layout"));
        phoneLoginLayout = findViewById(ResourceIdUtil.getResource(activity, "id", "rel_xj_phone_login_layout"));
        oneClickRegButton = findViewById(ResourceIdUtil.getResource(activity, "id", "lin_xj_one_click_registration_login"));
        oneClickRegButton.setOnClickListener(this);
        phoneLoginButton = findViewById(ResourceIdUtil.getResource(activity, "id", "lin_xj_phone_login"));
        phoneLoginButton.setOnClickListener(this);
        wxLoginButton = findViewById(ResourceIdUtil.getResource(activity, "id", "lin_xj_wx_login"));
        wxLoginButton.setOnClickListener(this);
        douyinLoginButton = findViewById(ResourceIdUtil.getResource(activity, "id", "lin_xj_douyin_login"));
        douyinLoginButton.setOnClickListener(this);
        // Options are hidden first so that the sizing below uses the final count. For example,
        // with all three hideable options gone the count is 1 and the height is 150 dp. With two
        // gone, the count is 2 and the height is 225 dp. With 3 or 4 options the layout keeps its
        // own height.
        hideUnavailableOptions();
        if(visibleCount <=1){
            setBackgroundHeight(150);
        }else if(visibleCount <= 2){
            setBackgroundHeight(225);
        }

    }
    public final void setBackgroundHeight(int dpValue){
        ViewGroup.LayoutParams params = backgroundLayout.getLayoutParams();
        // Converts dp to pixels with the screen density; the cast drops any fraction. For example,
        // 225 dp at a density of 2.0 gives 450 px.
        params.height =  (int) (dpValue * activity.getResources().getDisplayMetrics().density);
        backgroundLayout.setLayoutParams(params);
    }
    public final void hideUnavailableOptions(){
        if(YLManager.getInstance().isHideWXLogin){
            wxLoginLayout.setVisibility(View.GONE);
            visibleCount --;
        }
        if(YLManager.getInstance().isHidePhoneLogin){
            phoneLoginLayout.setVisibility(View.GONE);
            visibleCount --;
        }
        if(YLManager.getInstance().isHideAccountRegistration){
            registrationLayout.setVisibility(View.GONE);
            visibleCount --;
        }
    }
}
