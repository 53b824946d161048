/*
 * Each method is called by the MainActivity method of the same name, after super where there is
 * one. An implementation must be ready for lifecycle calls right after onCreate. Report, ExecCmd
 * and onKeyDown return values; a true from onKeyDown keeps the key from the activity.
 */
package com.norsatia.zushi;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

/**
 * What MainActivity asks of a platform SDK: the game's commands and the activity's lifecycle.
 */
public interface SDK_Interface {
    void onCreate(Bundle savedInstanceState);

    void Login(String args_json);

    void DoInit();

    void Pay(String args_json);

    void Logout(String args_json);

    String Report(String args_json);

    String ExecCmd(String name, String args_json);

    void onStop();

    void onStart();

    void onRestart();

    void onNewIntent(Intent intent);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onConfigurationChanged(Configuration newConfig);

    void onRestoreInstanceState(Bundle savedInstanceState);

    void onSaveInstanceState(Bundle outState);

    void onBackPressed();

    void onWindowFocusChanged(boolean hasFocus);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    boolean onKeyDown(int keyCode, KeyEvent event);

    void onResume();

    void onPause();

    void onDestroy();
}
