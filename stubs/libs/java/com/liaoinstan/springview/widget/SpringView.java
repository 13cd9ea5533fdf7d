// Stand-in for the SpringView library (com.liaoinstan.springview), which no registry serves:
// only the members this app calls.
package com.liaoinstan.springview.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;

/**
 * Pull-to-refresh container around one content view (the first child, a RecyclerView). A pull
 * down while the content is at its top calls onRefresh, a pull up while it is at its bottom
 * calls onLoadmore, each once the pull is as long as the header or footer. The content stays
 * moved aside until onFinishFreshAndLoad, and springs back at once for a shorter pull.
 */
public class SpringView extends FrameLayout {

    private static final int MODE_NONE = 0;
    private static final int MODE_REFRESH = 1;
    private static final int MODE_LOAD = 2;

    private View mHeader;
    private View mFooter;
    private OnFreshListener mListener;
    private final int mTouchSlop;
    private float mStartY;
    private int mMode = MODE_NONE;
    /**
     * True from onRefresh/onLoadmore until onFinishFreshAndLoad; no new pull starts meanwhile.
     */
    private boolean mBusy;
    private float mOffset;
    private ValueAnimator mAnimator;

    public SpringView(Context context) {
        this(context, null);
    }

    public SpringView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setHeader(DefaultHeader header) {
        mHeader = replaceIndicator(mHeader, header, Gravity.TOP);
    }

    public void setFooter(DefaultFooter footer) {
        mFooter = replaceIndicator(mFooter, footer, Gravity.BOTTOM);
    }

    private View replaceIndicator(View old, View view, int gravity) {
        if (old != null) {
            removeView(old);
        }
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, gravity));
        return view;
    }

    public void setListener(OnFreshListener listener) {
        mListener = listener;
    }

    public void onFinishFreshAndLoad() {
        mBusy = false;
        mMode = MODE_NONE;
        animateTo(0);
    }

    private View getContent() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mHeader && child != mFooter) {
                return child;
            }
        }
        return null;
    }

    /**
     * Decides, once the finger has moved past the slop, whether this move starts a pull.
     */
    private boolean startDrag(MotionEvent ev) {
        float dy = ev.getY() - mStartY;
        View content = getContent();
        if (mBusy || content == null || Math.abs(dy) <= mTouchSlop) {
            return false;
        }
        if (dy > 0 && mHeader != null && !content.canScrollVertically(-1)) {
            mMode = MODE_REFRESH;
        } else if (dy < 0 && mFooter != null && !content.canScrollVertically(1)) {
            mMode = MODE_LOAD;
        } else {
            return false;
        }
        mStartY = ev.getY();
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mStartY = ev.getY();
                return false;
            case MotionEvent.ACTION_MOVE:
                return mMode == MODE_NONE && startDrag(ev);
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mStartY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (mBusy || (mMode == MODE_NONE && !startDrag(ev))) {
                    break;
                }
                // Half the finger's travel, and never past the start in the other direction.
                float offset = (ev.getY() - mStartY) / 2;
                setOffset(mMode == MODE_REFRESH ? Math.max(0, offset) : Math.min(0, offset));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                release();
                break;
        }
        return true;
    }

    private void release() {
        if (mBusy) {
            return;
        }
        if (mMode == MODE_REFRESH && mOffset >= mHeader.getHeight()) {
            mBusy = true;
            animateTo(mHeader.getHeight());
            if (mListener != null) {
                mListener.onRefresh();
            }
        } else if (mMode == MODE_LOAD && -mOffset >= mFooter.getHeight()) {
            mBusy = true;
            animateTo(-mFooter.getHeight());
            if (mListener != null) {
                mListener.onLoadmore();
            }
        } else {
            mMode = MODE_NONE;
            animateTo(0);
        }
    }

    private void animateTo(float target) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        if (mOffset == target) {
            return;
        }
        mAnimator = ValueAnimator.ofFloat(mOffset, target).setDuration(200);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Float) animation.getAnimatedValue());
            }
        });
        mAnimator.start();
    }

    /**
     * Moves the content by offset, with the header just above it and the footer just below.
     */
    private void setOffset(float offset) {
        mOffset = offset;
        View content = getContent();
        if (content != null) {
            content.setTranslationY(offset);
        }
        if (mHeader != null) {
            mHeader.setTranslationY(offset - mHeader.getHeight());
        }
        if (mFooter != null) {
            mFooter.setTranslationY(offset + mFooter.getHeight());
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Header and footer heights are known from here on: keep them outside the visible area.
        setOffset(mOffset);
    }

    public interface OnFreshListener {
        void onRefresh();

        void onLoadmore();
    }
}
