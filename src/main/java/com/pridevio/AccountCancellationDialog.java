/*
 * Account-cancellation dialog. Its confirm button raises a second yes/no AlertDialog, and only the
 * yes button there sends the cancellation through SdkPresenter, with this dialog as the listener.
 * On success, onAccountCancellation shows a toast and logs out. show() is ignored while canShow is
 * false.
 */
package com.pridevio;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.fenmevel.core.YJAPI;
import com.fenmevel.core.YLManager;
import com.pridevio.sdk.base.BaseDialog;
import com.pridevio.sdk.utils.ResourceIdUtil;

/**
 * 注销
 */
public class AccountCancellationDialog extends BaseDialog implements View.OnClickListener, PayListener{

    public TextView cancelView, confirmView;

    public Context context;

    /**
     * Checked by show(); setting it to false makes later show() calls do nothing.
     */
    public boolean canShow = true;



    public AccountCancellationDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;

    }
    private void initViews(){
        cancelView = findViewById(ResourceIdUtil.getResource(context,"id","tv_account_cancel_cancellation"));
        confirmView = findViewById(ResourceIdUtil.getResource(context,"id","tv_account_confirm_cancellation"));

        cancelView.setOnClickListener(this);
        confirmView.setOnClickListener(this);

    }

    /**
     * Success callback for the request sent from the confirmation; logout goes through YJAPI with
     * YLManager's activity, not this dialog's context.
     */
    @Override
    public void onAccountCancellation() {
        Toast.makeText(context, "注销成功",Toast.LENGTH_SHORT).show();
        YJAPI.getInstance().logout(YLManager.getInstance().getActivity());
    }
    @Override
    public void onClick(View view) {
        if (view == cancelView) {
            dismiss();
        }

        if (view == confirmView){
            // The confirmation is its own window on YLManager's activity, so the dismiss() after
            // builder.show() closes only this dialog and leaves the confirmation on screen.
            android.app.AlertDialog.Builder builder = new AlertDialog.Builder(YLManager.getInstance().getActivity());
            builder.setTitle("温馨提示");//标题
            builder.setMessage("是否确认要注销该账号？" );//内容
            builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                //点击确认之后的回调
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();//移除这个对话框
                    // A new SdkPresenter is used for each request, and this dialog is passed as
                    // the listener that receives onAccountCancellation.
                    new SdkPresenter().accountCancellation(AccountCancellationDialog.this);
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    dialog.dismiss();
                }
            });
            builder.show();
            dismiss();

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because findViewById searches only the content
        // already set; otherwise both views are null and wiring their listeners throws.
        setContentView(ResourceIdUtil.getResource(context,"layout","xj_account_cancellation_layout"));
        setCancelable(true);
        initViews();
    }

    @Override
    public void show() {
        if(canShow){
            super.show();
        }
    }


}
