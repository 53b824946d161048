/*
 * A reusable error dialog, built once in its constructor and refilled by each showMessage call.
 */
package com.pridevio;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.pridevio.sdk.utils.ResourceIdUtil;

/**
 * Tells the player that a payment could not go on, with the server's message.
 */
public class PayErrorDialog extends Dialog {

    public PayErrorDialog(Activity activity) {
        // The layout is set here, so the views that showMessage looks up already exist. The
        // confirm button only dismisses, which leaves the dialog ready to be shown again.
        super(activity, ResourceIdUtil.getResource(activity, "style", "yj_common_custom_dialog"));
        setContentView(ResourceIdUtil.getResource(activity, "layout", "xj_pay_error_layout"));
        findViewById(ResourceIdUtil.getResource(activity, "id", "xj_pay_error_confirm")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * type 1: the order could not be created; any other type: the payment failed.
     */
    public void showMessage(int type, String message) {
        TextView titleView = findViewById(ResourceIdUtil.getResource(getContext(), "id", "xj_pay_error_title"));
        // setText is given a string resource id: type 1 shows the order title, and types such as 0
        // or 2 show the payment title.
        titleView.setText(ResourceIdUtil.getResource(getContext(), "string", type == 1 ? "xj_pay_error_order" : "xj_pay_error_pay"));
        TextView messageView = findViewById(ResourceIdUtil.getResource(getContext(), "id", "xj_pay_error_message"));
        // The message is shown exactly as given; a null message leaves the text empty.
        messageView.setText(message);
        show();
    }
}
