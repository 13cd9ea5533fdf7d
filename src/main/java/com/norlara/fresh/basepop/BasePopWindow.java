/*
 * Wraps one PopupWindow per instance so that callers can inflate a layout, configure it and show
 * it through chained calls. Every builder variant reuses the existing PopupWindow, inflates the
 * layout anew into mInflate, and makes the window focusable, touchable and outside-touchable.
 * builder() also fades the activity window to alpha 0.4 and switches its theme, and its dismiss
 * listener restores alpha 1 and the other theme. The other variants leave the window alone but
 * still reset alpha on dismiss. Most methods, apart from showAtLocation and dismissBasePop, use
 * mPopupWindow directly and need a builder call first.
 */
package com.norlara.fresh.basepop;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.norlara.fresh.R;

/**
 * 基础布局，灰色背景
 */
public class BasePopWindow {
    /**
     * One PopupWindow per instance, created with its activity by the first build; later builds
     * only swap its content.
     */
    PopupWindow mPopupWindow;
    /**
     * Holds the layout from the most recent build, which subclasses read right after calling a
     * builder.
     */
    public View mInflate;
    Activity mActivity;
    /**
     * The layout resource that every builder call inflates.
     */
    int layout ;


    public BasePopWindow(Activity activity, @LayoutRes int layoutId){
        this.mActivity = activity;
        this.layout = layoutId;
    }

    public BasePopWindow builder() {
        if (mPopupWindow == null) {
            mPopupWindow = new PopupWindow(mActivity);
        }
        // A fresh view is inflated each time, so references taken from an earlier mInflate no
        // longer belong to the window.
        mInflate = LayoutInflater.from(mActivity).inflate(layout, null);
        mPopupWindow.setContentView(mInflate);
        mPopupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        // The alpha change applies to the whole activity window, which is what greys everything
        // behind the popup.
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        //修改界面主题
        mActivity.setTheme(R.style.AppTheme);
        lp.alpha = 0.4f;
        mActivity.getWindow().setAttributes(lp);
        // Runs on dismiss to return the activity window to full opacity. A listener set later
        // through setOnDismissListener replaces this one.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = mActivity.getWindow()
                        .getAttributes();
                lp.alpha = 1f;
                mActivity.getWindow().setAttributes(lp);
                mActivity.setTheme(R.style.ActivityTheme);
            }
        });
        mPopupWindow.setFocusable(true);
        mPopupWindow.setTouchable(true);
        // A fully transparent ColorDrawable adds no colour of its own, and having a background set
        // lets setOutsideTouchable(true) close the popup on outside touches on older platform
        // versions.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        mPopupWindow.setOutsideTouchable(true);
        return this;
    }

    /**
     * 背景不变灰色
     */
    public BasePopWindow builderNoBg() {
        // Same setup as builder() but without dimming or a theme change. The dismiss listener
        // still forces alpha back to 1.
        if (mPopupWindow == null) {
            mPopupWindow = new PopupWindow(mActivity);
        }
        mInflate = LayoutInflater.from(mActivity).inflate(layout, null);
        mPopupWindow.setContentView(mInflate);
        mPopupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = mActivity.getWindow()
                        .getAttributes();
                lp.alpha = 1f;
                mActivity.getWindow().setAttributes(lp);
            }
        });
        mPopupWindow.setFocusable(true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        mPopupWindow.setOutsideTouchable(true);
        return this;
    }

    public BasePopWindow setTouchable(boolean isTouchable){
        mPopupWindow.setTouchable(isTouchable);
        return this;
    }
    public BasePopWindow setFocusable(boolean isFocusable){
        mPopupWindow.setFocusable(isFocusable);
        return this;
    }
    public BasePopWindow setOutsideTouchable(boolean isOutsideTouchable){
        mPopupWindow.setOutsideTouchable(isOutsideTouchable);
        return this;
    }

    /**
     * Sizes the window to the given values, which may be pixel sizes or the
     * WRAP_CONTENT/MATCH_PARENT constants. It does not dim the activity, yet its dismiss listener
     * still restores alpha and sets ActivityTheme.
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
                WindowManager.LayoutParams lp = mActivity.getWindow()
                        .getAttributes();
                lp.alpha = 1f;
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
     * 背景不变灰色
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
                WindowManager.LayoutParams lp = mActivity.getWindow()
                        .getAttributes();
                lp.alpha = 1f;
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
        // Unlike most other methods here, this one does nothing when no builder has run.
        if(mPopupWindow != null){
            mPopupWindow.showAtLocation(parent, gravity, x, y);
        }
        return this;
    }

    public BasePopWindow showAsDropDown(View anchor) {
        //显示在具体的某一个控件的下方
        mPopupWindow.showAsDropDown(anchor);
        return this;
    }

    public BasePopWindow showAsDropDown(View anchor, int xoff, int yoff) {
        //显示在具体的某一个控件的下方
        mPopupWindow.showAsDropDown(anchor, xoff, yoff);
        return this;
    }

    public BasePopWindow showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        //显示在具体的某一个控件的下方
        mPopupWindow.showAsDropDown(anchor, xoff, yoff, gravity);
        return this;
    }

    public BasePopWindow dismissBasePop() {
        if(mPopupWindow != null){
            // Does nothing before a builder has run or once the popup has already closed.
            if(mPopupWindow.isShowing()){
                mPopupWindow.dismiss();
            }
        }
        return this;
    }

    public BasePopWindow setAnimationStyle(int animationStyle) {
        mPopupWindow.setAnimationStyle(animationStyle);
        return this;
    }

    public BasePopWindow setTranslationBg(){
        // Replaces the builders' transparent ColorDrawable with one made from the transparent
        // colour resource.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(mActivity.getResources().getColor(R.color.transparent)));
        return this;
    }

    public BasePopWindow setOnDismissListener(PopupWindow.OnDismissListener listener){
        // Replaces the builder's dismiss listener, so the alpha and theme restore no longer runs
        // unless the new listener does it.
        mPopupWindow.setOnDismissListener(listener);
        return this;
    }

    public int getHeight() {
        // Returns the height that was set, not a measured one. After builder() this is
        // WRAP_CONTENT, which is -2, while after builder(w, h) it is h.
        return mPopupWindow.getHeight();
    }
}
