/*
 * Drives app startup and the main tabs under Robolectric. The splash screen is launched and idled
 * past its delay, then the activity it hands off to is checked. MainActivity's tabs are clicked
 * while the fragment in R.id.layout_fragment is read back. The first test relies on
 * App.mIsFirstRun being refreshed from App.isFirstRun() between its two splash runs, and the
 * second relies on registerAndLogin running before the cart tab can show ShopCartFragment.
 */
package com.norlara.fresh.module;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.widget.RadioButton;

import com.norlara.fresh.AppTestBase;
import com.norlara.fresh.R;
import com.norlara.fresh.base.App;
import com.norlara.fresh.module.login.LoginActivity;
import com.norlara.fresh.module.main.ClassifyFragment;
import com.norlara.fresh.module.main.HomeFragment;
import com.norlara.fresh.module.main.MineFragment;
import com.norlara.fresh.module.main.ShopCartFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTestBase {

    /**
     * Launches the splash, lets 3500 ms of clock pass, requires the splash to be finishing by
     * then, and returns whatever next reports it started.
     */
    private Activity splashToNext() throws Exception {
        SplashActivity splash = launch(SplashActivity.class);
        idleFor(3500);
        assertTrue(splash.isFinishing());
        return next(splash);
    }

    /** J1: the first run goes through the guide, a later run straight to MainActivity. */
    @Test
    public void firstRunShowsGuideThenMain_laterRunGoesStraightToMain() throws Exception {
        Activity index = splashToNext();
        assertTrue(index instanceof IndexActivity);
        click(index.findViewById(R.id.btn_experience));
        assertTrue(next(index) instanceof MainActivity);

        // The static flag still holds the value read before the guide was passed, so it is read
        // again here; otherwise the second splash would take the first-run path again.
        App.mIsFirstRun = App.isFirstRun();
        assertTrue(splashToNext() instanceof MainActivity);
    }

    /**
     * The fragment currently attached to the main container, which is what each tab click is
     * judged by.
     */
    private Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.layout_fragment);
    }

    /** J2: the four tabs switch; the cart asks for login when logged out; Back asks once more. */
    @Test
    public void tabsSwitchAndCartNeedsLogin() throws Exception {
        MainActivity main = launch(MainActivity.class);
        assertTrue(shown(main) instanceof HomeFragment);
        click(main.findViewById(R.id.rbtn_classify));
        assertTrue(shown(main) instanceof ClassifyFragment);
        click(main.findViewById(R.id.rbtn_my_center));
        assertTrue(shown(main) instanceof MineFragment);

        click(main.findViewById(R.id.rbtn_shopping_cart));
        Activity login = next(main);
        assertTrue(login instanceof LoginActivity);
        // The login screen gets "position" 3 for the cart; 0 is only the default when the extra is
        // absent.
        assertEquals(3, login.getIntent().getIntExtra("position", 0));
        // While logged out, the tap opens login and must not swap the cart fragment in.
        assertFalse(shown(main) instanceof ShopCartFragment);

        registerAndLogin("13700000001");
        // Switches to home first so the cart tap comes from another tab, now with a logged-in
        // user.
        click(main.findViewById(R.id.rbtn_home));
        click(main.findViewById(R.id.rbtn_shopping_cart));
        assertTrue(shown(main) instanceof ShopCartFragment);
        assertTrue(((RadioButton) main.findViewById(R.id.rbtn_shopping_cart)).isChecked());

        // A single Back shows the "press again" toast instead of leaving.
        main.onBackPressed();
        assertEquals("再按一次退出", toast());
    }
}
