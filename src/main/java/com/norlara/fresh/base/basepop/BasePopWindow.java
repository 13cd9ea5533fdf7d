/*
 * Wraps a PopupWindow for an Activity, inflating a given layout into it and offering chainable
 * setters and show methods. One of the four builder variants must run first. Each creates the
 * PopupWindow the first time, inflates the layout again into mInflate, and sets size, focus, touch
 * flags and a dismiss listener. Only builder() dims the Activity window by lowering its alpha and
 * switching the theme. Every variant's dismiss listener restores alpha to 1, and the two non-NoBg
 * variants also switch the theme back. Most other methods use mPopupWindow directly and fail
 * before a builder call.
 */
package com.norlara.fresh.base.basepop;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.norlara.fresh.R;

public class BasePopWindow {


    /**
     * Each instance has its own PopupWindow, created with its Activity by the first builder call.
     */
    PopupWindow mPopupWindow;
    Activity mActivity;
    /**
     * Each builder call overwrites it, so a subclass must read its views right after its own
     * builder call.
     */
    public View mInflate;
    /**
     * The layout resource id, inflated again by every builder variant.
     */
    int layout;

    public BasePopWindow(Activity mActivity, @LayoutRes int layout) {
        this.mActivity = mActivity;
        this.layout = layout;

    }

    /**
     * Example: calling builder() twice reuses the same PopupWindow but inflates a new view, which
     * replaces the content and any views a subclass looked up earlier.
     */
    public BasePopWindow builder() {
        if (mPopupWindow == null) {
            mPopupWindow = new PopupWindow(mActivity);
        }

        mInflate = LayoutInflater.from(mActivity).inflate(layout, null);
        mPopupWindow.setContentView(mInflate);

        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        mPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);

        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();


        //pop添加一个暗屏蔽层
        mActivity.setTheme(R.style.AppTheme);
        // Window alpha 0.4 makes the whole Activity window 40% opaque while the popup shows; only
        // the dismiss listener below sets it back to 1.
        lp.alpha = 0.4f;
        mActivity.getWindow().setAttributes(lp);

        // A later setOnDismissListener() replaces this listener, and after that, dismissing no
        // longer restores alpha or theme.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
                lp.alpha = 1;
                mActivity.getWindow().setAttributes(lp);
                mActivity.setTheme(R.style.ActivityTheme);
            }
        });

        mPopupWindow.setFocusable(true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        mPopupWindow.setOutsideTouchable(true);

        return this;
    }

    /**
     * Works like builder() but leaves the Activity's alpha and theme untouched when shown. Its
     * dismiss listener still sets alpha to 1 and does not change the theme.
     */
    public BasePopWindow builderNoBg() {
        if (mPopupWindow == null) {
            mPopupWindow = new PopupWindow(mActivity);
        }

        mInflate = LayoutInflater.from(mActivity).inflate(layout, null);

        mPopupWindow.setContentView(mInflate);

        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        mPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);

        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
                lp.alpha = 1;
                mActivity.getWindow().setAttributes(lp);
            }
        });

        mPopupWindow.setFocusable(true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        mPopupWindow.setOutsideTouchable(true);


        return this;
    }

    public BasePopWindow setTouchable(boolean isTouchable) {
        mPopupWindow.setTouchable(isTouchable);
        return this;
    }

    public BasePopWindow setFocusable(boolean isFocusable) {
        mPopupWindow.setFocusable(isFocusable);
        return this;
    }

    public BasePopWindow setOutsideTouchable(boolean isOutsideTouchable) {
        mPopupWindow.setOutsideTouchable(isOutsideTouchable);
        return this;
    }

    /**
     * Takes an explicit width and height, in pixels or as ViewGroup.LayoutParams constants. It
     * does not dim the Activity, but its dismiss listener still resets alpha and theme as
     * builder() does.
     */
    public BasePopWindow builder(int width, int height) {
        if (mPopupWindow == null) {
            mPopupWindow = new PopupWindow(mActivity);
        }

        mInflate = LayoutInflater.from(mActivity).inflate(layout, null);

        mPopupWindow.setContentView(mInflate);

        mPopupWindow.setHeight(height);

        mPopupWindow.setWidth(width);


        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
                lp.alpha = 1;
                mActivity.setTheme(R.style.ActivityTheme);
                mActivity.getWindow().setAttributes(lp);
            }
        });


        mPopupWindow.setFocusable(true);
        mPopupWindow.setTouchable(true);

        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        mPopupWindow.setOutsideTouchable(true);

        return this;
    }

    /**
     * The sized form of builderNoBg(): no dimming, and on dismiss it resets alpha only.
     */
    public BasePopWindow builderNoBg(int width, int height) {

        if (mPopupWindow == null) {
            mPopupWindow = new PopupWindow(mActivity);
        }

        mInflate = LayoutInflater.from(mActivity).inflate(layout, null);

        mPopupWindow.setContentView(mInflate);

        mPopupWindow.setHeight(height);

        mPopupWindow.setWidth(width);

        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
                lp.alpha = 1;
                mActivity.getWindow().setAttributes(lp);
            }
        });

        mPopupWindow.setFocusable(true);
        mPopupWindow.setTouchable(true);

        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));

        mPopupWindow.setOutsideTouchable(true);

        return this;
    }

    public BasePopWindow showAtLocation(View parent, int gravity, int x, int y) {
        // The only show or setter method that checks for a missing PopupWindow; before a builder
        // call it silently does nothing.
        if (mPopupWindow != null) {
            mPopupWindow.showAtLocation(parent, gravity, x, y);
        }
        return this;
    }

    public BasePopWindow showAsDropDown(View view) {
        mPopupWindow.showAsDropDown(view);
        return this;
    }

    public BasePopWindow showAsDropDown(View anchor, int xOff, int yOff) {
        mPopupWindow.showAsDropDown(anchor, xOff, yOff);
        return this;
    }

    public BasePopWindow showAsDropDown(View anchor, int xOff, int yOff, int gravity) {
        mPopupWindow.showAsDropDown(anchor, xOff, yOff, gravity);

        return this;
    }

    public BasePopWindow dismissBasePop() {
        // Skips the dismiss when the popup is not showing, so callers may call this repeatedly.
        if (mPopupWindow != null && mPopupWindow.isShowing())
            mPopupWindow.dismiss();
        return this;
    }

    public BasePopWindow setAnimationStyle(int animStyle) {
        mPopupWindow.setAnimationStyle(animStyle);
        return this;
    }

    /**
     * Replaces the background set by the builder with the color resource R.color.transparent.
     */
    public BasePopWindow setTranslationBg() {
//        设置背景透明
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(mActivity.getResources().getColor(R.color.transparent)));
        return this;
    }

    /**
     * Call this after the builder, since every builder variant installs its own listener. The one
     * given here replaces it, so restoring alpha and theme then falls to the caller.
     */
    public BasePopWindow setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {

        mPopupWindow.setOnDismissListener(onDismissListener);
        return this;
    }

    /**
     * Returns the height last set by a builder, not a measured size. That is
     * ViewGroup.LayoutParams.WRAP_CONTENT (-2) after builder() or builderNoBg(), or the passed
     * height for the sized variants.
     */
    public int getHeight() {
        return mPopupWindow.getHeight();
    }
}
