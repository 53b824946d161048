/*
 * Wraps a CallbackHolder as a CurrencyView and keeps it in the public holder field.
 */
package com.fenmevel.core;

import com.pridevio.CurrencyView;

public class CallbackAdapter implements CurrencyView
{
    public final CallbackHolder holder;

    public CallbackAdapter(CallbackHolder holder) {
        this.holder = holder;
    }

}
