package com.pridevio;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Bundle;

import com.fenmevel.core.YLManager;
import com.fenmevel.core.fragment.AgreementSplashActivity;

public class SplashInstrumentation extends Instrumentation {

    public Instrumentation delegate;

    public SplashInstrumentation(Instrumentation instrumentation) {
        delegate = instrumentation;

    }


    /**
     * The run ends through the original instrumentation, which holds the state this wrapper lacks.
     */
    @Override
    public void finish(int resultCode, Bundle results) {
        delegate.finish(resultCode, results);
    }

    /**
     * While isSplash is set, every launched activity is replaced by AgreementSplashActivity; the
     * intent carries the requested class name. Any exception falls back to that class.
     */
    @Override
    public Activity newActivity(ClassLoader cl, String className, Intent intent) throws InstantiationException, IllegalAccessException, ClassNotFoundException {
        try {
            intent.setExtrasClassLoader(cl);
            // remember the requested activity so the splash can start it afterwards
            intent.putExtra("mainActivityName", className);
            if (YLManager.getInstance().isSplash) {
                return super.newActivity(cl, AgreementSplashActivity.class.getName(), intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return super.newActivity(cl, className, intent);
    }
}
