// Stand-in for the SpringView library (com.liaoinstan.springview), which no registry serves:
// only the members this app calls.
package com.liaoinstan.springview.container;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The line shown below the content while it is pulled up.
 */
public class DefaultFooter extends TextView {

    public DefaultFooter(Context context) {
        super(context);
        int padding = (int) (15 * context.getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
        setGravity(Gravity.CENTER);
        setText("上拉加载");
    }
}
