/*
 * Keeps one shared Spans instance and hands out new text spans for styling: red or green
 * foreground colour from app resources, an absolute text size, and an underline. getSpans builds
 * the instance on first call, and every span method then reads colours or sizes through the stored
 * context.
 */
package com.norlara.fresh.utils;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;

import com.norlara.fresh.R;

public class Spans {
    Context context;
    private static Spans utils;
    public Spans(Context context){
        this.context=context;
    }

    public static Spans getSpans(Context context) {

        if (utils == null) {
            // Stores the application context rather than the caller's, so the long-lived static
            // instance does not hold on to an activity; later calls with other contexts reuse this
            // first one.
            utils = new Spans(context.getApplicationContext());
        }
        return utils;
    }

    public ForegroundColorSpan redFond(){
        ForegroundColorSpan span=new ForegroundColorSpan(ContextCompat.getColor(context,R.color.red_button));
        return span;
    }
    public ForegroundColorSpan greenFond(){
        ForegroundColorSpan span=new ForegroundColorSpan(ContextCompat.getColor(context,R.color.green_base));
        return span;
    }
    public AbsoluteSizeSpan size(float size){
        // The size argument goes through UIUtils.dp2px before the span is built, because
        // AbsoluteSizeSpan created this way takes a pixel size.
        AbsoluteSizeSpan span=new AbsoluteSizeSpan(UIUtils.dp2px(context,size));
        return span;
    }
    public UnderlineSpan underlien(){
        UnderlineSpan span=new UnderlineSpan();
        return span;
    }



}
