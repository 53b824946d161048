/*
 * Lets any dialog report a chosen item through one shared callback type.
 */
package com.pridevio;

import android.content.DialogInterface;

/**
 * Choice callback for a dialog; which identifies the chosen item.
 */
public interface DialogChoiceListener {
    void onDialogChoice(DialogInterface dialog, int which);
}
