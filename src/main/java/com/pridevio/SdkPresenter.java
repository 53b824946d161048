/*
 * Routes each SDK request from the game-facing interfaces to a service object and back. Each
 * public method first stores the view or callback it was given in the matching inherited field
 * (loginView, accountView, gameConfigurationView, payView, logView or privacyUrlView). It then
 * creates the service field for its group as a ServiceImpl if none exists yet, and calls that
 * service with this presenter as the listener. Six service fields cover the pay, login,
 * monitoring, game-data, account and privacy groups. A service is built once and then reused, so
 * the type code it carries comes from whichever method of its group runs first.
 */
package com.pridevio;

import com.fenmevel.core.YLPayParams;
import com.fenmevel.core.YLUserExtraData;
import com.fenmevel.core.model.PayBean;
import com.pridevio.sdk.XJMonitoringParams;
import com.pridevio.sdk.base.BasePresenterImpl;

import java.util.HashMap;

/**
 * Implementing every request interface lets one object serve all calls; it passes itself to each
 * service, so replies from all six services come back here.
 */
public class SdkPresenter extends BasePresenterImpl implements RoleEventListener, MonitoringListener, LoginRequestListener, PrivacyListener, GameDataListener, PayRequester {

    /**
     * Type codes given to ServiceImpl when a service is first built; BaseModel picks its base URL
     * by them. They are instance fields, not static, so they can only be read through a presenter.
     */
    public final int TYPE_DEFAULT = 0;
    public final int TYPE_SDK = 1;
    public final int TYPE_PAY = 2;
    public final int TYPE_LOG = 3;

    /**
     * Each service field is typed by an interface but holds a ServiceImpl, the only class assigned
     * to any of them; each stays null until the first request in its group.
     */
    public PermissionHelper payService;
    /**
     * Built with TYPE_SDK by every login and register method, so its type never depends on which
     * of them runs first.
     */
    public ApiRequester loginService;
    public MonitoringSink monitorService;
    public RoleDataReporter gameService;
    /**
     * Every account method builds this with TYPE_SDK too, so it has one type however the calls are
     * ordered.
     */
    public AccountApi accountService;
    /**
     * Only loadPrivacyUrl builds this, so it always gets TYPE_DEFAULT.
     */
    public PrivacyService privacyService;

    @Override
    public void monitorEvent(String eventCode, String tag, HashMap<String, String> customConfig) {
        // monitorService gets TYPE_LOG here and in reportEvent, but TYPE_SDK in
        // reportMonitoring; only the first of these calls counts.
        if (monitorService == null) {
            monitorService = new ServiceImpl(TYPE_LOG);
        }
        // Unlike reportEvent, no view is stored here; customConfig is sent as the fields map with
        // this presenter as the ReportListener.
        monitorService.monitorEvent(eventCode, tag, customConfig, this);
    }

    @Override
    public void loadPkgDetail(GameConfigView configView) {
        // Every game-data method overwrites gameConfigurationView first, so the view from the most
        // recent call is the one held while earlier requests are still pending.
        gameConfigurationView = configView;
        // gameService's type depends on which call runs first: TYPE_DEFAULT here, TYPE_PAY
        // in loadGiftOrderList, TYPE_SDK in loadVIVOActived and loadEventNotice, 4 in
        // loadHeartbeatEvent, TYPE_LOG elsewhere.
        if (gameService == null) {
            gameService = new ServiceImpl(TYPE_DEFAULT);
        }
        // Requests are not queued: each goes straight to the service with no check that an earlier
        // one has finished.
        gameService.loadPkgDetail(this);
    }

    @Override
    public void loginByCode(String mobile, String code, LoginView loginView) {
        // Each login method sets loginView before the call; the service itself gets this
        // presenter, not the view, as its listener.
        this.loginView = loginView;
        if (loginService == null) {
            loginService = new ServiceImpl(TYPE_SDK);
        }
        loginService.loginByCode(mobile, code, this);
    }

    @Override
    public void loginByPhoneNumberOperator(String appId, String token, LoginView loginView) {
        this.loginView = loginView;
        if (loginService == null) {
            loginService = new ServiceImpl(TYPE_SDK);
        }
        loginService.loginByPhoneNumberOperator(appId, token, this);
    }

    @Override
    public void loginByAccount(String account, String password, LoginView loginView) {
        this.loginView = loginView;
        if (loginService == null) {
            loginService = new ServiceImpl(TYPE_SDK);
        }
        loginService.loginByAccount(account, password, this);
    }

    /**
     * Requests the gift order list; DouyinLoginManager.checkRewardTask uses this to poll reward status.
     */
    @Override
    public void loadGiftOrderList(GameConfigView configView) {
        gameConfigurationView = configView;
        if (gameService == null) {
            // TYPE_PAY applies only if no other game-data method has built gameService yet;
            // otherwise this call uses whatever type was chosen before.
            gameService = new ServiceImpl(TYPE_PAY);
        }
        gameService.loadGiftOrderList(this);
    }

    @Override
    public void reportMonitoring(XJMonitoringParams monitoringParams) {
        if (monitorService == null) {
            monitorService = new ServiceImpl(TYPE_SDK);
        }
        monitorService.reportMonitoring(monitoringParams, this);
    }

    @Override
    public void bindMobile(String mobile, String code, String oldMobile, String action, PayListener accountView) {
        // All account calls share accountView; each call replaces the one held before.
        this.accountView = accountView;
        if (accountService == null) {
            accountService = new ServiceImpl(TYPE_SDK);
        }
        // bindMobile makes the same service call as requestChangePhone, with its four arguments in
        // the same order, so the two methods behave alike.
        accountService.requestChangePhone(mobile, code, oldMobile, action, this);
    }

    @Override
    public void loadMediaRegistrationEventReport(GameConfigView configView) {
        gameConfigurationView = configView;
        if (gameService == null) {
            gameService = new ServiceImpl(TYPE_LOG);
        }
        gameService.loadMediaRegistrationEventReport(this);
    }

    @Override
    public void loadRedEnvelope(YLUserExtraData roleData, GameConfigView configView) {
        gameConfigurationView = configView;
        if (gameService == null) {
            gameService = new ServiceImpl(TYPE_LOG);
        }
        gameService.loadRedEnvelope(roleData, this);
    }

    @Override
    public void loadHeartbeatEvent(GameConfigView configView) {
        gameConfigurationView = configView;
        if (gameService == null) {
            // The literal 4 has no named TYPE_ constant; it goes to ServiceImpl unchanged.
            gameService = new ServiceImpl(4);
        }
        gameService.loadHeartbeatEvent(this);
    }

    @Override
    public void reportEvent(HashMap<String, Object> params, LogView logView) {
        // Only reportEvent sets logView; monitorEvent and reportMonitoring leave the earlier value
        // in place.
        this.logView = logView;
        if (monitorService == null) {
            monitorService = new ServiceImpl(TYPE_LOG);
        }
        monitorService.reportEvent(params, this);
    }

    @Override
    public void requestRealName(String realName, String card, PayListener accountView) {
        this.accountView = accountView;
        if (accountService == null) {
            accountService = new ServiceImpl(TYPE_SDK);
        }
        accountService.requestRealName(realName, card, this);
    }

    @Override
    public void reportRoleLog(YLUserExtraData roleData, GameConfigView configView) {
        gameConfigurationView = configView;
        if (gameService == null) {
            gameService = new ServiceImpl(TYPE_LOG);
        }
        gameService.reportRoleLog(roleData, this);
    }

    /**
     * Requests the VIVO activation load; builds gameService with TYPE_SDK if none exists yet.
     */
    @Override
    public void loadVIVOActived(GameConfigView configView) {
        gameConfigurationView = configView;
        if (gameService == null) {
            gameService = new ServiceImpl(TYPE_SDK);
        }
        gameService.loadVIVOActived(this);
    }

    @Override
    public void loadPrivacyUrl(PrivacyUrlView privacyUrlView) {
        this.privacyUrlView = privacyUrlView;
        if (privacyService == null) {
            privacyService = new ServiceImpl(TYPE_DEFAULT);
        }
        privacyService.loadPrivacyUrl(this);
    }

    @Override
    public void accountCancellation(PayListener accountView) {
        this.accountView = accountView;
        if (accountService == null) {
            accountService = new ServiceImpl(TYPE_SDK);
        }
        // accountCancellation carries no request data; the service is called with the presenter
        // alone.
        accountService.accountCancellation(this);
    }

    @Override
    public void getRandomAccount(PayListener accountView) {
        this.accountView = accountView;
        if (accountService == null) {
            accountService = new ServiceImpl(TYPE_SDK);
        }
        // Like accountCancellation, this takes nothing but the view, so the service gets only the
        // presenter.
        accountService.getRandomAccount(this);
    }

    @Override
    public void requestDYToken(String accountId, PayListener accountView) {
        this.accountView = accountView;
        if (accountService == null) {
            accountService = new ServiceImpl(TYPE_SDK);
        }
        accountService.requestDYToken(accountId, this);
    }

    @Override
    public void requestDYBind(String dyAccount, String dyToken, String code, PayListener accountView) {
        this.accountView = accountView;
        if (accountService == null) {
            accountService = new ServiceImpl(TYPE_SDK);
        }
        // dyAccount, dyToken and code are forwarded in the order they arrive.
        accountService.requestDYBind(dyAccount, dyToken, code, this);
    }

    @Override
    public void registerByAccount(String account, String password, LoginView loginView) {
        this.loginView = loginView;
        if (loginService == null) {
            loginService = new ServiceImpl(TYPE_SDK);
        }
        // Registration goes through loginService, sharing its instance and TYPE_SDK type with the
        // login calls.
        loginService.registerByAccount(account, password, this);
    }

    @Override
    public void requestBindPhone(String mobile, String code, PayListener accountView) {
        this.accountView = accountView;
        if (accountService == null) {
            accountService = new ServiceImpl(TYPE_SDK);
        }
        accountService.requestBindPhone(mobile, code, this);
    }

    @Override
    public void loadPopFloatView(YLUserExtraData roleData, GameConfigView configView) {
        gameConfigurationView = configView;
        if (gameService == null) {
            gameService = new ServiceImpl(TYPE_LOG);
        }
        gameService.loadPopFloatView(roleData, this);
    }

    @Override
    public void requestChangePhone(String mobile, String code, String oldMobile, String action, PayListener accountView) {
        this.accountView = accountView;
        if (accountService == null) {
            accountService = new ServiceImpl(TYPE_SDK);
        }
        accountService.requestChangePhone(mobile, code, oldMobile, action, this);
    }

    @Override
    public void requestForgetPassword(String mobile, PayListener accountView) {
        this.accountView = accountView;
        if (accountService == null) {
            accountService = new ServiceImpl(TYPE_SDK);
        }
        accountService.requestForgetPassword(mobile, this);
    }

    @Override
    public void requestDYAuthorize(boolean isLogin, String accountId, PayListener accountView) {
        this.accountView = accountView;
        if (accountService == null) {
            accountService = new ServiceImpl(TYPE_SDK);
        }
        accountService.requestDYAuthorize(isLogin, accountId, this);
    }

    @Override
    public void sendVerificationCode(AccountType accountType, ExtraParams extraParams, String mobile, LoginView loginView) {
        this.loginView = loginView;
        if (loginService == null) {
            loginService = new ServiceImpl(TYPE_SDK);
        }
        // accountType and extraParams reach the service untouched; no method here checks or
        // changes its arguments before forwarding.
        loginService.sendVerificationCode(accountType, extraParams, mobile, this);
    }

    @Override
    public void autoLogin(String account, String password, boolean isEncrypted, LoginView loginView) {
        this.loginView = loginView;
        if (loginService == null) {
            loginService = new ServiceImpl(TYPE_SDK);
        }
        // isEncrypted is forwarded as given; the presenter neither encrypts nor inspects password
        // itself.
        loginService.autoLogin(account, password, isEncrypted, this);
    }

    @Override
    public void loginByWX(String openId, String accessToken, LoginView loginView) {
        this.loginView = loginView;
        if (loginService == null) {
            loginService = new ServiceImpl(TYPE_SDK);
        }
        loginService.loginByWX(openId, accessToken, this);
    }

    @Override
    public void loginByChannel(String channelId, String channelName, String channelData, LoginView loginView) {
        this.loginView = loginView;
        if (loginService == null) {
            loginService = new ServiceImpl(TYPE_SDK);
        }
        loginService.loginByChannel(channelId, channelName, channelData, this);
    }

    @Override
    public void loginByDY(String token, LoginView loginView) {
        this.loginView = loginView;
        if (loginService == null) {
            loginService = new ServiceImpl(TYPE_SDK);
        }
        // Only the token is sent; like the other login methods this reuses loginService once it
        // exists.
        loginService.loginByDY(token, this);
    }

    /**
     * payService is TYPE_PAY when startPay, startPayWithChannel or startPayWithOrder builds
     * it, and TYPE_LOG when startPayBean runs first.
     */
    @Override
    public void startPay(YLPayParams ylPayParams, PayCallback payCallback) {
        // All four pay methods share payView, so starting a second payment before the first
        // replies replaces the callback held for it.
        this.payView = payCallback;
        if (payService == null) {
            payService = new ServiceImpl(TYPE_PAY);
        }
        payService.startPay(ylPayParams, this);
    }

    @Override
    public void startPayBean(PayBean payBean, PayCallback payCallback) {
        this.payView = payCallback;
        if (payService == null) {
            payService = new ServiceImpl(TYPE_LOG);
        }
        payService.startPayBean(payBean, this);
    }

    @Override
    public void startPayWithChannel(YLPayParams ylPayParams, String payEnum, PayCallback payCallback) {
        this.payView = payCallback;
        if (payService == null) {
            payService = new ServiceImpl(TYPE_PAY);
        }
        payService.startPayWithChannel(ylPayParams, payEnum, this);
    }

    @Override
    public void startPayWithOrder(String orderSn, String uid, String token, PayBean bean, PayCallback payCallback) {
        this.payView = payCallback;
        if (payService == null) {
            payService = new ServiceImpl(TYPE_PAY);
        }
        payService.startPayWithOrder(orderSn, uid, token, bean, this);
    }

    @Override
    public void loadLogFloatView(GameConfigView configView) {
        gameConfigurationView = configView;
        if (gameService == null) {
            gameService = new ServiceImpl(TYPE_LOG);
        }
        // Game-data methods that take roleData forward it alongside the presenter; the others,
        // like this one, send only the presenter.
        gameService.loadLogFloatView(this);
    }

    @Override
    public void loadShopDetail(YLUserExtraData roleData, GameConfigView configView) {
        gameConfigurationView = configView;
        if (gameService == null) {
            gameService = new ServiceImpl(TYPE_LOG);
        }
        gameService.loadShopDetail(roleData, this);
    }

    /**
     * position is passed through unchanged with the role data.
     */
    @Override
    public void loadEventNotice(int position, YLUserExtraData roleData, GameConfigView configView) {
        gameConfigurationView = configView;
        if (gameService == null) {
            gameService = new ServiceImpl(TYPE_SDK);
        }
        // loadEventNotice and loadVIVOActived both choose TYPE_SDK, so either one running first
        // gives gameService the same type.
        gameService.loadEventNotice(position, roleData, this);
    }
}
