/*
 * Application base that installs the instrumentation hook while the base context is attached.
 */
package com.pridevio.sdk.other;

import android.app.Application;
import android.content.Context;

import com.pridevio.InstrumentationHook;

/**
 * The SDK's Application base: at start it puts SplashInstrumentation in place, so the first
 * activity launched shows the agreement splash (AgreementSplashActivity) while it is due.
 */
public class XJApplication extends Application {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs right after super, before any activity starts, so the hook is in place for the
        // first launch.
        InstrumentationHook.install();
    }
}
