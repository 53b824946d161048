/*
 * Runs the in-game float button and the user-center dialog it opens. The button view is inflated
 * once in the constructor and attached to the activity's decor view on the first show; after that
 * it is only made visible or gone. Every resource is looked up by name through id. openUserCenter
 * hides the button while the dialog is up, and the dialog's dismiss listener shows it again. So
 * every way out of the dialog brings the button back, including picking an item, because the
 * phone, cancel-account and customer-service items each dismiss the dialog before opening their
 * own.
 */
package com.pridevio;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fenmevel.core.YLManager;
import com.fenmevel.core.model.UserBean;
import com.pridevio.sdk.callback.MethodPasserCallback;
import com.pridevio.sdk.utils.ResourceIdUtil;

/**
 * The float button over the game's activity, with its red dot, and the user center it opens:
 * the account, bind or change phone, cancel the account and customer service.
 */
public class FloatLogoMenu {

    public final Context context;
    public final Activity activity;
    public View floatView;
    public View redDot;
    public Dialog userCenter;

    public FloatLogoMenu(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
        // Inflated with no parent so that show can attach it to the decor view later; redDot is a
        // child of this view and is found once here.
        floatView = LayoutInflater.from(context).inflate(id("layout", "xj_float_logo_layout"), null);
        redDot = floatView.findViewById(id("id", "xj_float_red_dot"));
    }

    /**
     * Turns a resource type and name into an id at run time; every layout, style, string and view
     * id in this class goes through it.
     */
    public final int id(String type, String name) {
        return ResourceIdUtil.getResource(context, type, name);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        // The listener is set on the logo child view inside floatView, not on floatView itself.
        floatView.findViewById(id("id", "xj_float_logo")).setOnClickListener(listener);
    }

    public void show() {
        // A view can have only one parent, so it is added to the decor view only the first time;
        // later calls just make it visible again.
        if (floatView.getParent() == null) {
            // Wrap-content size, pinned to the start edge and centred vertically.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL);
            ((ViewGroup) activity.getWindow().getDecorView()).addView(floatView, params);
        }
        floatView.setVisibility(View.VISIBLE);
    }

    public void hide() {
        // GONE keeps the view attached, so the next show skips the addView.
        floatView.setVisibility(View.GONE);
    }

    public void showRedDot() {
        redDot.setVisibility(View.VISIBLE);
    }

    /**
     * The player has opened what the button offered, so its red dot goes.
     */
    public void closeMenu() {
        redDot.setVisibility(View.GONE);
    }

    /**
     * Shows the user center for the logged-in user; the float button comes back when it closes.
     */
    public void openUserCenter() {
        final UserBean user = YLManager.getInstance().getUserBean();
        // With no logged-in user there is nothing to show, and while a dialog is already up a
        // second tap does nothing; otherwise a fresh Dialog replaces any earlier one.
        if (user == null || (userCenter != null && userCenter.isShowing())) {
            return;
        }
        userCenter = new Dialog(activity, id("style", "yj_common_custom_dialog"));
        userCenter.setContentView(id("layout", "xj_user_center_layout"));
        // Runs on every dismiss, whether from the close button or from any item, so the float
        // button always returns.
        userCenter.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                show();
            }
        });
        ((TextView) userCenter.findViewById(id("id", "xj_uc_account"))).setText(context.getString(id("string", "xj_uc_account_text"), user.getUsername()));
        TextView phoneView = userCenter.findViewById(id("id", "xj_uc_phone"));
        // Read once when the dialog opens, and both the label and the click path below use this
        // value. A phone bound in the meantime shows only on the next open.
        final boolean hasPhone = !TextUtils.isEmpty(user.getMobile());
        phoneView.setText(hasPhone ? context.getString(id("string", "xj_uc_change_phone"), user.getMobile()) : context.getString(id("string", "xj_uc_bind_phone")));
        phoneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first also fires the dismiss listener, so the float button is shown
                // again alongside the phone dialog.
                userCenter.dismiss();
                if (hasPhone) {
                    // The current phone is verified first, then the new one is bound.
                    new BindPhoneDialog(activity).showWithType("unbind", new MethodPasserCallback() {
                        @Override
                        public void onPass() {
                            new BindPhoneDialog(activity).showWithType("bind", null);
                        }
                    });
                } else {
                    new BindPhoneDialog(activity).showWithType("bind", null);
                }
            }
        });
        userCenter.findViewById(id("id", "xj_uc_cancel_account")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userCenter.dismiss();
                new AccountCancellationDialog(activity, id("style", "yj_common_custom_dialog")).show();
            }
        });
        userCenter.findViewById(id("id", "xj_uc_customer")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userCenter.dismiss();
                WebFileChooserDialog dialog = new WebFileChooserDialog(activity);
                // Stored on YLManager before it is shown, so that field holds this dialog while it
                // is open.
                YLManager.getInstance().mYjCustomDialog = dialog;
                dialog.showWithSourceType(0);
            }
        });
        userCenter.findViewById(id("id", "xj_uc_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userCenter.dismiss();
            }
        });
        // The button is hidden only once the dialog is fully built, so an early return above
        // leaves it as it was.
        hide();
        userCenter.show();
    }
}
