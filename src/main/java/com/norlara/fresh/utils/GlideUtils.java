/*
 * Holds shared Glide RequestOptions, built once in the static initializer, for callers to apply
 * when loading images. The sets differ in crop (center, circle or none) and in which drawable
 * shows while loading and on error.
 */
package com.norlara.fresh.utils;

import com.bumptech.glide.request.RequestOptions;
import com.norlara.fresh.R;

public class GlideUtils {
    /**
     * Public and not final, so any caller can replace these instances for every other user.
     */
    public static RequestOptions baseOptions;
    public static RequestOptions roundOptions;

    public static RequestOptions roundOptionHead;
    public static RequestOptions bgOptions;
    public static RequestOptions bgOptionsLength;

    static {
        baseOptions = new RequestOptions()
                .centerCrop()
                .placeholder(R.mipmap.ic_launcher)
                .error(R.mipmap.ic_launcher);

        roundOptions = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.bg_placeholder)
                .error(R.drawable.bg_placeholder);

        // Only an error drawable is set for this circle-cropped set; no placeholder is given while
        // loading.
        roundOptionHead = new RequestOptions()
                .circleCrop()
                .error(R.drawable.bg_header_default);

        bgOptions = new RequestOptions()
                .placeholder(R.drawable.bg_placeholder)
                .error(R.drawable.bg_placeholder);

        bgOptionsLength = new RequestOptions()
                .placeholder(R.drawable.bg_placeholder_length)
                .error(R.drawable.bg_placeholder_length);
    }

}
