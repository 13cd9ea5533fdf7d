package com.norlara.fresh;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norlara.fresh.base.App;
import com.norlara.fresh.module.login.UserBean;
import com.norlara.fresh.net.HttpRequest;
import com.norlara.fresh.stubserver.StubServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test under Robolectric against the stub server (one per test class, on the port the
 * manifest's server_url names), with the network calls made at once on the calling thread so that
 * idling the main looper delivers their answers.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static StubServer server;

    @Before
    public void setUpHost() throws Exception {
        if (server == null) {
            server = StubServer.start(8089, Paths.get("stubs/server/data.json"));
        }
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());
        // A new process starts with an empty cart count; Robolectric keeps the app's statics.
        App.mGoodsNum = 0;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.GET_ACCOUNTS, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CALL_PHONE, Manifest.permission.CAMERA);
    }

    @After
    public void tearDownHost() {
        RxJavaHooks.reset();
        Glide.tearDown();
    }

    @AfterClass
    public static void stopServer() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /** Runs steps against the stub server started on its data file with one text replaced. */
    protected static void withData(String text, String replacement, Steps steps) throws Exception {
        Path data = Paths.get("stubs/server/data.json");
        Path edited = Files.createTempFile("data", ".json");
        Files.write(edited, new String(Files.readAllBytes(data), StandardCharsets.UTF_8)
                .replace(text, replacement).getBytes(StandardCharsets.UTF_8));
        server.stop();
        server = StubServer.start(8089, edited);
        try {
            steps.run();
        } finally {
            server.stop();
            server = StubServer.start(8089, data);
            Files.delete(edited);
        }
    }

    protected interface Steps {
        void run() throws Exception;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Idles the main looper until done, waiting for posts from other threads (Glide, OkHttp). */
    protected static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            ((ShadowPausedLooper) Shadow.extract(Looper.getMainLooper())).poll(100);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    protected static <T extends Activity> T launch(Class<T> cls) {
        return launch(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    protected static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return activity;
    }

    /** The next screen the activity started, opened as the system would open it. */
    @SuppressWarnings("unchecked")
    protected static Activity next(Activity from) throws ClassNotFoundException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        return launch((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The one shown view under root whose text is exactly text, for the buttons the layouts give no id. */
    protected static View withText(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (int i = found.size() - 1; i >= 0; i--) {
            if (!text.equals(((TextView) found.get(i)).getText().toString())) {
                found.remove(i);
            }
        }
        if (found.size() != 1) {
            throw new AssertionError(found.size() + " views show " + text);
        }
        return found.get(0);
    }

    protected static void click(View view) {
        view.performClick();
        idle();
    }

    /** Registers a new account through the app's API and the SMS code the server sent, and logs in. */
    protected static String registerAndLogin(String phone) {
        HttpRequest.getInstance().getApi().registerCode(phone).toBlocking().first();
        UserBean user = HttpRequest.getInstance().getApi()
                .register(phone, server.lastSmsCode(phone)).toBlocking().first();
        App.saveUserInfo(user.getData().getPhone(), user.getData().getConsumer_id());
        return App.uid;
    }
}
