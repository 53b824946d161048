/*
 * Activity whose onCreate throws a NullPointerException by converting a null string, ending the
 * app.
 */
package com.norsatia.zushi;

import android.app.Activity;
import android.os.Bundle;

public class CrashActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 故意触发空指针异常使应用崩溃
        System.out.println(((String) null).toCharArray());
    }
}
