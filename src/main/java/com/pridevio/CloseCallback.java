/*
 * On close, posts work to the dialog's activity UI thread. That work opens the user center only
 * when the dialog's state is 0, clears the manager's mYjCustomDialog reference, and then cancels
 * the dialog.
 */
package com.pridevio;

import android.app.Activity;

import com.fenmevel.core.YLManager;

public class CloseCallback implements OnCloseListener {
    public final CustomDialog customDialog;

    public CloseCallback(CustomDialog customDialog) {
        this.customDialog = customDialog;
    }

    @Override
    public void close() {
        ((Activity) customDialog.activity).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (CustomDialog.getState(customDialog) == 0) {
                    YLManager.getInstance().openUsercenter();
                }

                YLManager.getInstance().mYjCustomDialog = null;
                customDialog.cancel();

            }
        });
    }
}
