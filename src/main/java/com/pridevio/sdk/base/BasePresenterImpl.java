/*
 * Receives the results of service calls through the callback interfaces it implements and passes
 * each one on to a view field. Every success method forwards its bean unchanged to one fixed view,
 * and onFailure picks the view from the model number and passes on only the message. None of the
 * view fields is assigned here, so the field a result is routed to must be set before that result
 * arrives, or the call throws NullPointerException.
 */
package com.pridevio.sdk.base;

import android.content.Context;

import com.fenmevel.core.model.BaseBean;
import com.fenmevel.core.model.PackageDetailBean;
import com.fenmevel.core.model.PayBean;
import com.fenmevel.core.model.PayResultBean;
import com.fenmevel.core.model.RandomAccountBean;
import com.fenmevel.core.model.UserBean;
import com.pridevio.AccountCallback;
import com.pridevio.AccountOperationListener;
import com.pridevio.GameConfigView;
import com.pridevio.LogCallback;
import com.pridevio.LogView;
import com.pridevio.LoginView;
import com.pridevio.PayCallback;
import com.pridevio.PayListener;
import com.pridevio.PermissionRequester;
import com.pridevio.PrivacyUrlView;
import com.pridevio.ReportCallback;
import com.pridevio.ReportListener;
import com.pridevio.ServiceImpl;
import com.pridevio.sdk.bean.CurrencyDataBean;
import com.pridevio.sdk.bean.HeartbeatEventBean;
import com.pridevio.sdk.bean.PopFloatViewBean;
import com.pridevio.sdk.bean.RedEnvelopeBean;
import com.pridevio.sdk.bean.ShopDetailBean;

public class BasePresenterImpl implements
        AccountCallback,
        ReportListener,
        PermissionRequester,
        AccountOperationListener,
        LogCallback,
        ReportCallback {
    /**
     * Held for subclasses; nothing in this class reads it.
     */
    protected Context context;

    //account start
    protected LoginView loginView;// 登录
    /**
     * Only onSuccessDYReportLog uses it.
     */
    protected LogView logView;// 日志上报
    protected PayCallback payView;// 支付
    /**
     * Despite its PayListener type it takes account results such as phone changes, passwords,
     * random accounts, real name and cancellation.
     */
    protected PayListener accountView;// 账号操作
    protected PrivacyUrlView privacyUrlView;// 隐私协议
    /**
     * Takes most configuration results: gift orders, notices, package detail, heartbeat, float
     * view, shop detail, red envelope and log reports.
     */
    protected GameConfigView gameConfigurationView;// 游戏配置上传
    //account end

    @Override
    public void onFailure(int model, int code, String msg) {
        // Only the model is switched on and the code argument is not read; a model matching no
        // case is ignored, so nothing gets a failure callback.
        switch (model) {
            case ServiceImpl.MODEL_PACKAGE:
            case ServiceImpl.MODEL_GAME:
            case 5005:
                gameConfigurationView.onFailure(msg);
                break;
            // Literal codes are grouped by view: 1001, 2002, 2003, 2005 to 2007 and 2009 go to
            // loginView; 1002, 3002 to 3004, 3006 and 3008 to accountView; 4002 and 4003 to
            // payView; 5005 to gameConfigurationView.
            case 1001:
            case 2009:
                loginView.onFailure(msg);
                break;
            case ServiceImpl.MODEL_LOGIN:
            case 2002:
            case 2003:
                loginView.onFailure(msg);
                break;
            case 2005:
            case 2006:
            case 2007:
                loginView.onFailure(msg);
                break;
            case 1002:
            case ServiceImpl.MODEL_ACCOUNT:
            case 3002:
            case 3003:
            case 3004:
                accountView.onFailure(msg);
                break;
            case 3006:
            case 3008:
                accountView.onFailure(msg);
                break;
            // Pay failures, whether from the MODEL_PAY constant or the literals 4002 and 4003,
            // reach payView.onFailure with the message alone.
            case ServiceImpl.MODEL_PAY:
            case 4002:
            case 4003:
                payView.onFailure(msg);
                break;
        }
    }

    /**
     * Each login kind has its own loginView method, so the view can tell which route produced the
     * UserBean.
     */
    @Override
    public void onSuccessDYLogin(UserBean userBean) {
        loginView.onDYLogin(userBean);
    }

    @Override
    public void onSuccessPhoneLogin(UserBean userBean) {
        loginView.onPhoneLogin(userBean);
    }

    @Override
    public void onSuccessWXLogin(UserBean userBean) {
        loginView.onWXLogin(userBean);
    }

    @Override
    public void onSuccessChannelLogin(UserBean userBean) {
        loginView.onChannelLogin(userBean);
    }


    @Override
    public void onSuccessAutoLogin(UserBean userBean) {
        loginView.onAutoLogin(userBean);
    }

    @Override
    public void onSuccessPhoneNumberOperatorLogin(UserBean userBean) {
        loginView.onPhoneNumberOperatorLogin(userBean);
    }

    @Override
    public void onSuccessAccountLogin(UserBean userBean) {
        loginView.onAccountLogin(userBean);
    }

    @Override
    public void onSuccessAccountRegister(UserBean userBean) {
        loginView.onAccountRegister(userBean);
    }

    /**
     * Verification hands over a BaseBean rather than a UserBean.
     */
    @Override
    public void onSuccessVerification(BaseBean baseBean) {
        loginView.onVerification(baseBean);
    }




    /**
     * All four payment results go to payView, each to its own method.
     */
    @Override
    public void onSuccessChannelOrderNotify(PayBean payBean) {
        payView.onChannelOrderNotify(payBean);
    }

    @Override
    public void onSuccessChannelCreateOrder(PayBean payBean) {
        payView.onChannelCreateOrder(payBean);
    }

    @Override
    public void onSuccessGetPayResult(PayResultBean resultBean) {
        payView.onPayResult(resultBean);
    }

    @Override
    public void onSuccessGetPayOrder(PayBean payBean) {
        payView.onPayOrder(payBean);
    }


    @Override
    public void onSuccessChangePhone(UserBean userBean) {
        accountView.onChangePhone(userBean);
    }

    @Override
    public void onSuccessBindPhone(UserBean userBean) {
        accountView.onBindPhone(userBean);
    }

    @Override
    public void onSuccessResetPassword(BaseBean baseBean) {
        accountView.onResetPassword(baseBean);
    }

    @Override
    public void onSuccessForgetPassword(BaseBean baseBean){
        accountView.onForgetPassword(baseBean);
    }


    @Override
    public void onSuccessGiftOrderList(CurrencyDataBean currencyDataBean) {
        gameConfigurationView.onGiftOrderList(currencyDataBean);
    }

    @Override
    public void onSuccessMediaRegistrationEventReport(CurrencyDataBean currencyDataBean) {
        gameConfigurationView.onMediaRegistrationEventReport(currencyDataBean);
    }

    @Override
    public void onSuccessEventNotice(PopFloatViewBean popFloatViewBean) {
        gameConfigurationView.onEventNotice(popFloatViewBean);
    }

    @Override
    public void onSuccessPackagesDetail(PackageDetailBean bean) {
        gameConfigurationView.onPackagesDetail(bean);
    }

    @Override
    public void onSuccessHeartbeatEvent(HeartbeatEventBean heartbeatEventBean) {
        gameConfigurationView.onHeartbeatEvent(heartbeatEventBean);
    }


    /**
     * The only route to privacyUrlView.
     */
    @Override
    public void onSuccessPrivacyUrl(PackageDetailBean bean) {
        privacyUrlView.onPrivacyUrl(bean);
    }

    /**
     * These results go to accountView, not loginView, even though they carry a UserBean.
     */
    @Override
    public void onSuccessDyAuthorize(UserBean bean) {
        accountView.onDYAuthorize(bean);
    }

    @Override
    public void onSuccessRandomAccount(RandomAccountBean randomAccountBean) {
        accountView.onRandomAccount(randomAccountBean);
    }

    @Override
    public void onSuccessDyBind(UserBean bean) {
        accountView.onDYBind(bean);
    }

    @Override
    public void onSuccessGetDyToken(UserBean bean) {
        accountView.onDYToken(bean);
    }


    @Override
    public void onSuccessRealName(HeartbeatEventBean heartbeatEventBean) {
        accountView.onRealName(heartbeatEventBean);
    }

    @Override
    public void onSuccessDYReportLog(CurrencyDataBean currencyDataBean) {
        logView.onDYReportLog(currencyDataBean);
    }

    @Override
    public void onSuccessPopFloatView(PopFloatViewBean popFloatViewBean) {
        gameConfigurationView.onPopFloatView(popFloatViewBean);
    }

    @Override
    public void onSuccessShopDetail(ShopDetailBean bean) {
        gameConfigurationView.onShopDetail(bean);
    }

    @Override
    public void onSuccessRedEnvelope(RedEnvelopeBean bean) {
        gameConfigurationView.onRedEnvelope(bean);
    }

    /**
     * Takes no arguments and forwards none.
     */
    @Override
    public void onSuccessReportLog() {
        gameConfigurationView.onReportLog();
    }

    @Override
    public void onSuccessAccountCancellation() {
        accountView.onAccountCancellation();
    }
}
