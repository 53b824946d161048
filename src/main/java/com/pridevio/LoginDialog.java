/*
 * Account-and-password login dialog. bindViews wires the views, and each show() reloads saved
 * accounts, hides entries switched off in YLManager and prefills the newest saved account. The
 * login button validates input, then calls LoginManager with this dialog as listener, so results
 * return through onEvent. onEvent saves successful credentials and may hand off to
 * PhoneLoginDialog. accountList and currentAccount are shared by loadAccounts, show and the
 * history adapter, which reads the list live. Other buttons dismiss this dialog and open the
 * registration, phone, WeChat or password-recovery flows.
 */
package com.pridevio;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.telephony.PhoneNumberUtils;
import android.text.InputType;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenmevel.core.YLManager;
import com.fenmevel.core.common.Log;
import com.fenmevel.core.model.AccountInfo;
import com.fenmevel.core.model.UserBean;
import com.fenmevel.core.utils.ToastUtils;
import com.pridevio.sdk.callback.LoginTypeCallback;
import com.pridevio.sdk.callback.MethodPasserCallback;
import com.pridevio.sdk.plugins.XJADs;
import com.pridevio.sdk.utils.ResourceIdUtil;
import com.pridevio.sdk.utils.SharedPreferencesUtil;
import com.pridevio.sdk.utils.ThreadPoolUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class LoginDialog extends AgreementLoginView implements View.OnClickListener {
    public static final String TAG = "YJLoginDialog";
    public static final int MODE_PHONE_LOGIN = 100;
    public static final int MODE_ACCOUNT_LOGIN = 101;
    public Activity activity;
    public EditText accountEdit;
    public EditText passwordEdit;
    public Button loginButton;
    /**
     * Holds values given to setAccount/setPassword so that bindViews can write them into the
     * fields even if they arrived before the views existed.
     */
    public String account;
    public String password;
    public ImageView closeIcon;
    public View backButton;
    public View customerServiceView;
    public TextView forgetPasswordText;
    public View accountRegView;
    public View phoneRegView;
    public View wxLoginView;
    public View footerView;
    public TextView tipText;
    /**
     * Read only in bindViews, so setFooterVisible has effect only if it is called before the views
     * are bound.
     */
    public boolean showFooter = true;
    public boolean pending = false;
    public View moreView;
    /**
     * Replaced by a new list on every loadAccounts call. The adapter reads this field at draw
     * time, so notifyDataSetChanged picks up the new list.
     */
    public List<AccountInfo> accountList;
    public int loginMode = MODE_ACCOUNT_LOGIN;
    public AccountInfo currentAccount;
    public PopupWindow historyPopup;
    public AccountHistoryAdapter historyAdapter;
    public ListView historyList;
    public View accountLayout;

    /**
     * Does nothing while the popup is open (or within 100 ms after it closes) or when no accounts
     * are saved. The popup and its ListView are built on the first call and reused after that.
     */
    public final void showHistory() {
        if (historyShowing) {
            return;
        }
        loadAccounts();
        if (accountList == null || accountList.size() < 1) {
            return;
        }
        if (historyPopup == null) {
            if (historyAdapter == null) {
                historyAdapter = new AccountHistoryAdapter();
                historyList = new ListView(getActivity());
                historyList.setDivider(null);
                historyList.setDividerHeight(0);
                historyList.setCacheColorHint(Color.TRANSPARENT);
                historyList.setBackgroundResource(ResourceIdUtil.getResource(context, "drawable", "xj_login_history_popup_bg"));
                // 35 dp converted to pixels for the divider drawable. For example, at a density of
                // 3.0 this gives 105 px.
                int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35, context.getResources().getDisplayMetrics());
                BottomLineDrawable divider = new BottomLineDrawable(Color.parseColor("#ABABAB"), height);
                historyList.setDivider(divider);
                historyList.setAdapter(historyAdapter);
            }
            // The width is copied from accountLayout at the moment of creation, so the layout must
            // already be measured. The popup keeps this width for later shows.
            historyPopup = new PopupWindow(historyList, accountLayout.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
            historyPopup.setOutsideTouchable(true);
            historyPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // historyShowing is cleared only after a 100 ms delay. A showHistory call
                    // arriving in that window, such as a tap on the arrow that also closed the
                    // popup, returns early instead of reopening it.
                    ThreadPoolUtil.schedule(new Runnable() {
                        @Override
                        public void run() {
                            historyShowing = false;
                        }
                    }, 100, TimeUnit.MILLISECONDS);
                    dropdownArrow.setBackgroundResource(getDrawableRes("yj_icon_login_dropdown"));
                }
            });
        }
        historyShowing = true;
        dropdownArrow.setBackgroundResource(ResourceIdUtil.getResource(context, "mipmap", "xj_icon_login_pull_up_down"));
        historyPopup.showAsDropDown(accountLayout);
    }

    public View forgetPasswordLayout;
    public CheckBox showPasswordBox;
    public ImageView clearAccountView;
    public ImageView clearPasswordView;
    public ImageView dropdownArrow;

    public LoginDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        // Loads accounts at once so that accountList and currentAccount are set before show() or
        // the adapter read them.
        loadAccounts();
    }

    public void clearPending() {
        pending = false;
    }

    /**
     * Builds the list in the map's iteration order, then reverses it so the last map entry comes
     * first and becomes currentAccount. For example, entries a, b, c give the list c, b, a and the
     * current account c. With no entries, currentAccount becomes a fresh AccountInfo, so it is
     * never left null here.
     */
    public final void loadAccounts() {
        accountList = new ArrayList<>();
        LinkedHashMap<String, String> usernames = SharedPreferencesUtil.getSavedPasswordMap();
        for (String username : usernames.keySet()) {
            AccountInfo info = new AccountInfo();
            info.setName(username);
            info.setPassword(usernames.get(username));
            accountList.add(info);
        }
        Collections.reverse(accountList);
        if (accountList.size() > 0) {
            currentAccount = accountList.get(0);
        } else {
            currentAccount = new AccountInfo();
        }
    }

    public void onAccountListChanged(List<AccountInfo> accounts) {

    }

    @Override
    public void close() {
        // Closes the page that led here before closing this one.
        if(getPreviousPage() != null){
            getPreviousPage().close();
        }
        super.close();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public int getLayoutId() {
        return getLayoutRes("yl_login");
    }


    /**
     * 当某个view view点击时自动调用
     */
    @Override
    public void onClick(View view) {
        if (view == closeIcon) {
            this.dismiss();
        } else if (view == loginButton) {
            //登录
            String account = accountEdit.getText().toString();
            String password = passwordEdit.getText().toString();
            // isAgreementChecked runs first. validateInput then checks the account and password
            // lengths and the agreement box again, and login starts only if every check passes.
            if (isAgreementChecked() && validateInput(account, password)) {
                LoginManager lManager = LoginManager.getInstance();
                // Registering this dialog as listener is what routes the login result into
                // onEvent.
                lManager.setListener(this);
                lManager.loginByMobile(getActivity(), account, password);
            }
        } else if (view == accountRegView) {
            dismiss();
            RegisterDialog dialog = RegisterDialog.getInstance(getActivity());
            dialog.setBackVisible(false);
            dialog.show();


        } else if (view == wxLoginView) {
            if (isAgreementChecked()) {
                // The dialog closes only after WxLoginHelper reports success through onPass. On
                // any other outcome it stays open.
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
            }
        } else if (view == phoneRegView) {
            dismiss();
            PhoneLoginDialog dialog = new PhoneLoginDialog(getActivity());
            dialog.setBackVisible(false);
            dialog.show();
        } else if (view == moreView) {
            showHistory();
        } else if (view == forgetPasswordText) {
            dismiss();
            AccountLoginPage page = new AccountLoginPage(getActivity());
            page.show();
        } else if (view == clearAccountView) {
            // Clearing the account also clears the password, because a password without its
            // account is not useful.
            accountEdit.setText("");
            passwordEdit.setText("");
            clearAccountView.setVisibility(View.GONE);
        } else if (view == clearPasswordView) {
            passwordEdit.setText("");
            clearPasswordView.setVisibility(View.GONE);
        } else if (view == backButton) {
            close();
        } else if (view == customerServiceView) {
            // 客服入口点击不做处理
        } else {
            Log.i(TAG, "handleAction default");
        }
    }



    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

    }

    public void setOnClickLogin(LoginClickListener listener) {
        this.loginListener = listener;
    }

    @Override
    public void show() {
        // Returning here keeps a second show() call from repeating the tracking event and the
        // reload below.
        if (isShowing()) {
            return;
        }
        super.show();
        //点击账号登录事件
        EventTracker.getInstance().track("accountLogin");
        // Reloads saved accounts so that additions or deletions since the last show are reflected.
        // The history arrow is hidden when nothing is saved.
        loadAccounts();
        setBackVisible(false);
        if (accountList.size() < 1) {
            moreView.setVisibility(View.GONE);
        } else {
            moreView.setVisibility(View.VISIBLE);
        }
        // These branches only hide views; nothing in this method makes them visible again.
        if (YLManager.getInstance().isHideAccountRegistration) {
            accountRegView.setVisibility(View.GONE);
        }
        if (YLManager.getInstance().isHidePhoneLogin) {
            phoneRegView.setVisibility(View.GONE);
        }
        if (YLManager.getInstance().isHideWXLogin) {
            wxLoginView.setVisibility(View.GONE);
        }
        // 三个登录入口均隐藏时，隐藏底部入口栏
        if (YLManager.getInstance().isHideAccountRegistration &&
                YLManager.getInstance().isHidePhoneLogin &&
                YLManager.getInstance().isHideWXLogin) {
            footerView.setVisibility(View.GONE);
        }
        // Prefills the fields from the newest saved account and replaces whatever text they held.
        // Null name or password leaves that field unchanged.
        if (currentAccount != null && currentAccount.getName() != null) {
            accountEdit.setText(currentAccount.getName());
            accountEdit.clearFocus();
        }
        if (currentAccount != null && currentAccount.getPassword() != null) {
            passwordEdit.setText(currentAccount.getPassword());
            passwordEdit.clearFocus();
        }
    }

    /**
     * Set while the history popup is open and cleared 100 ms after it closes. showHistory checks
     * it to avoid opening the popup twice.
     */
    public boolean historyShowing = false;

    @Override
    public void bindViews(View view) {
        // The argument passed depends on whether a previous page exists.
        closeIcon = (ImageView) findCloseView(view, getPreviousPage() != null ? -1 : -2);
        if (closeIcon != null) {
            closeIcon.setOnClickListener(this);
        }
        setHeaderTitle(getStringId("yj_account_login_text"));
        setEnabled(!isStandalone());

        accountEdit = view.findViewById(getViewId("gr_account_login_account"));//展示账号
        passwordEdit = view.findViewById(getViewId("gr_account_login_password"));//展示密码
        loginButton = view.findViewById(getViewId("gr_account_login_log"));//登录按钮
        loginButton.setOnClickListener(this);
        accountRegView = view.findViewById(getViewId("gr_account_reg"));
        accountRegView.setOnClickListener(this);
        wxLoginView = view.findViewById(getViewId("lin_xj_wx_login"));
        wxLoginView.setOnClickListener(this);
        phoneRegView = view.findViewById(getViewId("gr_phone_reg"));
        phoneRegView.setOnClickListener(this);
        footerView = view.findViewById(getViewId("yj_login_footer"));
        // showFooter is applied only here, at bind time.
        if (showFooter) {
            footerView.setVisibility(View.VISIBLE);
        } else {
            footerView.setVisibility(View.GONE);
        }
        moreView = view.findViewById(getViewId("gr_account_login_more"));
        moreView.setOnClickListener(this);
        forgetPasswordText = view.findViewById(getViewId("gr_login_forget_password"));
        forgetPasswordText.setOnClickListener(this);
        customerServiceView = view.findViewById(getViewId("yj_login_customer"));
        customerServiceView.setOnClickListener(this);
        accountLayout = view.findViewById(getViewId("gr_account_layout"));
        // Writes any values that setAccount/setPassword stored before the views existed.
        accountEdit.setText(account);
        passwordEdit.setText(password);
        //账号后面的删除按钮
        clearAccountView = view.findViewById(getViewId("gr_login_del_account"));
        clearAccountView.setOnClickListener(this);
        //密码后面的删除按钮
        clearPasswordView = view.findViewById(getViewId("gr_login_del_password"));
        clearPasswordView.setOnClickListener(this);
        forgetPasswordLayout = view.findViewById(getViewId("gr_forget_password_layout"));
        dropdownArrow = view.findViewById(getViewId("iv_login_dropdown_arrow"));
        //点击该区域时切换显示密码的复选框
        forgetPasswordLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPasswordBox.performClick();
            }
        });
        // The clear icon is shown only when the field gains focus with text already in it. It
        // hides again when focus leaves.
        accountEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {//表示得到焦点
                    if (accountEdit.getText().length() > 0) {
                        clearAccountView.setVisibility(View.VISIBLE);
                    }

                } else {//表示失去焦点
                    clearAccountView.setVisibility(View.GONE);
                }
            }
        });
        passwordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (passwordEdit.getText().length() > 0) {
                        clearPasswordView.setVisibility(View.VISIBLE);
                    }
                } else {
                    clearPasswordView.setVisibility(View.GONE);
                }
            }
        });
        //密码框是否显示明文
        showPasswordBox = view.findViewById(getViewId("gr_cbox_showpwd"));
        if (showPasswordBox != null) {
            // Applies the box's initial checked state, since the change listener below fires only
            // on later changes.
            if (showPasswordBox.isChecked()) {
                passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            }
            showPasswordBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        // 如果选中，显示密码
                        passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    } else {
                        // 否则隐藏密码
                        passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    }
                }
            });
        }
        // Runs after every view is found and wired. setCancelable(false) is applied only when
        // cancelling is not allowed.
        onViewsBound();
        if (!isCancelAllowed()) {
            setCancelable(false);
        }
    }

    public void setFooterVisible(boolean visible) {
        showFooter = visible;
    }

    @Override
    public void openProtocol(String url, String title) {
        super.openProtocol(url, title);
    }

    /**
     * 处理登录结果回调
     */
    @Override
    public void onEvent(int event, Object result) {
        // On a successful login, saves the returned mobile and password for automatic login.
        if (event == EVENT_LOGGED_IN) {
            AccountInfo accountInfo = new AccountInfo();
            UserBean bean = (UserBean) result;
            accountInfo.setName(bean.getMobile());
            accountInfo.setPassword(bean.getPassword());
            SharedPreferencesUtil.putAutoLogin(accountInfo.getName(), accountInfo.getPassword());
        }else if(event == -100){
            // For event -100, failedLoginCount grows only when the typed account is an
            // 11-character phone number. Every second such event dismisses this dialog and creates
            // a PhoneLoginDialog filled with the typed credentials. For example, the first such
            // event gives a count of 1, which is odd, so nothing happens; the second gives 2 and
            // triggers the hand-off.
            if(isPhoneNumber(accountEdit.getText().toString())){
                if(++failedLoginCount % 2 == 0) {
                    dismiss();
                    PhoneLoginDialog dialog = new PhoneLoginDialog(getActivity());
                    dialog.setBackVisible(false);
                    dialog.fillCredentials( accountEdit.getText().toString(),passwordEdit.getText().toString());
                }
            }
        }
        // Every event except -100 goes to onLoginResult, together with the current field text.
        if(event!=-100){
            onLoginResult(result,accountEdit.getText().toString(),passwordEdit.getText().toString());

        }
    }

    /**
     * Both conditions must hold. For example, "12345678901" passes, while "+8612345678901" fails
     * because it has 14 characters.
     */
    public static boolean isPhoneNumber(String mobiles) {
        return PhoneNumberUtils.isGlobalPhoneNumber(mobiles) && mobiles.length() == 11;
    }
    public int failedLoginCount = 0;

    public void setLoginMode(int loginMode) {
        this.loginMode = loginMode;
    }

    /**
     * Null is ignored. The value is stored for bindViews and, if the field already exists, written
     * into it at once.
     */
    public void setAccount(String username) {
        if (username == null) return;
        this.account = username;
        if (accountEdit != null) {
            accountEdit.setText(username);
        }
    }

    public void setPassword(String password) {
        if (password == null) return;
        this.password = password;
        if (passwordEdit != null) {
            passwordEdit.setText(password);
        }
    }

    public interface LoginClickListener {
        void onLoginClick(String account, String password, boolean isRegiste, LoginDialog loginDialog);
    }

    public LoginClickListener loginListener;
    public static LoginDialog instance;

    /**
     * Keeps one cached dialog for each activity. A call with a different activity replaces the
     * cached dialog with a new one.
     */
    public static LoginDialog getInstance(Activity activity) {
        if (instance == null || instance.activity != activity) {
            instance = new LoginDialog(activity);
        }
        return instance;
    }

    /**
     * 验证账号密码以及协议框是否合法
     */
    public boolean validateInput(String account, String password) {
        // The account must be 6 to 18 characters long, inclusive; for example, "abc12" (5
        // characters) is rejected. The password needs at least 6 characters and has no upper limit
        // here. If the agreement box is missing, this check passes.
        if (account == null || account.length() < 6 || account.length() > 18) {
            ToastUtils.toastShow(getContext(), String.format(getStringValue("yj_grAcount_check"), 6, 18));
            return false;
        } else if (password == null || password.length() < 6) {
            ToastUtils.toastShow(getContext(), String.format(getStringValue("yj_password_null"), 6, 18));
            return false;
        }
        if (agreementCheckBox != null && !agreementCheckBox.isChecked()) {
            ToastUtils.toastShow(getContext(), "请阅读并同意用户协议");
            return false;
        }
        return true;
    }

    /**
     * Shows saved accounts inside the history popup. It reads the outer accountList each time it
     * draws, so a reload followed by notifyDataSetChanged updates it.
     */
    public class AccountHistoryAdapter extends BaseAdapter {

        public LayoutInflater inflater;

        public AccountHistoryAdapter() {
            inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            Log.i(TAG, "mLoginInfoList size:" + accountList.size());
        }

        @Override
        public int getCount() {
            return accountList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Captures this row's name and password as finals for the click handlers below.
            final String username = accountList.get(position).getName();
            final String pass = accountList.get(position).getPassword();
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(getLayoutRes("yj_login_history_popup"), null);
                holder = new ViewHolder();
                holder.accountText = convertView.findViewById(getViewId("gr_history_account"));
                holder.deleteView = convertView.findViewById(getViewId("iv_xj_account_deletion"));
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (holder != null) {
                convertView.setId(position);
                holder.setPosition(position);
                holder.accountText.setText(username);
                // Delete: closes the popup and asks for confirmation. On onPass it reloads
                // accounts, refreshes the list and refills the fields from the new currentAccount.
                holder.deleteView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        historyPopup.dismiss();
                        AccountDeletionDialog dialog = new AccountDeletionDialog(getActivity());
                        dialog.showForUser(username, new MethodPasserCallback() {
                            @Override
                            public void onPass() {
                                loadAccounts();
                                historyAdapter.notifyDataSetChanged();
                                if(currentAccount != null &&currentAccount.getName() != null){
                                    accountEdit.setText(currentAccount.getName());
                                    accountEdit.clearFocus();
                                }
                                if (currentAccount != null && currentAccount.getPassword() != null) {
                                    passwordEdit.setText(currentAccount.getPassword());
                                    passwordEdit.clearFocus();
                                }
                            }
                        });
                    }
                });

                // Select: fills both fields with this row's account and closes the popup.
                holder.accountText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        historyPopup.dismiss();
                        accountEdit.setText(username);
                        accountEdit.clearFocus();
                        passwordEdit.setText(pass);
                        passwordEdit.clearFocus();

                        // Unchecking the show-password box fires its listener, which switches the
                        // field back to masked input if it was showing plain text. The box is then
                        // hidden as well.
                        if (showPasswordBox != null) {
                            showPasswordBox.setVisibility(View.INVISIBLE);
                            showPasswordBox.setChecked(false);
                        }
                        historyAdapter.notifyDataSetChanged();
                    }
                });
            }
            return convertView;
        }

        /**
         * Caches the row's views in the row's tag so recycled rows skip findViewById.
         */
        public class ViewHolder {
            public ImageView deleteView;
            public TextView accountText;

            public void setPosition(int position) {
                accountText.setId(position);
                deleteView.setId(position);
            }

        }
    }
}
