/*
 * Payment-failure callback. onFail reports code -150 to the SDK's pay-result callback and records
 * the order's out_trade_no as failed.
 */
package com.pridevio;

import com.fenmevel.core.YLManager;
import com.fenmevel.core.model.PayBean;
import com.pridevio.sdk.callback.MethodPasserCallback;
import com.pridevio.sdk.utils.SharedPreferencesUtil;

/**
 * 充值失败的回调
 *
 */
public class PayFailCallback implements MethodPasserCallback {

    public final ReportListener reportListener;
    /**
     * 充值参数
     */
    public final PayBean payBean;

    public PayFailCallback( ReportListener reportListener, PayBean payBean) {
        this.reportListener = reportListener;
        this.payBean = payBean;
    }

    @Override
    public void onFail() {
        //回调给开发者充值失败的状态码
        YLManager.getInstance().sdkCallBack.onPayResult(-150);
        // The failed order is saved under the uid of whoever is logged in when the failure
        // arrives.
        SharedPreferencesUtil.saveFailedOrder(YLManager.getInstance().getUserBean().getUid(), payBean.getOut_trade_no());
    }
}
