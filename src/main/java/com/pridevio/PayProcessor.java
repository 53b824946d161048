/*
 * Starts payments and follows each order until it completes. pay shows progress, asks SdkPresenter
 * to create the order, then opens PayDialog for it or a PayErrorDialog. startOrderPolling
 * schedules an OrderQueryTask under the trade number, and each run queries the order status. On
 * success the game gets -153, the pending order is dropped, the schedule is cancelled, red
 * envelopes may load, repeated payment reporting may start and the after-pay popup is shown. A
 * non-positive status schedules polling again, and when the schedule calls onFail the game gets
 * -150 and the pending order is removed.
 */
package com.pridevio;

import android.app.Activity;

import com.fenmevel.core.YLManager;
import com.fenmevel.core.YLPayParams;
import com.fenmevel.core.common.Log;
import com.fenmevel.core.model.PayBean;
import com.fenmevel.core.model.PayResultBean;
import com.pridevio.sdk.bean.RedEnvelopeBean;
import com.pridevio.sdk.callback.MethodPasserCallback;
import com.pridevio.sdk.plugins.XJADs;
import com.pridevio.sdk.plugins.XJStatistics;
import com.pridevio.sdk.utils.SharedPreferencesUtil;
import com.pridevio.sdk.utils.ThreadPoolUtil;

import java.util.Random;

public class PayProcessor {
    public Activity activity;

    public PayProcessor(Activity activity) {
        this.activity = activity;
    }
    public void pay(YLPayParams yLPayParams){
        // Progress is dismissed in both callbacks below, after the resulting dialog is opened.
        YLManager.getInstance().showProgress(this.activity);
        SdkPresenter sdkPresenter = new SdkPresenter();
        sdkPresenter.startPay(yLPayParams, new PayCallback() {
            @Override
            public void onPayOrder(PayBean payBean) {
                Log.d("paybean:" + payBean.getOut_trade_no());
                new PayDialog.Builder().setPayBean(payBean).build().launch(PayProcessor.this.activity);
                YLManager.getInstance().dismissProgress();
            }

            @Override
            public void onFailure(String message) {
                PayErrorDialog payErrorDialog = new PayErrorDialog(YLManager.getInstance().getActivity());
                payErrorDialog.showMessage(1, message);
                YLManager.getInstance().dismissProgress();
            }
        });
    }

    public void startOrderPolling(final PayBean payBean) {
        // Keyed by out_trade_no so the success branch can cancel this same schedule by that key.
        ThreadPoolUtil.loopOrderSchedule(payBean.getOut_trade_no(), new OrderQueryTask(this, payBean), new MethodPasserCallback() {
            @Override
            public void onPass() {
            }

            @Override
            public void onFail() {
                // On failure the pending order is also removed, so the next login will not
                // re-check it.
                YLManager.getInstance().sdkCallBack.onPayResult(-150);
                SharedPreferencesUtil.removePendingOrder(YLManager.getInstance().getUserBean().getUid(), payBean.getOut_trade_no());
            }
        });
    }

    /**
     * Inner class holding its processor explicitly; each run creates a fresh presenter.
     */
    public class OrderQueryTask implements Runnable {
        private final PayBean payBean;
        private final PayProcessor processor;

        public OrderQueryTask(PayProcessor processor, PayBean payBean) {
            this.processor = processor;
            this.payBean = payBean;
        }

        @Override
        public void run() {
            SdkPresenter sdkPresenter = new SdkPresenter();
            sdkPresenter.startPayBean(this.payBean, new OrderQueryCallback(this));
        }

        public class OrderQueryCallback implements PayCallback {
            private final OrderQueryTask task;

            public OrderQueryCallback(OrderQueryTask orderQueryTask) {
                this.task = orderQueryTask;
            }

            @Override
            public void onPayResult(PayResultBean payResultBean) {
                // A status above 0 counts as paid; 0 or negative triggers another polling
                // schedule.
                if (payResultBean.getStatus() > 0) {
                    Log.d("订单：《" + this.task.payBean.getOut_trade_no() + "》 支付成功");
                    YLManager.getInstance().sdkCallBack.onPayResult(-153);
                    SharedPreferencesUtil.removePendingOrder(YLManager.getInstance().getUserBean().getUid(), this.task.payBean.getOut_trade_no());
                    // Cancelled only after the result and pending-order cleanup, so no further
                    // queries run for this trade number.
                    ThreadPoolUtil.cancelableLoopOrderSchedule(this.task.payBean.getOut_trade_no());
                    // Red envelopes load only when the user's redpack_popup flag is 1.
                    if (YLManager.getInstance().getUserBean().getRedpack_popup() == 1) {
                        SdkPresenter sdkPresenter = new SdkPresenter();
                        sdkPresenter.loadRedEnvelope(YLManager.getInstance().getYLUserExtraData(), new RedEnvelopeCallback(this));
                    }
                    if (payResultBean.getIs_report() == 1) {
                        PayProcessor.this.reportPayment(this.task.payBean, payResultBean);
                    }

                    PopupManager.getInstance().show(YLManager.getInstance().getPackageDetailBean().getPopup_config().getAfter_pay());

                } else {
                    // Re-registers polling for the same order through the outer processor.
                    this.task.processor.startOrderPolling(this.task.payBean);
                    Log.d("支付查询订单号：" + this.task.payBean.getOut_trade_no() + ",失败");
                }
            }

            /**
             * Stores the loaded red envelopes on YLManager and does nothing else.
             */
            public class RedEnvelopeCallback implements GameConfigView {
                private final OrderQueryCallback callback;

                public RedEnvelopeCallback(OrderQueryCallback orderQueryCallback) {
                    this.callback = orderQueryCallback;
                }

                @Override
                public void onRedEnvelope(RedEnvelopeBean redEnvelopeBean) {
                    YLManager.getInstance().setRedEnvelopeList(redEnvelopeBean);
                }
            }
        }
    }

    /**
     * nextInt(3) yields 0 to 2, so the delay is 1, 3 or 5 with equal chance.
     */
    public final int randomReportDelay() {
        return new int[]{1, 3, 5}[new Random().nextInt(3)];
    }

    /**
     * Reports the payment to both the statistics and ads plugins. The amount is cast to int and
     * floored at 1, so a money of 0 is reported as 1 and any fraction is dropped first.
     * loopPayReport gets the trade number, a random delay and report_times.
     */
    public final void reportPayment(final PayBean payBean, final PayResultBean payResultBean) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // 统计平台支付上报
                XJStatistics.getInstance().pay(payResultBean.getProductname(), payResultBean.getProductid(), String.valueOf(payResultBean.getDtorid()), true, Math.max((int) payResultBean.getMoney(), 1), payBean.getOut_trade_no());
                // 广告平台支付上报
                XJADs.getInstance().onPay(payResultBean.getProductname(), payResultBean.getProductid(), String.valueOf(payResultBean.getDtorid()), true, Math.max((int) payResultBean.getMoney(), 1), payBean.getOut_trade_no());
                // Each run calls reportPayment again, registering another loop with a newly drawn
                // delay.
                reportPayment(payBean, payResultBean);
            }
        };
        ThreadPoolUtil.loopPayReport(payBean.getOut_trade_no(), runnable, randomReportDelay(), payResultBean.getReport_times());
    }
}
