/*
 * Shares a web link, shown with a title and description, to one platform through the Umeng share
 * SDK, with the outcome reported to the given listener.
 */
package com.norlara.fresh.utils;

import android.app.Activity;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

/**
 * 友盟分享
 */
public class ShareUtils {

    public static void shareWeb(Activity activity, String url, String title, String description,
                                SHARE_MEDIA platform, UMShareListener listener) {
        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setDescription(description);
        new ShareAction(activity).setPlatform(platform).withMedia(web).setCallback(listener).share();
    }
}
