/*
 * Asks the server for a heartbeat and acts on the answer. Adults, and minors with time left, pass
 * the callback; minors out of time get a blocking dialog. For a minor with time left, a recheck is
 * scheduled on the main-thread handler, and each recheck schedules the next. The checks chain this
 * way until the time runs out or the user bean is gone.
 */
package com.pridevio;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.fenmevel.core.YJAPI;
import com.fenmevel.core.YLManager;
import com.pridevio.sdk.bean.HeartbeatEventBean;
import com.pridevio.sdk.callback.MethodPasserCallback;

/**
 * The gate for minors: the server's heartbeat says whether a minor may still play. With time left
 * the callback passes and the gate asks again when that time is up; with none a notice with the
 * server's message blocks the game until the player logs out.
 */
public class AdultCheckGate {
    public static AdultCheckGate instance;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public AlertDialog blockDialog;

    public static AdultCheckGate getInstance() {
        if (instance == null) {
            instance = new AdultCheckGate();
        }
        return instance;
    }

    public void check(final MethodPasserCallback callback) {
        new SdkPresenter().loadHeartbeatEvent(new GameConfigView() {
            @Override
            public void onHeartbeatEvent(HeartbeatEventBean bean) {
                // A minor with remain_time 0 or less is blocked and the callback is not called, so
                // the caller's flow stops here.
                if (bean.getUn_adult() == 1 && bean.getRemain_time() <= 0) {
                    block(bean.getMsg());
                    return;
                }
                if (bean.getUn_adult() == 1) {
                    // Clears any earlier recheck so that only one is ever pending.
                    handler.removeCallbacksAndMessages(null);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // After logout the user bean is null and the chain of rechecks ends.
                            if (YLManager.getInstance().getUserBean() != null) {
                                check(null);
                            }
                        }
                    }, bean.getRemain_time() * 1000L);
                }
                if (callback != null) {
                    callback.onPass();
                }
            }
        });
    }

    public final void block(String message) {
        // Repeated heartbeats leave the open dialog in place instead of stacking new ones.
        if (blockDialog != null && blockDialog.isShowing()) {
            return;
        }
        blockDialog = new AlertDialog.Builder(YLManager.getInstance().getActivity())
                .setTitle("防沉迷提示")
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("退出登录", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        YJAPI.getInstance().logout(YLManager.getInstance().getActivity());
                    }
                })
                .show();
    }
}
