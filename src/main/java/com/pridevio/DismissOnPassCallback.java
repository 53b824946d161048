/*
 * Adapts a pass callback to close a dialog: when onPass fires, it dismisses the dialog held by the
 * given DismissHolder.
 */
package com.pridevio;

import com.pridevio.sdk.callback.MethodPasserCallback;

public class DismissOnPassCallback implements MethodPasserCallback {
    public final DismissHolder owner;

    public DismissOnPassCallback(DismissHolder dismissHolder) {
        this.owner = dismissHolder;
    }

    @Override
    public void onPass() {
        this.owner.dialog.dismiss();
    }
}
