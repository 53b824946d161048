/*
 * show() displays the dialog and then runs the onPageShown hook. initView binds the views through
 * initViews, then watches both inputs and re-enables submit only while every bound input is
 * non-empty. Subclasses override getLayoutId, initViews and the empty hooks. onResult closes the
 * page on success and passes every answer to onEvent. The back and close views follow the closable
 * and backVisible fields, which are applied again each time those views are found.
 */
package com.pridevio;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenmevel.core.YLManager;
import com.fenmevel.core.model.BaseBean;
import com.fenmevel.core.utils.ToastUtils;
import com.pridevio.sdk.base.BaseDialog;
import com.pridevio.sdk.utils.ResourceIdUtil;

/**
 * Base of the login pages: a layout looked up by name with a title bar (back, title, close), the
 * account and password inputs, the cancel rules, and the result of a LoginManager request
 * (ResultListener), handed to onEvent. Shown on its own it is the forgotten-password page.
 */
public class AccountLoginPage extends BaseDialog implements ResultListener {
    /** onEvent code of a successful login or register. */
    public static final int EVENT_LOGGED_IN = 100;
    public EditText accountEdit;
    public EditText passwordEdit;
    public View submitView;
    public View titleBackView;
    public View closeButton;
    /**
     * null for a page opened on its own, which is exactly what isStandalone reports.
     */
    public AccountLoginPage previousPage;
    /**
     * Kept as fields so that setClosable or setBackVisible called before the views exist still
     * take effect when findCloseView or findTitleBar runs.
     */
    public boolean closable = true;
    public boolean backVisible = true;

    public AccountLoginPage(Context context) {
        // The dialog style is resolved by name, like every other resource on these pages.
        super(context, ResourceIdUtil.getResource(context, "style", "yj_common_custom_dialog"));
    }

    public Activity getActivity() {
        // A plain cast, so it throws ClassCastException when hostContext is not an Activity.
        return (Activity) hostContext;
    }

    @Override
    public int getLayoutId() {
        return getLayoutRes("yj_forget_password_layout");
    }

    @Override
    public void initView(View view) {
        // initViews runs first because watchInput needs the inputs bound; a page that leaves one
        // null simply has it skipped.
        initViews(view);
        watchInput(accountEdit);
        watchInput(passwordEdit);
    }

    /** The forgotten-password page: the account goes to the server, whose message is shown. */
    public void initViews(View view) {
        // One listener serves the back, close and submit views: submit is told apart, and any
        // other view returns to the login dialog.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == submitView) {
                    // The account is trimmed, so " bob " is sent as "bob". A field of only spaces
                    // is non-empty, so submit is enabled, yet it sends "".
                    new SdkPresenter().requestForgetPassword(accountEdit.getText().toString().trim(), new PayListener() {
                        @Override
                        public void onForgetPassword(BaseBean baseBean) {
                            // The server's msg is shown whatever its code, and the page stays
                            // open.
                            ToastUtils.toastShow(getContext(), baseBean.getMsg());
                        }

                        @Override
                        public void onFailure(String msg) {
                            ToastUtils.toastShow(getContext(), msg);
                        }
                    });
                } else {
                    // Dismissed before the login dialog shows, so this page is already closed when
                    // that dialog appears.
                    dismiss();
                    LoginDialog.getInstance(getActivity()).show();
                }
            }
        };
        // -1 picks the shared ids, and both finders also apply the stored backVisible and
        // closable.
        findTitleBar(view, -1).setOnClickListener(listener);
        findCloseView(view, -1).setOnClickListener(listener);
        setHeaderTitle(getStringId("yj_forget_password_title"));
        accountEdit = view.findViewById(getViewId("yj_forget_account"));
        submitView = view.findViewById(getViewId("yj_forget_submit"));
        submitView.setOnClickListener(listener);
        // Sets the starting state. passwordEdit is not bound on this page, so isInputEmpty checks
        // the account alone.
        setSubmitEnabled(!isInputEmpty());
    }

    @Override
    public void show() {
        super.show();
        // Runs after super.show(), so the dialog is already showing when a subclass's hook runs.
        onPageShown();
    }

    public void close() {
        dismiss();
    }

    public AccountLoginPage getPreviousPage() {
        return previousPage;
    }

    public boolean isStandalone() {
        return previousPage == null;
    }

    public boolean isCancelAllowed() {
        return closable;
    }

    public void setClosable(boolean closable) {
        this.closable = closable;
        // setCancelable ties the Back key to the same rule as the close button.
        setCancelable(closable);
        // The view may not be found yet; the stored value is applied later by findCloseView.
        if (closeButton != null) {
            closeButton.setVisibility(closable ? View.VISIBLE : View.GONE);
        }
    }

    public void setBackVisible(boolean visible) {
        this.backVisible = visible;
        if (titleBackView != null) {
            // INVISIBLE keeps the back view's space in the layout, while the close button uses
            // GONE.
            titleBackView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /** The title bar's back view; id -1 (or below) is the shared title bar's. */
    public View findTitleBar(View view, int id) {
        // Any id of 0 or below selects yj_title_back, so -1 and 0 both mean the shared bar.
        titleBackView = view.findViewById(id > 0 ? id : getViewId("yj_title_back"));
        setBackVisible(backVisible);
        return titleBackView;
    }

    /** The close view, shown only while the page may be closed; id -1 or -2 is the shared one. */
    public View findCloseView(View view, int id) {
        // Likewise, -1, -2 and 0 all select yj_title_close.
        closeButton = view.findViewById(id > 0 ? id : getViewId("yj_title_close"));
        setClosable(closable);
        return closeButton;
    }

    public void setHeaderTitle(int stringId) {
        // Looked up among the dialog's views; a layout without yj_title_text leaves the title
        // unset.
        TextView title = findViewById(getViewId("yj_title_text"));
        if (title != null) {
            title.setText(stringId);
        }
    }

    public void onViewsBound() {
    }

    public void onPageShown() {
    }

    public final void watchInput(final EditText editText) {
        // A page without one of the inputs passes null here, and that input is skipped.
        if (editText == null) {
            return;
        }
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    onInputFocus(editText);
                }
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Re-evaluated after every edit, so clearing either input disables submit at once.
                setSubmitEnabled(!isInputEmpty());
                onInputChanged(editText);
            }
        });
    }

    public void onInputFocus(EditText editText) {
    }

    /**
     * Called after setSubmitEnabled, so an override sees the submit state already updated for this
     * edit.
     */
    public void onInputChanged(EditText editText) {
    }

    /** True when an input the page has is empty. */
    public boolean isInputEmpty() {
        // A null input counts as filled. With accountEdit "bob" and passwordEdit null this is
        // false, so submit is enabled; with passwordEdit "" it is true.
        return (accountEdit != null && TextUtils.isEmpty(accountEdit.getText()))
                || (passwordEdit != null && TextUtils.isEmpty(passwordEdit.getText()));
    }

    public void setSubmitEnabled(boolean enabled) {
        if (submitView != null) {
            submitView.setEnabled(enabled);
        }
    }

    public void hideLoading() {
        // Closes YLManager's single shared progress indicator, whichever page opened it.
        YLManager.getInstance().dismissProgress();
    }

    /**
     * LoginManager's answer: a negative code is a failure (its message was shown already), any
     * other code a success, which closes the page.
     */
    @Override
    public void onResult(int code, Object result) {
        // The progress is hidden first, on failure and success alike.
        hideLoading();
        // Code -1 reaches onEvent as -1 and the page stays open. Code 0 or 200 closes the page and
        // reaches onEvent as EVENT_LOGGED_IN (100), so the original code is not passed on.
        if (code < 0) {
            onEvent(code, result);
            return;
        }
        // Dismissed before onEvent, so the page is already closed when a subclass handles the
        // success.
        dismiss();
        onEvent(EVENT_LOGGED_IN, result);
    }

    /**
     * Receives negative codes unchanged and successes as EVENT_LOGGED_IN; the base page ignores
     * both.
     */
    public void onEvent(int event, Object result) {
    }

    public int getLayoutRes(String name) {
        return ResourceIdUtil.getResource(hostContext, "layout", name);
    }

    public int getViewId(String name) {
        return ResourceIdUtil.getResource(hostContext, "id", name);
    }

    public int getDrawableRes(String name) {
        return ResourceIdUtil.getResource(hostContext, "drawable", name);
    }

    public int getStringId(String name) {
        return ResourceIdUtil.getResource(hostContext, "string", name);
    }

    public String getStringValue(String name) {
        // Resolves the name to a string id, then reads that string from the host context's
        // resources.
        return hostContext.getString(getStringId(name));
    }
}
