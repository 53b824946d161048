/*
 * Swaps the Instrumentation held by the process's ActivityThread for a SplashInstrumentation that
 * wraps the original one. After that, calls the framework makes through this field reach the
 * wrapper. Every step uses reflection on hidden framework members.
 */
package com.pridevio;

import android.app.Instrumentation;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class InstrumentationHook {
    public static final String TAG = "Hooker";

    /**
     * 通过反射把 ActivityThread 的 mInstrumentation 替换为包装了原对象的 SplashInstrumentation
     */
    public static void install () {
        try {
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            Method currentActivityThread = activityThreadClass.getDeclaredMethod("currentActivityThread");
            currentActivityThread.setAccessible(true);//使用反射调用私有的方法
            // currentActivityThread is static, so the receiver passed to invoke is ignored.
            Object activityThread = currentActivityThread.invoke(activityThreadClass);
            //获取 mInstrumentation 字段
            Field mInstrumentation = activityThreadClass.getDeclaredField("mInstrumentation");
            mInstrumentation.setAccessible(true);//允许访问私有字段
            Instrumentation instrumentation = (Instrumentation) mInstrumentation.get(activityThread);
            SplashInstrumentation splashInstrumentation = new SplashInstrumentation(instrumentation);
            mInstrumentation.set(activityThread, splashInstrumentation);
        }catch (Exception e){
            // Any reflection failure is only printed. Because the set call is the last step, the
            // field then still holds the original Instrumentation.
            e.printStackTrace();
        }
    }
}
