// Stand-in for the BGASwipeBackLayout library (cn.bingoogolapple.swipebacklayout), which no
// registry serves: only the members this app calls.
package cn.bingoogolapple.swipebacklayout;

import android.app.Activity;

/**
 * Swipe-back helper of one activity. This stand-in tracks no edge swipe, so no swipe is ever in
 * progress; going back finishes the activity.
 */
public class BGASwipeBackHelper {

    private final Activity mActivity;

    public BGASwipeBackHelper(Activity activity, Delegate delegate) {
        mActivity = activity;
    }

    public BGASwipeBackHelper setSwipeBackEnable(boolean swipeBackEnable) {
        return this;
    }

    public BGASwipeBackHelper setIsOnlyTrackingLeftEdge(boolean isOnlyTrackingLeftEdge) {
        return this;
    }

    public BGASwipeBackHelper setIsWeChatStyle(boolean isWeChatStyle) {
        return this;
    }

    public BGASwipeBackHelper setShadowResId(int shadowResId) {
        return this;
    }

    public BGASwipeBackHelper setIsNeedShowShadow(boolean isNeedShowShadow) {
        return this;
    }

    public BGASwipeBackHelper setIsShadowAlphaGradient(boolean isShadowAlphaGradient) {
        return this;
    }

    public BGASwipeBackHelper setSwipeBackThreshold(float threshold) {
        return this;
    }

    public boolean isSliding() {
        return false;
    }

    public void backward() {
        mActivity.finish();
    }

    public void swipeBackward() {
        mActivity.finish();
    }

    public interface Delegate {
        boolean isSupportSwipeBack();

        void onSwipeBackLayoutSlide(float slideOffset);

        void onSwipeBackLayoutCancel();

        void onSwipeBackLayoutExecuted();
    }
}
