/*
 * Declares what a distribution channel plugin supplies. pay, login and switchAccountLogin have no
 * body, so each implementation must provide them; every other method has a default that does
 * nothing or returns "". Defaults that take callbacks, such as exitGame and serverCanEnter, never
 * call them, so a channel whose caller waits on the callback must override them.
 */
package com.pridevio.sdk.base;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.fenmevel.core.YLPayParams;
import com.fenmevel.core.YLUserExtraData;
import com.fenmevel.core.model.PayBean;
import com.pridevio.sdk.ADParams;
import com.pridevio.sdk.XJGameTaskInfo;
import com.pridevio.sdk.callback.ADCallback;
import com.pridevio.sdk.callback.ADDataCallBack;
import com.pridevio.sdk.callback.ExitCallBack;
import com.pridevio.sdk.callback.IGmTopupCallback;
import com.pridevio.sdk.callback.LoginCallBack;
import com.pridevio.sdk.callback.MethodPasserCallback;
import com.pridevio.sdk.callback.PayStatusCallBack;
import com.pridevio.sdk.callback.ServerCanEnterCallBack;
import com.pridevio.sdk.callback.StatusCallBack;
import com.pridevio.sdk.callback.XJGameTaskCallback;
import com.pridevio.sdk.constant.FunctionType;

public interface MWChannels  extends MWPlugin {
    /**
     * The PayBean arrives together with the YLPayParams; the outcome is reported through callBack.
     */
    void pay(YLPayParams payParams, PayBean payBean, PayStatusCallBack callBack);

    /**
     * "" when the channel defines no number of its own.
     */
    default String sdkChannelNumber() {
        return "";
    }

    void login(Activity activity, LoginCallBack callBack);

    void switchAccountLogin();

    /**
     * The channel's own exit; callBack.exit() once the player confirmed.
     */
    default void exitGame(ExitCallBack callBack) {

    }


   default void subscriptionProductStatus(Activity activity,YLPayParams payParams, StatusCallBack callBack){

   }

    default void levelLog(YLUserExtraData extraData){

    }

    default void loginRole(YLUserExtraData extraData){

    }

    default void creatingRole(YLUserExtraData extraData){

    }

   default void closeForumPage(String forumPage){

   }

   default void openForumPage(String forumPage){

   }

    default void onGameTaskNotify(Activity activity, XJGameTaskInfo info){

    }
   /**
    * The default returns "" whatever channelUserData holds.
    */
   default String modifyUserData(String channelUserData){
       return "";
   }

    default void registerGameTaskCallback(XJGameTaskCallback gameTaskCallback){

    }

    default void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
    default void onConfigurationChanged(Configuration newConfig) {

    }
    default void onRestoreInstanceState(Bundle savedState) {

    }

    default void onSaveInstanceState(Bundle outState) {

    }

    default void onNewIntent(Intent intent) {

    }

    default void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    /**
     * The default never answers, leaving the caller without a result unless the channel overrides
     * it.
     */
    default void serverCanEnter(String roleId,String serverId, ServerCanEnterCallBack callBack){

    }

    default void openGMStore(FunctionType type,Activity activity, IGmTopupCallback callback){

    }


    default void addChannelRecoveryViewCallback(MethodPasserCallback callback){

    }

    /**
     * A class implementing both this and MWADs must override this, since Java rejects two
     * inherited defaults with one signature; the same holds for levelLog, loginRole, creatingRole
     * and the shared lifecycle hooks.
     */
    default void showRewardVideoAd(ADParams adParams, ADCallback adCallback,ADDataCallBack callBack){
    }

}
