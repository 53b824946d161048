/*
 * Process-wide singleton that holds SDK session state: the logged-in user, the package config from
 * the server, shop details, channel data, the current activity, and handles to the float menu,
 * loading dialog and file chooser. The getters for the package config, shop details and role data
 * return a fresh empty object when nothing is set. The URL getters fall back to HostConstants
 * defaults when the config gives null or empty. Many methods use mActivity directly, so
 * setActivity must run before showRedDots, showRedEnvelope, openCustomerService or the first
 * getSha1. setPackageDetailBean sets the login-hiding flags. New red envelopes either open the
 * mall activity or show a red dot.
 */
package com.fenmevel.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;

import com.fenmevel.core.model.PackageDetailBean;
import com.fenmevel.core.model.UserBean;
import com.pridevio.AccountStore;
import com.pridevio.AdultCheckGate;
import com.pridevio.AppInfoUtil;
import com.pridevio.DeviceIdManager;
import com.pridevio.FloatLogoMenu;
import com.pridevio.GameConfigView;
import com.pridevio.HostConstants;
import com.pridevio.LoadingDialog;
import com.pridevio.PopFloatView;
import com.pridevio.ResourceHelper;
import com.pridevio.SdkPresenter;
import com.pridevio.WebFileChooserDialog;
import com.pridevio.sdk.activity.CustomerActivity;
import com.pridevio.sdk.activity.SpecialOfferMallActivity;
import com.pridevio.sdk.bean.PopFloatViewBean;
import com.pridevio.sdk.bean.RedEnvelopeBean;
import com.pridevio.sdk.bean.ShopDetailBean;
import com.pridevio.sdk.callback.MethodPasserCallback;
import com.pridevio.sdk.utils.SharedPreferencesUtil;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class YLManager {

    /**
     * Created lazily in getInstance, under the class lock.
     */
    private static YLManager instance;

    public FloatLogoMenu floatLogoMenu;
    public LoadingDialog custProgressDialog;
    public WebFileChooserDialog mYjCustomDialog = null;
    public YJAPI.SDKCallBack sdkCallBack;

    private Activity mActivity;
    private String channelId;
    private String channelName;
    private String channelUserData;
    private String promotionId = "";
    private String referrerParams = "";
    private String registrationId = "";

    public Map<String, Object> map = new HashMap<>();

    public boolean isSplash = true;

    //是否首次点击悬浮按钮
    public boolean isFirstClickFloatView = true;
    //悬浮按钮状态
    public boolean isFloatViewStatus = false;

    public StringBuffer domain = new StringBuffer();
    /**
     * Filled on the first getSha1 call and reused after that.
     */
    private String sha1;
    /**
     * Working value that each isInitMediaSDK call overwrites; it holds only the last result.
     */
    private boolean isInitMediaSDK = false;

    // 是否隐藏邮箱登录
    public boolean isHideAccountRegistration = false;
    // 是否隐藏手机一键登录
    public boolean isHidePhoneSupplierRegistration = false;
    // 是否隐藏手机登录
    public boolean isHidePhoneLogin = false;
    // 是否隐藏账号登录
    public boolean isHideAccountLogin = false;
    // 是否隐藏微信登录
    public boolean isHideWXLogin = false;

    /**
     * setRedEnvelopeList appends to this list and never replaces it, so entries build up over
     * calls.
     */
    public LinkedList<RedEnvelopeBean.RedEnvelopeData> redEnvelopeList = new LinkedList<>();

    private ShopDetailBean shopDetailBean;

    private YLUserExtraData mYLUserExtraData;

    public static YLManager getInstance() {
        // The check and the creation happen under one lock, so two threads cannot each create an
        // instance.
        synchronized (YLManager.class) {
            if (instance == null) {
                instance = new YLManager();
            }
        }
        return instance;
    }

    public UserBean userBean;

    /**
     * Drops the user and shop details and blanks the stored user info under the user-info key.
     * Package config, channel data and the activity stay as they are.
     */
    public void clear() {
        this.userBean = null;
        AccountStore.putString(AppInfoUtil.getUserInfoKey(), "");
        this.shopDetailBean = null;
    }

    /**
     * The user is stored and SharedPreferencesUtil is told of the login before any check, so
     * userBean stays set even if the minor gate does not pass. When un_adult is 1, AdultCheckGate
     * decides and receives the callback; any other value calls onPass at once. userBean and its
     * auth must not be null.
     */
    public void setUserBean(UserBean userBean, MethodPasserCallback methodPasserCallback) {
        this.userBean = userBean;
        SharedPreferencesUtil.onUserLogin();
        if (userBean.getAuth().getUn_adult() == 1) {
            //未成年
            AdultCheckGate.getInstance().check(methodPasserCallback);
        } else {
            methodPasserCallback.onPass();
        }
    }

    /**
     * Same steps without a callback: minors go through the gate with a null callback, and adults
     * get no further step.
     */
    public void setUserBean(UserBean userBean) {
        this.userBean = userBean;
        SharedPreferencesUtil.onUserLogin();
        if (userBean.getAuth().getUn_adult() == 1) {
            //未成年
            AdultCheckGate.getInstance().check(null);
        }
    }

    public ShopDetailBean getShopDetailBean() {
        // The empty bean is new on each call, so changes made to it are not kept.
        if (shopDetailBean == null)
            return new ShopDetailBean();
        return shopDetailBean;
    }

    public PackageDetailBean packageDetailBean;

    /**
     * hideRegType only ever turns flags on, so a later config without a hide entry does not turn
     * them off again.
     */
    public void setPackageDetailBean(PackageDetailBean packageDetailBean) {
        this.packageDetailBean = packageDetailBean;
        //隐藏功能
        hideRegType();
    }

    public PackageDetailBean getPackageDetailBean() {
        if (packageDetailBean == null)
            return new PackageDetailBean();
        return packageDetailBean;
    }

    /**
     * 设置支付参数
     * @param shopDetailBean ShopDetailBean
     */
    public void setShopDetailBean(ShopDetailBean shopDetailBean) {
        this.shopDetailBean = shopDetailBean;
    }

    public UserBean getUserBean() {
        return userBean;
    }

    public Activity getActivity() {
        return mActivity;
    }

    public void setActivity(Activity activity) {
        this.mActivity = activity;
    }

    public void setSdkCallBack(YJAPI.SDKCallBack sdkCallBack) {
        this.sdkCallBack = sdkCallBack;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getChannelUserData() {
        // A null value is returned as an empty string.
        return channelUserData == null ? "" : channelUserData;
    }

    public void setChannelUserData(String channelUserData) {
        this.channelUserData = channelUserData;
    }

    public String getPayUrl() {
        String payUrl = getPackageDetailBean().getDomain()
                .getPay();
        // A null or empty pay URL in the config gives the built-in default; for example, a pay
        // value of "" returns HostConstants.defaultPayUrl.
        if (payUrl == null || "".equals(payUrl))
            return HostConstants.defaultPayUrl;
        return payUrl;

    }

    public String getCstUrl() {
        String csturl = getPackageDetailBean().getCsturl();
        if (csturl == null || "".equals(csturl))
            return HostConstants.defaultCstUrl;
        return csturl;
    }

    public String getPromotionId() {
        // Null becomes "", so callers always get a non-null id.
        return (promotionId != null && promotionId.length() > 0) ? promotionId : "";
    }

    public void setPromotionId(String promotionId) {
        this.promotionId = promotionId;
    }

    public String getReferrerParams() {
        return (referrerParams != null && referrerParams.length() > 0) ? referrerParams : "";
    }

    public void setReferrerParams(String referrerParams) {
        this.referrerParams = referrerParams;
    }

    public String getRegistrationId() {
        return registrationId;
    }

    public void setRegistrationId(String registrationId) {
        this.registrationId = registrationId;
    }

    public String getReportUrl() {
        String reportUrl = getPackageDetailBean().getDomain()
                .getReport();
        if (reportUrl == null || "".equals(reportUrl))
            return HostConstants.defaultReportUrl;
        return reportUrl;
    }

    public String getSDKUrl() {
        String sdkUrl = getPackageDetailBean().getDomain()
                .getSdk();
        if (sdkUrl == null || "".equals(sdkUrl))
            return HostConstants.defaultSdkUrl;
        return sdkUrl;
    }

    public String getSha1() {
        // Worked out once from mActivity; later calls return the cached value even if the activity
        // has changed.
        if (sha1 == null) {
            DeviceIdManager.getInstance();
            sha1 = DeviceIdManager.getSha1(mActivity);
        }
        return sha1;
    }

    public void showFloat() {
        // Does nothing until an activity has been set.
        if (mActivity != null)
            showFloat(mActivity);
    }

    public void hideFloat() {
        if (floatLogoMenu != null) floatLogoMenu.hide();
    }

    public void openUsercenter() {
        if (floatLogoMenu != null) {
            floatLogoMenu.openUserCenter();
        }
    }

    public void showProgress(Activity activity) {
        // A failure to create or show the dialog is printed and swallowed.
        try {
            if (custProgressDialog == null || custProgressDialog.hostContext != activity) {
                // Created with the activity that shows it; another activity gets a new one.
                custProgressDialog = new LoadingDialog(activity, ResourceHelper.getInstance().getStyleId("yj_LoginDialog"));
            }
            custProgressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dismissProgress() {

        // Only a dialog that is showing is dismissed; the instance is kept for reuse by
        // showProgress.
        if (custProgressDialog != null && custProgressDialog.isShowing()) {
            custProgressDialog.dismiss();
        }
    }

    public void showRedDots() {
        // Posted to the UI thread; mActivity must be set by the time it runs. A build whose
        // channel shows no float menu has no dot to show.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (floatLogoMenu != null) floatLogoMenu.showRedDot();
            }
        });
    }

    public void showRedEnvelope() {
        // A non-empty list opens the special-offer mall; an empty one only shows the red dot.
        if (!redEnvelopeList.isEmpty()) {
            Intent intent = new Intent(mActivity, SpecialOfferMallActivity.class);
            // Template example: landscape or undefined orientation gives 1, portrait gives 2, and
            // any other value keeps the default of 1.
            int template = 1;
            int screenOrientation = mActivity.getResources().getConfiguration().orientation;
            if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE
                    || screenOrientation == Configuration.ORIENTATION_UNDEFINED) {
                template = 1;
            } else if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
                template = 2;
            }
            intent.putExtra("template", template);
            mActivity.startActivity(intent);
        } else {
            showRedDots();
        }
    }

    public void setRedEnvelopeList(RedEnvelopeBean mRedEnvelopeBean) {
        // getPops must not be null. If it adds nothing and the list was empty, showRedEnvelope
        // falls through to the red dot.
        this.redEnvelopeList.addAll(mRedEnvelopeBean.getPops());
        showRedEnvelope();
    }

    public void hideRegType() {
        // Each flag is set only when its field matches the exact word. For example, a web value of
        // "web" hides email registration, while "Web" or null leaves the flag as it was.
        if ("web".equals(getPackageDetailBean().getHide_reg_type().getWeb())) {
            isHideAccountRegistration = true;
        }
        if ("rapid".equals(getPackageDetailBean().getHide_reg_type().getRapid())) {
            isHidePhoneSupplierRegistration = true;
        }
        if ("mobile".equals(getPackageDetailBean().getHide_reg_type().getMobile())) {
            isHidePhoneLogin = true;
        }
        if ("account".equals(getPackageDetailBean().getHide_reg_type().getAccount())) {
            isHideAccountLogin = true;
        }
        if ("wechat".equals(getPackageDetailBean().getHide_reg_type().getWechat())) {
            isHideWXLogin = true;
        }
    }

    /**
     * 获取媒体是否通过SDK上报
     *
     * @param type - 回传域名类型
     *             微信：wechat 百度：baidu 广点通：gdt 今日头条：jrtt 快手：ks UC：uc
     * @return isInitMediaSDK
     */
    public boolean isInitMediaSDK(String type) {
        // A null type throws NullPointerException here. An unknown type, or a missing media
        // config, gives false.
        isInitMediaSDK = false;
        // Each known type returns true only when that media's config exists and its reporttype is
        // exactly "sdk". For example, "gdt" with reporttype "api" gives false.
        switch (type) {
            case "baidu":
                if (getPackageDetailBean().getBaiDu() != null) {
                    isInitMediaSDK = "sdk".equals(getPackageDetailBean().getBaiDu().getReporttype());
                }
                break;
            case "gdt":
                if (getPackageDetailBean().getGDT() != null) {
                    isInitMediaSDK = "sdk".equals(getPackageDetailBean().getGDT().getReporttype());
                }
                break;
            case "jrtt":
                if (getPackageDetailBean().getJRTT() != null) {
                    isInitMediaSDK = "sdk".equals(getPackageDetailBean().getJRTT().getReporttype());
                }
                break;
            case "ks":
                if (getPackageDetailBean().getKS() != null) {
                    isInitMediaSDK = "sdk".equals(getPackageDetailBean().getKS().getReporttype());
                }
                break;
            case "wechat":
                if (getPackageDetailBean().getWechat() != null) {
                    isInitMediaSDK = "sdk".equals(getPackageDetailBean().getWechat().getReporttype());
                }
                break;
            case "uc":
                if (getPackageDetailBean().getUC() != null) {
                    isInitMediaSDK = "sdk".equals(getPackageDetailBean().getUC().getReporttype());
                }
                break;
        }
        return isInitMediaSDK;
    }

    public YLUserExtraData getYLUserExtraData() {
        if (mYLUserExtraData == null)
            return new YLUserExtraData();
        return mYLUserExtraData;
    }

    public void setYLUserExtraData(YLUserExtraData mYLUserExtraData) {
        this.mYLUserExtraData = mYLUserExtraData;
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Results are forwarded only while a file chooser dialog exists.
        if (mYjCustomDialog != null) {
            mYjCustomDialog.handleActivityResult(activity, requestCode, resultCode, data);
        }
    }

    /**
     * 更新悬浮按钮状态
     * @param isFloatViewStatus boolean
     */
    public void updateRedDotStatus(boolean isFloatViewStatus) {
        this.isFloatViewStatus = isFloatViewStatus;
        // True also shows the red dot; false only records the status.
        if (isFloatViewStatus) {
            showRedDots();
        }
    }

    public void openCustomerService(Context context, int isCustom) {
        Intent intent = new Intent(context, CustomerActivity.class);
        // The orientation comes from mActivity, which must already be set, as YJAPI's value, which
        // CustomerActivity reads.
        intent.putExtra("screen_orientation", mActivity.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT ? YJAPI.SCREEN_ORIENTATION_PORTRAIT : YJAPI.SCREEN_ORIENTATION_LANDSCAPE);
        // The passed context builds the intent, but mActivity starts it.
        mActivity.startActivity(intent);
    }

    public void showFloat(Activity activity) {

        // The menu is built once, with the first activity passed in, and reused for any later
        // activity. The click listener below is replaced on every call.
        if (floatLogoMenu == null) {
            floatLogoMenu = new FloatLogoMenu(activity, activity);
        }

        floatLogoMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pop-up appears only on the first click, while the float status is true and
                // both the download image and URL are non-empty. After that isFirstClickFloatView
                // is false, so later clicks take the else branch.
                if (isFirstClickFloatView && isFloatViewStatus
                        && !(getPackageDetailBean().getFloatingWindow().getDownloadImg().isEmpty())
                        && !(getPackageDetailBean().getFloatingWindow().getDownloadUrl().isEmpty())) {
                    PopFloatView popFloatView = new PopFloatView(mActivity);
                    PopFloatViewBean popFloatViewBean = new PopFloatViewBean();
                    popFloatViewBean.setGameNoticeUrl(getPackageDetailBean().getFloatingWindow().getDownloadImg());
                    popFloatViewBean.setJump_url(getPackageDetailBean().getFloatingWindow().getDownloadUrl());
                    popFloatView.show(popFloatViewBean);
                    // The pop-up is reported through SdkPresenter with an empty GameConfigView, so
                    // no result is handled here.
                    new SdkPresenter().loadLogFloatView(new GameConfigView() {
                    });
                    isFirstClickFloatView = false;
                    floatLogoMenu.closeMenu();
                } else {
                    // Opens the user center, then hides the float button and closes its menu.
                    floatLogoMenu.openUserCenter();
                    floatLogoMenu.hide();
                    floatLogoMenu.closeMenu();
                }
            }
        });

        // Shown after the listener is set, so the first tap already uses it.
        floatLogoMenu.show();
    }
}
