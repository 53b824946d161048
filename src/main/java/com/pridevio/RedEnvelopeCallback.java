/*
 * Receives red-envelope data and stores it on the YLManager singleton through setRedEnvelopeList.
 */
package com.pridevio;

import com.fenmevel.core.YLManager;
import com.pridevio.sdk.bean.RedEnvelopeBean;

public class RedEnvelopeCallback implements RedEnvelopeView {

    private final RedEnvelopeOwner outer;

    public RedEnvelopeCallback(RedEnvelopeOwner outer) {
        this.outer = outer;
    }

    @Override
    public void onRedEnvelope(RedEnvelopeBean redEnvelopeBean) {
        YLManager.getInstance().setRedEnvelopeList(redEnvelopeBean);
    }
}
