/*
 * Funnels the BaseLoginCallback result hooks into two abstract methods. Both success hooks call
 * super, then onResultReady with getAction() and the bean cast to T; onSuccessPost passes true and
 * onSuccessResult passes false. onResponse sends a null bean to onResultReady and a non-null one
 * to onDataReady.
 */
package com.pridevio;

import com.fenmevel.core.model.BaseBean;

public abstract class BaseResultCallback<T extends BaseBean> extends BaseLoginCallback {
    public boolean checkEnabled;


    public BaseResultCallback() {
    }

    public BaseResultCallback(boolean checkEnabled) {
        this.checkEnabled = checkEnabled;
    }

    public abstract void onResultReady(String action, boolean failure, T data);

    public abstract void onDataReady(T data);

    @Override
    public boolean isCheckEnabled() {
        return checkEnabled;
    }

    @Override
    public final void onSuccessPost(BaseBean baseBean) {
        super.onSuccessPost(baseBean);
        onResultReady(
                getAction(),
                true,
                (T) baseBean
        );

    }

    @Override
    public final void onSuccessResult(BaseBean baseBean) {
        super.onSuccessResult(baseBean);
        onResultReady(
                getAction(),
                false,
                (T) baseBean
        );
    }

    @Override
    public final void onResponse(String errorMsg, BaseBean t) {
        if (t == null) {
            // When there is no bean, errorMsg is passed in the action slot, with the flag false
            // and null data.
            onResultReady(errorMsg, false, null);
        } else {
            onDataReady((T) t);
        }
    }
}
