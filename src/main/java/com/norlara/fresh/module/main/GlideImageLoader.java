package com.norlara.fresh.module.main;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.norlara.fresh.utils.GlideUtils;
import com.youth.banner.loader.ImageLoader;

/**
 * Loads each banner image (an absolute URL string) with Glide.
 */
public class GlideImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Glide.with(context).load((String) path).apply(GlideUtils.bgOptions).into(imageView);
    }
}
