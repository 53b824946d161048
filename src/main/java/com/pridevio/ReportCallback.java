/*
 * Four abstract payment callbacks: order fetch, channel order creation and channel order
 * notification receive a PayBean, while the pay result receives a PayResultBean.
 */
package com.pridevio;

import com.fenmevel.core.model.PayBean;
import com.fenmevel.core.model.PayResultBean;
import com.pridevio.sdk.base.BaseOnDetailListener;

public interface ReportCallback extends BaseOnDetailListener {

    void onSuccessGetPayOrder(PayBean orderBean);

    void onSuccessChannelCreateOrder(PayBean payBean);

    void onSuccessChannelOrderNotify(PayBean payBean);

    void onSuccessGetPayResult(PayResultBean payResultBean);
}
