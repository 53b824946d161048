/*
 * Fetches the event popup for a position together with the current role data and shows it as a
 * PopFloatView; the singleton holds no state, so each show() makes an independent request.
 */
package com.pridevio;

import com.fenmevel.core.YLManager;
import com.pridevio.sdk.bean.PopFloatViewBean;

/**
 * Event popups: asks the server for the popup of a position (after login, after pay, entering
 * the game, level up) and shows it on the game's activity when it is open.
 */
public class PopupManager {

    private static PopupManager instance;

    public static PopupManager getInstance() {
        synchronized (PopupManager.class) {
            if (instance == null) {
                instance = new PopupManager();
            }
        }
        return instance;
    }

    public void show(int position) {
        new SdkPresenter().loadEventNotice(position, YLManager.getInstance().getYLUserExtraData(), new GameConfigView() {
            @Override
            public void onEventNotice(PopFloatViewBean popFloatViewBean) {
                // Both conditions are read when the answer arrives: a popup switched off (is_open
                // not 1) or no current activity means nothing is shown.
                if (popFloatViewBean.getIs_open() == 1 && YLManager.getInstance().getActivity() != null) {
                    new PopFloatView(YLManager.getInstance().getActivity()).show(popFloatViewBean);
                }
            }
        });
    }
}
