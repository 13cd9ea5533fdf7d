/*
 * Stand-in for the device: Robolectric hosts the app here. This program starts the stub server,
 * launches the app from its launcher (App, then SplashActivity) the way a device does, lets the
 * clock run while following each screen the app opens, and prints the screen it reached with its
 * visible texts. With "again" it then starts the app a second time, as after a restart of the
 * process (App.onCreate reads the first-run flag anew), and prints that screen too.
 */
package com.norlara.fresh.host;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norlara.fresh.base.App;
import com.norlara.fresh.module.SplashActivity;
import com.norlara.fresh.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStart {
    public static void main(String[] args) {
        // A system property, since Robolectric loads this class again in its own class loader.
        System.setProperty("start.again", String.valueOf(args.length > 0 && "again".equals(args[0])));
        Result result = new JUnitCore().run(AppStart.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start(8089, Paths.get("stubs/server/data.json"));
        try {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                    Manifest.permission.GET_ACCOUNTS, Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CALL_PHONE, Manifest.permission.CAMERA);
            Activity reached = launch();
            if (Boolean.getBoolean("start.again")) {
                reached.finish();
                App.mIsFirstRun = App.isFirstRun();
                launch();
            }
        } finally {
            server.stop();
        }
    }

    /** Starts the launcher activity and follows the screens it opens for five seconds. */
    private Activity launch() throws InterruptedException {
        Activity current = Robolectric.buildActivity(SplashActivity.class).setup().get();
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            Intent next = shadowOf(current).getNextStartedActivity();
            if (next != null) {
                current = Robolectric.buildActivity(activityClass(next), next).setup().get();
            }
        }
        List<String> texts = new ArrayList<>();
        collectTexts(current.getWindow().getDecorView(), texts);
        System.out.println("Screen reached: " + current.getClass().getSimpleName());
        System.out.println("Visible texts: " + texts);
        return current;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void collectTexts(View view, List<String> texts) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
