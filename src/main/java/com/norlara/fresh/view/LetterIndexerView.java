/*
 * Draws a vertical index of 28 entries and turns a finger's vertical position into the entry under
 * it. onTouchEvent maps y to an index, stores it in mCurrent, calls the down, click and up
 * listeners and invalidates; onDraw reads mCurrent to colour that entry.
 */
package com.norlara.fresh.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.norlara.fresh.R;

/**
 * Vertical index bar: "定位", "热门", then A to Z, each entry one equal slice of the height.
 * Touching down reports onDown then onClick, moving onto another entry reports onClick again,
 * and lifting the finger reports onUp.
 */
public class LetterIndexerView extends View {
    /**
     * The position in this array is the index onTouchEvent computes, so its length sets both the
     * slice height and the touch mapping.
     */
    private static final String[] LETTERS = {"定位", "热门", "A", "B", "C", "D", "E", "F", "G", "H",
            "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    public interface OnLetterClickListener {
        void onClick(String letter);
    }

    public interface OnLetterUpListener {
        void onUp(String letter);
    }

    public interface OnLetterDownListener {
        void onDown(String letter);
    }

    private OnLetterClickListener mClickListener;
    private OnLetterUpListener mUpListener;
    private OnLetterDownListener mDownListener;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mTextColor;
    private int mSelectedColor;
    /**
     * Index of the entry under the finger, -1 when not touched.
     */
    private int mCurrent = -1;

    public LetterIndexerView(Context context) {
        this(context, null);
    }

    public LetterIndexerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextColor = ContextCompat.getColor(context, R.color.letter_index_text);
        mSelectedColor = ContextCompat.getColor(context, R.color.green_base);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11,
                context.getResources().getDisplayMetrics()));
    }

    public void setOnLetterClickeListener(OnLetterClickListener listener) {
        mClickListener = listener;
    }

    public void setOnLetterUpListener(OnLetterUpListener listener) {
        mUpListener = listener;
    }

    public void setOnLetterDownListener(OnLetterDownListener listener) {
        mDownListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With a height of 560px each of the 28 entries gets 20px.
        float itemHeight = (float) getHeight() / LETTERS.length;
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        // Offset from an item's centre to the text baseline.
        float baseline = -(fm.ascent + fm.descent) / 2;
        for (int i = 0; i < LETTERS.length; i++) {
            mPaint.setColor(i == mCurrent ? mSelectedColor : mTextColor);
            // Horizontal centring comes from the CENTER align set in the constructor; vertical
            // centring from adding the baseline offset to the slice centre.
            canvas.drawText(LETTERS[i], getWidth() / 2f, itemHeight * i + itemHeight / 2 + baseline, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // y is scaled to the 28 slices and truncated: y=35 of 560 gives 1.75, so entry 1, 热门.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        // Clamping keeps a finger dragged above or below the view on the first or last entry
        // instead of indexing outside the array.
        index = Math.max(0, Math.min(LETTERS.length - 1, index));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // onDown is called before onClick for the same entry.
                mCurrent = index;
                if (mDownListener != null) {
                    mDownListener.onDown(LETTERS[index]);
                }
                if (mClickListener != null) {
                    mClickListener.onClick(LETTERS[index]);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves within one entry report nothing; only a change of entry calls onClick and
                // redraws.
                if (index != mCurrent) {
                    mCurrent = index;
                    if (mClickListener != null) {
                        mClickListener.onClick(LETTERS[index]);
                    }
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The entry last highlighted is reported; the touch position is used only when
                // mCurrent is already -1.
                String letter = LETTERS[mCurrent < 0 ? index : mCurrent];
                mCurrent = -1;
                if (mUpListener != null) {
                    mUpListener.onUp(letter);
                }
                invalidate();
                break;
        }
        // Returning true for ACTION_DOWN makes the view receive the later MOVE and UP events.
        return true;
    }
}
