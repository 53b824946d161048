/*
 * Shows a non-cancelable notice dialog before the game continues, driven entirely by the
 * before_notice settings of YLManager's package detail. Calling showAnnouncement shows the dialog.
 * Android then runs onCreate, which inflates the layout and binds the views. showAnnouncement then
 * stores the pass callback and either lets the player through at once or loads the notice into the
 * web view. onClick reads the same settings: cancel passes and dismisses, while confirm opens the
 * notice URL or the update flow, passing only when no URL is set.
 */
package com.pridevio;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.fenmevel.core.YLManager;
import com.pridevio.sdk.base.BaseDialog;
import com.pridevio.sdk.callback.MethodPasserCallback;
import com.pridevio.sdk.plugins.XJADs;
import com.pridevio.sdk.utils.ResourceIdUtil;

public class AnnouncementDialog extends BaseDialog implements View.OnClickListener {
    public Button cancelButton;
    public RelativeLayout cancelLayout;
    public Button confirmButton;
    public Activity activity;
    public WebView webView;
    public MethodPasserCallback callback;

    public AnnouncementDialog(Activity activity) {
        // The theme is looked up by name at runtime, so a style with this name must exist in the
        // app's resources.
        super(activity, ResourceIdUtil.getResource(activity, "style","yj_common_dialog"));
        this.activity = activity;
    }

    /**
     * Every view is resolved by resource name and is only found after setContentView in onCreate
     * has run.
     */
    private void initViews() {
        webView = findViewById(ResourceIdUtil.getResource(activity, "id", "wv_xj_announcement_view"));
        // Transparent so the dialog layout's own background shows behind the loaded page.
        webView.setBackgroundColor(Color.TRANSPARENT);
        cancelButton = findViewById(ResourceIdUtil.getResource(activity, "id", "btn_xj_announcement_cancel"));
        cancelButton.setOnClickListener(this);
        confirmButton = findViewById(ResourceIdUtil.getResource(activity, "id", "btn_xj_announcement_confirm"));
        confirmButton.setOnClickListener(this);
        cancelLayout = findViewById(ResourceIdUtil.getResource(activity, "id", "rl_xj_announcement_cancel_layout"));
    }

    @Override
    public void onClick(View view) {
        if (view == cancelButton) {
            callback.onPass();
            dismiss();
        } else if (view == confirmButton) {
            // With a non-empty URL the confirm button neither dismisses nor passes, so the dialog
            // stays up and only sends the player out.
            if (YLManager.getInstance().getPackageDetailBean().getBefore_notice().getUrl().length() > 0) {
                if(YLManager.getInstance().getPackageDetailBean().getTaptap().getWakestore()==1) {
                    XJADs.getInstance().updateGame();
                }else{
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(YLManager.getInstance().getPackageDetailBean().getBefore_notice().getUrl()));
                    activity.startActivity(intent);
                }
            } else {
                callback.onPass();
                dismiss();
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(ResourceIdUtil.getResource(activity, "layout","xj_before_notice_layout"));
        // Back key and outside taps cannot close it; it leaves only through the button branches or
        // the version check in showAnnouncement.
        setCancelable(false);
        initViews();
    }

    /**
     * Only delegates to the base dialog.
     */
    @Override
    public void setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
    }

    public void showAnnouncement(MethodPasserCallback passCallback) {
        super.show();
        // Set after show() because show() builds the views; onClick reads this field for both
        // buttons.
        callback = passCallback;
        // The cancel area is hidden when there is no URL or close is 0, leaving only confirm.
        if (YLManager.getInstance().getPackageDetailBean().getBefore_notice().getUrl().length() <= 0 || YLManager.getInstance().getPackageDetailBean().getBefore_notice().getClose() == 0) {
            cancelLayout.setVisibility(View.GONE);

        }
        // 当前版本已达到公告要求的版本时直接放行
        if (YLManager.getInstance().getPackageDetailBean().getBefore_notice().getGame_version().length() > 0 && Long.parseLong(YLManager.getInstance().getPackageDetailBean().getBefore_notice().getGame_version()) <= AppInfoUtil.getVersionCode() && YLManager.getInstance().getPackageDetailBean().getBefore_notice().getUrl().length() > 0) {
            // For example, game_version "120" with a version code of 125 and a non-empty URL
            // passes at once; an empty game_version short-circuits before parseLong.
            passCallback.onPass();
            dismiss();
        } else {
            // The notice text field, not the URL field, is what the web view loads; the URL is
            // used only by the confirm button.
            webView.loadUrl(YLManager.getInstance().getPackageDetailBean().getBefore_notice().getText());
        }
    }
}
