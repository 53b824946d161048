/*
 * Static fields let code without a reference reach the running instance. onCreate sets them and
 * creates platformSDK_PrideVio as the single SDK_Interface. Every lifecycle override except
 * onBackPressed calls super first and then forwards, so the SDK sees each event after the platform
 * has handled it. Report and ExecCmd answer the game through their return value; the other
 * commands return nothing, and results reach the game through DoCallBack.
 */
package com.norsatia.zushi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The game's activity: it creates the platform SDK, hands it every lifecycle event, passes the
 * game's commands on to it and sends each result back to the game through UnityPlayer.
 */
public class MainActivity extends Activity {
    /** Name of the game object that receives the SDK's callbacks. */
    public static final String CALLBACK_OBJECT = "PlatformSDK";

    /**
     * Static and set in onCreate, so they are null before the first onCreate and point at the
     * newest instance after a recreation.
     */
    public static MainActivity mMainActivity;
    public static Activity mActivity;
    public static Context mContext;

    private SDK_Interface mSdk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMainActivity = this;
        mActivity = this;
        mContext = this;
        // Set before the SDK is created, so the SDK's onCreate can already reach this activity
        // through UnityPlayer.
        UnityPlayer.currentActivity = this;
        // The only place an implementation is chosen; every other call goes through SDK_Interface.
        mSdk = new platformSDK_PrideVio();
        // mSdk is null until this line, and every forwarding method below dereferences it without
        // a check.
        mSdk.onCreate(savedInstanceState);
    }

    /**
     * Hands one result to the game: the callback name is the method, the message carries the
     * success flag and the arguments.
     */
    public void DoCallBack(String name, boolean success, String args) {
        // For success true and args "x" the message is {"success":true,"args":"x"}. A null args
        // removes the key, giving {"success":true}.
        JSONObject message = new JSONObject();
        try {
            message.put("success", success);
            message.put("args", args);
        } catch (JSONException e) {
            // A failed put is only logged, and the message is still sent with whatever fields were
            // added before it.
            ToolActivity.LoggerErr("DoCallBack encode failed: " + e);
        }
        // UnitySendMessage passes only strings, hence the JSON wrapping. The game object named
        // CALLBACK_OBJECT must have a method called name.
        UnityPlayer.UnitySendMessage(CALLBACK_OBJECT, name, message.toString());
    }

    // The game's commands, as Unity's C# calls them on the activity.

    public void Login(String args_json) {
        mSdk.Login(args_json);
    }

    public void DoInit() {
        mSdk.DoInit();
    }

    public void Pay(String args_json) {
        mSdk.Pay(args_json);
    }

    public void Logout(String args_json) {
        mSdk.Logout(args_json);
    }

    /**
     * The SDK's string goes straight back to the caller, so this call blocks until the SDK
     * returns.
     */
    public String Report(String args_json) {
        return mSdk.Report(args_json);
    }

    public String ExecCmd(String name, String args_json) {
        return mSdk.ExecCmd(name, args_json);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mSdk.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        mSdk.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mSdk.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mSdk.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mSdk.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mSdk.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mSdk.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mSdk.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mSdk.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mSdk.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mSdk.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so Back does nothing by default; whether the activity closes is
        // left entirely to the SDK.
        mSdk.onBackPressed();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        mSdk.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // PermissionTool gets each answer before the SDK, and both always receive it.
        PermissionTool.Instance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        mSdk.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Short-circuits: when the SDK returns true, the key is consumed and super never sees it.
        return mSdk.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }
}
