/*
 * Callback with one method, given the clicked dialog and the which value of the click.
 */
package com.pridevio;

import android.content.DialogInterface;

public interface DialogClickListener {

    void onDialogClick(DialogInterface dialog, int which);
}
