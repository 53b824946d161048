/*
 * Shared base for login pages that need the service agreement accepted and that offer a drop-down
 * of saved accounts. initViews calls the subclass's bindViews first. It then wires the title bar,
 * the agreement checkbox with its two clickable links, and the customer view, and finally sets the
 * submit state and calls onViewsBound. The nested adapter and the static helpers read the account
 * list, popup, adapter and current account from LoginDialog, so they work only when the page is a
 * LoginDialog. Picking a history row fills the account and password fields, while deleting one
 * goes through a confirmation dialog before the list is reloaded.
 */
package com.pridevio;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenmevel.core.YLManager;
import com.fenmevel.core.model.AccountInfo;
import com.fenmevel.core.utils.ToastUtils;
import com.pridevio.sdk.callback.MethodPasserCallback;

import java.util.List;

public abstract class AgreementLoginView extends AccountLoginPage implements View.OnClickListener {
    public static final int REQUEST_LOGIN = 100;
    public static final int REQUEST_PASSWORD = 102;
    public static final int REQUEST_REGISTER = 101;
    public CheckBox agreementCheckBox;
    public TextView agreementText;
    public Context context;
    public View customerView;
    public View titleBar;
    public boolean enabled = true;
    public View closeView;
    public View backView;

    /**
     * Lists the saved accounts in the history popup. getItem returns null, so rows read the
     * account list directly by position.
     */
    public class AccountHistoryAdapter extends BaseAdapter {
        public LayoutInflater inflater;

        /**
         * Caches a row's two child views so a recycled row skips the findViewById lookups.
         */
        public class AccountHistoryHolder {
            public ImageView deleteButton;
            public TextView accountText;

            /**
             * Gives both child views the row position as their view id, the same id the row itself
             * gets in getView.
             */
            public void bindPosition(int position) {
                this.accountText.setId(position);
                this.deleteButton.setId(position);
            }
        }

        public AccountHistoryAdapter() {
            this.inflater = (LayoutInflater) AgreementLoginView.this.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return AgreementLoginView.getAccountList(AgreementLoginView.this).size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Name and password are read once per bind and captured as finals, so each row's
            // listeners act on the account shown when the row was bound.
            final String accountName = AgreementLoginView.getAccountList(AgreementLoginView.this).get(position).getName();
            final String accountPassword = AgreementLoginView.getAccountList(AgreementLoginView.this).get(position).getPassword();
            AccountHistoryHolder holder;
            // A new row is inflated and its holder stored as the tag. A recycled row reuses its
            // holder, and the listeners set below replace the ones from its earlier position.
            if (convertView == null) {
                convertView = this.inflater.inflate(AgreementLoginView.this.getLayoutRes("yj_login_history_popup"), null);
                holder = new AccountHistoryHolder();
                holder.accountText = convertView.findViewById(AgreementLoginView.this.getViewId("gr_history_account"));
                holder.deleteButton = convertView.findViewById(AgreementLoginView.this.getViewId("iv_xj_account_deletion"));
                convertView.setTag(holder);
            } else {
                holder = (AccountHistoryHolder) convertView.getTag();
            }
            if (holder != null) {
                convertView.setId(position);
                holder.bindPosition(position);
                holder.accountText.setText(accountName);
                holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View clicked) {
                        // The popup closes before the confirmation dialog opens, and the list is
                        // reloaded only if that dialog reports a pass.
                        AgreementLoginView.getHistoryPopup(AgreementLoginView.this).dismiss();
                        new AccountDeletionDialog(AgreementLoginView.this.getActivity()).showForUser(accountName, new MethodPasserCallback() {
                            @Override
                            public void onPass() {
                                AgreementLoginView.reloadAccounts(AgreementLoginView.this);
                                AgreementLoginView.getHistoryAdapter(AgreementLoginView.this).notifyDataSetChanged();
                                AgreementLoginView.reloadAccounts(AgreementLoginView.this);
                                // After the reload, the fields show the new current account rather
                                // than the deleted one.
                                AgreementLoginView.this.accountEdit.setText(AgreementLoginView.getCurrentAccount(AgreementLoginView.this).getName());
                                AgreementLoginView.this.passwordEdit.setText(AgreementLoginView.getCurrentAccount(AgreementLoginView.this).getPassword());
                            }
                        });
                    }
                });
                holder.accountText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View clicked) {
                        AgreementLoginView.getHistoryPopup(AgreementLoginView.this).dismiss();
                        // Fills both fields from the picked row and clears their focus.
                        AgreementLoginView.this.accountEdit.setText(accountName);
                        AgreementLoginView.this.accountEdit.clearFocus();
                        AgreementLoginView.this.passwordEdit.setText(accountPassword);
                        AgreementLoginView.this.passwordEdit.clearFocus();
                        AgreementLoginView.getHistoryAdapter(AgreementLoginView.this).notifyDataSetChanged();
                    }
                });
            }
            return convertView;
        }
    }

    /** The account history of the login page (LoginDialog) for the adapter above. */
    public static List<AccountInfo> getAccountList(AgreementLoginView view) {
        // Downcasts to LoginDialog, so calling these helpers with any other subclass throws
        // ClassCastException.
        return ((LoginDialog) view).accountList;
    }

    public static PopupWindow getHistoryPopup(AgreementLoginView view) {
        return ((LoginDialog) view).historyPopup;
    }

    public static BaseAdapter getHistoryAdapter(AgreementLoginView view) {
        return ((LoginDialog) view).historyAdapter;
    }

    public static AccountInfo getCurrentAccount(AgreementLoginView view) {
        return ((LoginDialog) view).currentAccount;
    }

    /** Reloads the history after a removal; the current account becomes the latest one left. */
    public static void reloadAccounts(AgreementLoginView view) {
        ((LoginDialog) view).loadAccounts();
    }

    public AgreementLoginView(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Gate for submit actions: when the box is unchecked it shows a toast asking the user to tick
     * the platform terms and returns false.
     */
    public boolean isAgreementChecked() {
        if (!this.agreementCheckBox.isChecked()) {
            ToastUtils.toastShow(getContext(), "请勾选平台服务条款");
            return false;
        }
        return true;
    }

    @Override
    public void initViews(View view) {
        // bindViews runs first so the subclass's views are bound before the shared wiring and the
        // submit check below.
        bindViews(view);
        this.titleBar = findTitleBar(view, -1);
        if (this.titleBar != null) {
            this.titleBar.setOnClickListener(this);
        }
        this.agreementCheckBox = view.findViewById(getViewId("gr_cbox_register_agreement"));
        // The box starts unchecked each time views are initialised, so agreement must be given
        // again. The listener warns only when the box is unticked, not when it is ticked.
        this.agreementCheckBox.setChecked(false);
        this.agreementCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (!isChecked) {
                    ToastUtils.toastShow(AgreementLoginView.this.getContext(), "为了您的账户安全，请确保同意用户协议！");
                }
            }
        });
        this.agreementText = view.findViewById(getViewId("gr_tv_register_agreement"));
        SpannableString spannableString = new SpannableString("已阅读并同意《用户服务协议》与《隐私政策》");
        ClickableSpan protocolSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // The link target is read from the package detail bean at click time, not when the
                // span is built.
                AgreementLoginView.this.openProtocol(YLManager.getInstance().getPackageDetailBean().getProtocol(), "用户协议");
            }

            @Override
            public void updateDrawState(TextPaint textPaint) {
                // Colours the link text from a resource and removes the default underline.
                textPaint.setColor(AgreementLoginView.this.context.getResources().getColor(ResourceHelper.getInstance(AgreementLoginView.this.context).getColorId("yj_customer_blue_dark_color")));
                textPaint.setUnderlineText(false);
            }
        };
        ClickableSpan privacySpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                AgreementLoginView.this.openProtocol(YLManager.getInstance().getPackageDetailBean().getPrivacy(), "隐私协议");
            }

            @Override
            public void updateDrawState(TextPaint textPaint) {
                textPaint.setColor(AgreementLoginView.this.context.getResources().getColor(ResourceHelper.getInstance(AgreementLoginView.this.context).getColorId("yj_customer_blue_dark_color")));
                textPaint.setUnderlineText(false);
            }
        };
        // Spans cover 《用户服务协议》 and 《隐私政策》
        spannableString.setSpan(protocolSpan, 6, 14, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The text is 21 characters long, so end 21 is its full length. Changing the wording
        // shifts these offsets, and an end past the length makes setSpan throw
        // IndexOutOfBoundsException.
        spannableString.setSpan(privacySpan, 15, 21, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (this.agreementText != null) {
            this.agreementText.setText(spannableString);
            // LinkMovementMethod routes taps on the text to the ClickableSpans; without it the
            // links do not react.
            this.agreementText.setMovementMethod(LinkMovementMethod.getInstance());
            // A transparent highlight hides the colour Android draws over a tapped span.
            this.agreementText.setHighlightColor(this.context.getResources().getColor(android.R.color.transparent));
        }
        this.customerView = view.findViewById(getViewId("yj_login_customer"));
        if (this.customerView != null) {
            this.customerView.setOnClickListener(this);
        }
        // Initial submit state: enabled only when the inputs are not empty.
        setSubmitEnabled(!isInputEmpty());
        // Called last, after every shared view is wired.
        onViewsBound();
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void onClick(View view) {
        // Only the title bar is handled here. Clicks from customerView also arrive here but do
        // nothing unless a subclass overrides onClick.
        if (view == this.titleBar) {
            // Closes this page and shows the LoginDialog returned by getInstance.
            dismiss();
            LoginDialog.getInstance(getActivity()).show();
        }
    }

    public void openProtocol(String url, String title) {
        // Opens the url in a web page labelled with the given title, launched from the page's
        // activity.
        WebPageLauncher webPageLauncher = new WebPageLauncher();
        webPageLauncher.setUrl(url);
        webPageLauncher.setTitle(title);
        webPageLauncher.launch(getActivity());
    }

    /**
     * The result, account and password are ignored; only the loading indicator is hidden.
     */
    public void onLoginResult(Object result, String account, String password) {
        hideLoading();
    }

    /**
     * Empty hooks that subclasses may override.
     */
    @Override
    public void onPageShown() {
    }

    /**
     * Subclasses bind their own views here; initViews calls it before any shared wiring.
     */
    public abstract void bindViews(View view);

    @Override
    public void onInputFocus(EditText editText) {
    }

    @Override
    public void onInputChanged(EditText editText) {
    }
}
