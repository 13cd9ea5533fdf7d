/*
 * Specializes the popup base for the pop_base layout. After either builder variant inflates the
 * layout, it looks up the two action buttons and a cancel view that dismisses the popup. The
 * remaining overrides only call the base method and return this typed as BaseLayoutPop, so a chain
 * started here keeps access to the button setters. The button setters depend on a preceding
 * builder call, and the inherited builderNoBg variants do not fill these fields.
 */
package com.norlara.fresh.basepop;

import android.app.Activity;
import android.support.annotation.StringRes;
import android.view.View;
import android.widget.Button;

import com.norlara.fresh.R;

/**
 * 底部pop 确定 取消
 */

public class BaseLayoutPop extends BasePopWindow {

    /**
     * Filled by builder() or builder(int, int) from the current mInflate. A rebuild points them at
     * the newly inflated views.
     */
    View btn_cancel;
    Button btn_first;
    Button btn_second;

    /**
     * @param activity
     * 默认布局 pop_base
     */
    public BaseLayoutPop(Activity activity) {
        super(activity, R.layout.pop_base);
    }

    @Override
    public BaseLayoutPop builder() {
        // super.builder() fills mInflate, so the lookups below must come after it.
        super.builder();
        btn_first = (Button) mInflate.findViewById(R.id.btn_first);
        btn_second = (Button) mInflate.findViewById(R.id.btn_second);
        // The cancel target is looked up as a plain View, so any clickable view with that id
        // works.
        btn_cancel = mInflate.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissBasePop();
            }
        });
        return this;
    }

    @Override
    public BaseLayoutPop builder(int width, int height) {
        // Does the same lookup as builder(), but here the base call sizes the window to the given
        // width and height and does not dim the activity.
        super.builder(width, height);
        btn_first = (Button) mInflate.findViewById(R.id.btn_first);
        btn_second = (Button) mInflate.findViewById(R.id.btn_second);
        btn_cancel = mInflate.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissBasePop();
            }
        });
        return this;
    }

    public BaseLayoutPop setFirst(String first) {
        btn_first.setText(first);
        return this;
    }
    public BaseLayoutPop setFirst(@StringRes int first) {
        btn_first.setText(first);
        return this;
    }
    public BaseLayoutPop setSecond(String second) {
        btn_second.setText(second);
        return this;
    }
    public BaseLayoutPop setSecond(@StringRes int second) {
        btn_second.setText(second);
        return this;
    }
    public BaseLayoutPop setFirstListener(View.OnClickListener listener) {
        // Only the given listener runs on click. Unlike the cancel view, these buttons do not
        // dismiss the popup.
        btn_first.setOnClickListener(listener);
        return this;
    }

    public BaseLayoutPop setSecondListener(View.OnClickListener listener) {
        btn_second.setOnClickListener(listener);
        return this;
    }

    @Override
    public BaseLayoutPop setTouchable(boolean isTouchable) {
        super.setTouchable(isTouchable);
        return this;
    }

    @Override
    public BaseLayoutPop setFocusable(boolean isFocusable) {
        super.setFocusable(isFocusable);
        return this;
    }

    @Override
    public BaseLayoutPop setOutsideTouchable(boolean isOutsideTouchable) {
        super.setOutsideTouchable(isOutsideTouchable);
        return this;
    }

    @Override
    public BaseLayoutPop showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        return this;
    }

    @Override
    public BaseLayoutPop showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
        return this;
    }

    @Override
    public BaseLayoutPop showAsDropDown(View anchor, int xoff, int yoff) {
        super.showAsDropDown(anchor, xoff, yoff);
        return this;
    }

    @Override
    public BaseLayoutPop showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        super.showAsDropDown(anchor, xoff, yoff, gravity);
        return this;
    }

    @Override
    public BaseLayoutPop dismissBasePop() {
        super.dismissBasePop();
        return this;
    }

    @Override
    public BaseLayoutPop setAnimationStyle(int animationStyle) {
        super.setAnimationStyle(animationStyle);
        return this;
    }
}
