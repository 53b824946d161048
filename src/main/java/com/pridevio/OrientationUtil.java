/*
 * Maps YJAPI orientation codes to the values an Activity's setRequestedOrientation takes, and
 * tests a code for landscape.
 */
package com.pridevio;

import android.content.pm.ActivityInfo;

import com.fenmevel.core.YJAPI;

/**
 * YJAPI's screen orientations (SCREEN_ORIENTATION_PORTRAIT 0, _LANDSCAPE 1, _AUTO 2) as
 * ActivityInfo values.
 */
public class OrientationUtil {

    public static int toRequestedOrientation(int orientation) {
        switch (orientation) {
            case YJAPI.SCREEN_ORIENTATION_PORTRAIT:
                return ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
            case YJAPI.SCREEN_ORIENTATION_LANDSCAPE:
                return ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
            // Any other value, AUTO (2) or out of range, lets the sensor choose any rotation; the
            // two fixed choices still allow a 180-degree flip.
            default:
                return ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR;
        }
    }

    public static boolean isLandscape(int orientation) {
        return orientation == YJAPI.SCREEN_ORIENTATION_LANDSCAPE;
    }
}
