/*
 * Extends BaseOnDetailListener, so an implementer also takes on that listener's methods. Each
 * method takes the result of one request; onSuccessReportLog takes none, so a successful log
 * report carries no data. CurrencyDataBean serves both gift orders and media registration reports,
 * so the method called, not the bean type, tells which request answered.
 */
package com.pridevio;

import com.fenmevel.core.model.PackageDetailBean;
import com.pridevio.sdk.base.BaseOnDetailListener;
import com.pridevio.sdk.bean.CurrencyDataBean;
import com.pridevio.sdk.bean.HeartbeatEventBean;
import com.pridevio.sdk.bean.PopFloatViewBean;
import com.pridevio.sdk.bean.RedEnvelopeBean;
import com.pridevio.sdk.bean.ShopDetailBean;

/**
 * Success callbacks of the game and package requests, one per route.
 */
public interface AccountCallback extends BaseOnDetailListener {

    void onSuccessPackagesDetail(PackageDetailBean bean);

    void onSuccessGiftOrderList(CurrencyDataBean currencyDataBean);

    void onSuccessMediaRegistrationEventReport(CurrencyDataBean currencyDataBean);

    void onSuccessEventNotice(PopFloatViewBean popFloatViewBean);

    void onSuccessHeartbeatEvent(HeartbeatEventBean heartbeatEventBean);

    void onSuccessPopFloatView(PopFloatViewBean popFloatViewBean);

    void onSuccessShopDetail(ShopDetailBean bean);

    void onSuccessRedEnvelope(RedEnvelopeBean bean);

    void onSuccessReportLog();
}
