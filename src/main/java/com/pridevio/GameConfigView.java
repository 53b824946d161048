/*
 * Every method has an empty default, so any result the implementation does not override is ignored
 * without notice, failures included. onFailure receives a message string; the other methods
 * receive the parsed bean of their request, and onReportLog receives nothing.
 */
package com.pridevio;

import com.fenmevel.core.model.PackageDetailBean;
import com.pridevio.sdk.bean.CurrencyDataBean;
import com.pridevio.sdk.bean.HeartbeatEventBean;
import com.pridevio.sdk.bean.PopFloatViewBean;
import com.pridevio.sdk.bean.RedEnvelopeBean;
import com.pridevio.sdk.bean.ShopDetailBean;

/**
 * View of the game and package requests; a caller overrides only the result it waits for.
 */
public interface GameConfigView {

    default void onFailure(String msg) {
    }

    default void onPackagesDetail(PackageDetailBean bean) {
    }

    default void onGiftOrderList(CurrencyDataBean bean) {
    }

    default void onMediaRegistrationEventReport(CurrencyDataBean bean) {
    }

    default void onEventNotice(PopFloatViewBean bean) {
    }

    default void onHeartbeatEvent(HeartbeatEventBean bean) {
    }

    default void onPopFloatView(PopFloatViewBean bean) {
    }

    default void onShopDetail(ShopDetailBean bean) {
    }

    default void onRedEnvelope(RedEnvelopeBean bean) {
    }

    default void onReportLog() {
    }
}
