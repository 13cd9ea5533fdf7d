/*
 * Adapts the popup base to the pop_base layout, with two caller-labelled buttons and a cancel
 * button that closes the popup. Each override calls the base method and returns this as
 * BaseLayoutPop, so a chain keeps access to the button setters after calls such as setFocusable().
 * The button setters use the lookups done in a builder variant, so one of those must run first.
 */
package com.norlara.fresh.base.basepop;

import android.app.Activity;
import android.support.annotation.StringRes;
import android.view.View;
import android.widget.Button;

import com.norlara.fresh.R;

public class BaseLayoutPop extends BasePopWindow {
    Button btn_first, btn_second;
    /**
     * Typed as View, since only a click handler is attached to it.
     */
    View btn_cancel;

    public BaseLayoutPop(Activity mActivity) {
        super(mActivity, R.layout.pop_base);
    }

    @Override
    public BaseLayoutPop builder() {
        // super.builder() inflates into mInflate. The lookups must come after it, and
        // they read whatever view it just stored.
        super.builder();
        btn_first = (Button) mInflate.findViewById(R.id.btn_first);
        btn_second = (Button) mInflate.findViewById(R.id.btn_second);
        btn_cancel = mInflate.findViewById(R.id.btn_cancel);
        // Goes through dismissBasePop(), which dismisses only while the popup is showing, so the
        // base dismiss listener restores the window.
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissBasePop();
            }
        });
        return this;
    }

    /**
     * Does the same lookups as builder(), after the base has sized the popup to width and height
     * instead of wrapping its content. Unlike builder(), the base does not dim the activity here.
     */
    @Override
    public BaseLayoutPop builder(int width, int height) {
        super.builder(width, height);
        btn_first = (Button) mInflate.findViewById(R.id.btn_first);
        btn_second = (Button) mInflate.findViewById(R.id.btn_second);
        btn_cancel = mInflate.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissBasePop();
            }
        });
        return this;
    }

    public BaseLayoutPop setFirst(String first) {
        btn_first.setText(first);
        return this;
    }

    /**
     * An int argument selects this overload, and the TextView resolves the text from the string
     * resource id.
     */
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

    /**
     * The listener is attached as it is, so a click closes the popup only if the listener calls
     * dismissBasePop().
     */
    public BaseLayoutPop setFirstListener(final View.OnClickListener listener) {
        btn_first.setOnClickListener(listener);
        return this;
    }

    public BaseLayoutPop setSecondListener(final View.OnClickListener listener) {
        btn_second.setOnClickListener(listener);
        return this;
    }

    /**
     * This override and the ones after it add no behaviour; they only narrow the return type for
     * chaining.
     */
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

    /**
     * In the base, only showAtLocation checks for a missing PopupWindow; the showAsDropDown
     * variants need a builder call first.
     */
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
