// Stand-in for the BGASwipeBackLayout library (cn.bingoogolapple.swipebacklayout), which no
// registry serves: only the members this app calls.
package cn.bingoogolapple.swipebacklayout;

import android.app.Application;

/**
 * Process-wide entry of the swipe-back helper; this stand-in needs no set-up.
 */
public class BGASwipeBackManager {

    private static final BGASwipeBackManager sInstance = new BGASwipeBackManager();

    private BGASwipeBackManager() {
    }

    public static BGASwipeBackManager getInstance() {
        return sInstance;
    }

    public void init(Application application) {
    }
}
