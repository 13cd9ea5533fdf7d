// Stand-in for the Banner library (com.youth.banner), which no registry serves: only the members
// this app calls.
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

/**
 * Makes one page view of a Banner and loads an image into it.
 */
public interface ImageLoaderInterface<T extends View> {

    void displayImage(Context context, Object path, T imageView);

    T createImageView(Context context);
}
