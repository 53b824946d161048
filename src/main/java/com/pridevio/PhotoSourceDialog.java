/*
 * Bottom sheet offering camera, gallery and cancel, which reports the choice to a
 * PhotoSourceListener. getLayoutId and initView supply the layout and wire all three text views to
 * onClick. onCreate then pins the window to the bottom at full width, and show plays a slide-up
 * and fade-in on the content. Every option notifies the listener and then dismisses the dialog; a
 * null listener only skips the notification.
 */
package com.pridevio;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * 底部弹出式对话框
 * 显示从相机或相册选择图片的选项
 */
public class PhotoSourceDialog extends com.pridevio.sdk.base.BaseDialog implements View.OnClickListener {

    public TextView cameraOption;
    public TextView galleryOption;
    public TextView cancelOption;

    public PhotoSourceListener listener;

    public PhotoSourceDialog(Context context) {
        super(context, ResourceHelper.getInstance(context).getStyleId("xj_bottomSheet_trans"));
        setDimBehind(false);
    }

    public PhotoSourceDialog(Context context, PhotoSourceListener listener) {
        this(context);
        this.listener = listener;
    }

    @Override
    public int getAnimationStyle() {
        // No animation style is supplied; the entry motion is played by playEnterAnimation from
        // show.
        return 0;
    }

    @Override
    public int getLayoutId() {
        return layoutId("xj_bottom_sheet_dialog");
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        return new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
    }

    @Override
    public void initView(View view) {
        // The ids are looked up by name, so the layout must contain all three, or the
        // setOnClickListener calls below throw NullPointerException.
        cameraOption = view.findViewById(viewId("xj_tv_camera"));
        galleryOption = view.findViewById(viewId("xj_tv_gallery"));
        cancelOption = view.findViewById(viewId("xj_tv_cancel_option"));

        // 设置点击事件
        cameraOption.setOnClickListener(this);
        galleryOption.setOnClickListener(this);
        cancelOption.setOnClickListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupWindow();
    }

    private void setupWindow() {
        // When there is no window, only the cancel settings below are applied.
        Window window = getWindow();
        if (window != null) {
            // 设置窗口位置在底部
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
            setDimAmount(0.5f);
        }

        // 设置对话框属性
        setCanceledOnTouchOutside(true);
        // Tapping outside or pressing back cancels the dialog without going through onClick, so
        // onCancelSelected is not called on that path; only an OnCancelListener set by the caller
        // sees it.
        setCancelable(true);
    }

    /**
     * 播放底部弹出动画
     */
    public final void playEnterAnimation() {
        // The slide starts one full height of the view below its place and ends at rest, e.g. a
        // 400 px tall sheet rises 400 px over 300 ms while alpha goes from 0 to 1 over the same
        // 300 ms.
        View contentView = findViewById(android.R.id.content);
        if (contentView != null) {
            // 从底部滑入动画
            android.view.animation.Animation slideUpAnimation = new android.view.animation.TranslateAnimation(
                    android.view.animation.Animation.RELATIVE_TO_SELF, 0.0f,
                    android.view.animation.Animation.RELATIVE_TO_SELF, 0.0f,
                    android.view.animation.Animation.RELATIVE_TO_SELF, 1.0f,
                    android.view.animation.Animation.RELATIVE_TO_SELF, 0.0f
            );
            slideUpAnimation.setDuration(300);
            slideUpAnimation.setInterpolator(new android.view.animation.DecelerateInterpolator());

            // 淡入动画
            android.view.animation.Animation fadeInAnimation = new android.view.animation.AlphaAnimation(0.0f, 1.0f);
            fadeInAnimation.setDuration(300);

            // 组合动画
            android.view.animation.AnimationSet animationSet = new android.view.animation.AnimationSet(true);
            animationSet.addAnimation(slideUpAnimation);
            animationSet.addAnimation(fadeInAnimation);

            contentView.startAnimation(animationSet);
        }
    }

    @Override
    public void show() {
        super.show();
        // The animation starts after super.show, so the content view it looks up is already there.
        playEnterAnimation();
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity against the fields set in initView; a click from any other
        // view is ignored.
        if (v == cameraOption) {
            if (listener != null) {
                listener.onCameraSelected();
            }
            dismiss();
        } else if (v == galleryOption) {
            if (listener != null) {
                listener.onGallerySelected();
            }
            dismiss();
        } else if (v == cancelOption) {
            if (listener != null) {
                listener.onCancelSelected();
            }
            dismiss();
        }
    }

    /**
     * One of these is called per option tap, just before the dialog dismisses itself.
     */
    public interface PhotoSourceListener {
        void onCameraSelected();
        void onCancelSelected();
        void onGallerySelected();
    }

    /**
     * 设置选项监听器
     */
    public void setOnOptionSelectedListener(PhotoSourceListener listener) {
        // Replaces any listener given to the constructor; the latest one set receives the next
        // tap.
        this.listener = listener;
    }
}
