/*
 * Shows a server-configured image popup as a dialog over the given activity. show(bean) wires the
 * close view and the image tap first. It then starts a background thread that downloads and
 * decodes the image while the dialog is already showing empty, and hands the bitmap back on the UI
 * thread. The width comes from the bean's percentage and is set after show(); the height follows
 * the content.
 */
package com.pridevio;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.pridevio.sdk.bean.PopFloatViewBean;
import com.pridevio.sdk.utils.LogUtil;
import com.pridevio.sdk.utils.ResourceIdUtil;

import java.io.InputStream;
import java.net.URL;

/**
 * Popup showing the image at the bean's gameNoticeUrl; a tap opens its jump_url, and the close
 * view shows only when is_close is 1. The width is window_size percent of the screen's.
 */
public class PopFloatView extends Dialog {

    public final Activity activity;

    public PopFloatView(Activity activity) {
        // Style and layout are found by name through ResourceIdUtil, so renaming either resource
        // means changing these strings.
        super(activity, ResourceIdUtil.getResource(activity, "style", "yj_common_custom_dialog"));
        this.activity = activity;
        setContentView(ResourceIdUtil.getResource(activity, "layout", "xj_pop_float_layout"));
    }

    public void show(final PopFloatViewBean bean) {
        final ImageView imageView = findViewById(ResourceIdUtil.getResource(activity, "id", "xj_pop_float_image"));
        View closeView = findViewById(ResourceIdUtil.getResource(activity, "id", "xj_pop_float_close"));
        // Any is_close value other than 1 removes the close view from the layout, leaving a tap on
        // the image as the only control shown.
        closeView.setVisibility(bean.getIs_close() == 1 ? View.VISIBLE : View.GONE);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap always dismisses; it opens jump_url with ACTION_VIEW only when the link is
                // non-empty.
                if (!bean.getJump_url().isEmpty()) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(bean.getJump_url())));
                }
                dismiss();
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = new URL(bean.getGameNoticeUrl()).openStream()) {
                    // decodeStream returns null for data it cannot decode, which leaves the image
                    // view blank; network and stream errors go to the log instead.
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    // Views may only be touched on the UI thread, so the bitmap is posted back
                    // rather than set here on the download thread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            imageView.setImageBitmap(bitmap);
                        }
                    });
                } catch (Exception e) {
                    LogUtil.e("PopFloatView image: " + e.getMessage());
                }
            }
        }).start();
        show();
        // Multiplying before dividing keeps the integer percentage exact: 1080 px at window_size
        // 80 gives 86400 / 100 = 864, whereas 80 / 100 first would give 0.
        int width = activity.getResources().getDisplayMetrics().widthPixels * bean.getWindow_size() / 100;
        getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
    }
}
