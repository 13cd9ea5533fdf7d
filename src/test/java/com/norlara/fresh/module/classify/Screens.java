package com.norlara.fresh.module.classify;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.norlara.fresh.R;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Reads lists and texts off the screens and pulls lists up, as a user's finger would. */
public class Screens {

    /** The data file's first two categories, and the same two the other way round. */
    public static final String FRUIT_THEN_GREENS = "{\"class_id\": 1, \"class_name\": \"新鲜水果\", \"pic\": \"img/class_fruit.png\"},\n"
            + "    {\"class_id\": 2, \"class_name\": \"时令蔬菜\", \"pic\": \"img/class_vegetable.png\"},";
    public static final String GREENS_THEN_FRUIT = "{\"class_id\": 2, \"class_name\": \"时令蔬菜\", \"pic\": \"img/class_vegetable.png\"},\n"
            + "    {\"class_id\": 1, \"class_name\": \"新鲜水果\", \"pic\": \"img/class_fruit.png\"},";

    /** The text of textId in each row the list shows on screen, scrolled back to its top. */
    public static List<String> texts(View root, int listId, int textId) {
        RecyclerView list = (RecyclerView) root.findViewById(listId);
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return out;
    }

    /** How many rows the list holds, shown or not. */
    public static int count(View root, int listId) {
        return ((RecyclerView) root.findViewById(listId)).getAdapter().getItemCount();
    }

    public static View row(View root, int listId, int position) {
        return ((RecyclerView) root.findViewById(listId)).getChildAt(position);
    }

    public static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** The simple name of the screen the activity started last, or null; the start is used up. */
    public static String started(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getShortClassName().replaceFirst(".*\\.", "");
    }

    /** Scrolls the list under root's springView to its end, then pulls it up past the footer. */
    public static void pullUp(View root) {
        View spring = root.findViewById(R.id.springView);
        RecyclerView list = (RecyclerView) spring.findViewById(R.id.recyclerView);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        long t = SystemClock.uptimeMillis();
        float x = spring.getWidth() / 2f, y = spring.getHeight() - 10;
        float[] ys = {y, y - 40, y - 400, y - 400};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            spring.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, actions[i], x, ys[i], 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
