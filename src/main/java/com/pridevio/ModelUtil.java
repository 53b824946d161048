/*
 * Answers the orientation question from a live Configuration each time, so the result follows
 * rotations without any cached state.
 */
package com.pridevio;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;

import com.fenmevel.core.YLManager;

public class ModelUtil {

    /**
     * True when the game's activity (or the app, before one is set) is in portrait.
     */
    public static boolean isPortrait() {
        Activity activity = YLManager.getInstance().getActivity();
        Context context = activity != null ? activity : AppInfoUtil.getContext();
        // Square and undefined orientations both count as not portrait.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }
}
