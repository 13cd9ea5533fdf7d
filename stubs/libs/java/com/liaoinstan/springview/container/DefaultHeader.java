// Stand-in for the SpringView library (com.liaoinstan.springview), which no registry serves:
// only the members this app calls.
package com.liaoinstan.springview.container;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The line shown above the content while it is pulled down.
 */
public class DefaultHeader extends TextView {

    public DefaultHeader(Context context) {
        super(context);
        int padding = (int) (15 * context.getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
        setGravity(Gravity.CENTER);
        setText("下拉刷新");
    }
}
