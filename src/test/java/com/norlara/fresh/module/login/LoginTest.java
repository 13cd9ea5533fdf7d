/*
 * Robolectric tests that drive the login and register screens by typing and tapping, then check
 * toasts, field errors, dialogs and which screen opens next. Helpers read views by id on the given
 * activity or on the latest dialog, and the tests also use what AppTestBase provides (launch,
 * next, click, idle, toast, server). getCodeAndFirstTick orders the code reply and the countdown's
 * first tick so the button text can be read at a known point. Every test that starts a countdown
 * cancels that Timer at its end, so the Timer's thread stops ticking.
 */
package com.norlara.fresh.module.login;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.norlara.fresh.AppTestBase;
import com.norlara.fresh.R;
import com.norlara.fresh.base.App;
import com.norlara.fresh.module.MainActivity;
import com.norlara.fresh.module.main.ShopCartFragment;
import com.norlara.fresh.utils.SPUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTestBase {

    /**
     * Taps "get code" without idling, waits until the countdown's timer thread has run its first
     * tick, then idles: the reply comes first, then the tick's text, which shows the count before
     * the tick's own decrement.
     */
    private static Timer getCodeAndFirstTick(Activity a) throws InterruptedException {
        button(a, R.id.get_code_button).performClick();
        assertFalse(button(a, R.id.get_code_button).isEnabled());
        // The Timer field is read from whichever of the two screens was given; any other Activity
        // makes the cast throw ClassCastException.
        Timer timer = a instanceof LoginActivity ? ((LoginActivity) a).mGetIcTimer : ((RegisterActivity) a).mGetIcTimer;
        final CountDownLatch latch = new CountDownLatch(1);
        // A java.util.Timer runs its tasks one at a time on one thread, so when this latch task
        // has run, the tasks due before it (the countdown's first tick) have run as well.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                latch.countDown();
            }
        }, 0);
        // The wait is bounded: if the Timer never runs the task within five seconds, await returns
        // false and the test fails instead of hanging.
        assertTrue(latch.await(5, TimeUnit.SECONDS));
        // The main looper runs the work queued during the wait only now, so both the reply and the
        // tick are handled before the caller reads the button.
        idle();
        return timer;
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static Button button(Activity a, int id) {
        return a.findViewById(id);
    }

    private static String error(Activity a, int id) {
        // getError() is null when no error is set, so calling toString() would throw; use this
        // only where the screen must have set an error.
        return ((EditText) a.findViewById(id)).getError().toString();
    }

    private static String dialogText(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    private static Fragment shown(MainActivity main) {
        // The fragment now held in the layout_fragment container is the tab that is on screen.
        return main.getSupportFragmentManager().findFragmentById(R.id.layout_fragment);
    }

    /** J3: the cart tab's gate, the code the server sent, login, and the cart tab shown. */
    @Test
    public void loginFromCartGate_showsCartTab() throws Exception {
        MainActivity main = launch(MainActivity.class);
        // Tapping the cart tab while logged out opens LoginActivity and does not show the cart.
        click(main.findViewById(R.id.rbtn_shopping_cart));
        LoginActivity login = (LoginActivity) next(main);

        type(login, R.id.phone, "13800000000");
        Timer timer = getCodeAndFirstTick(login);
        assertEquals("验证码已发送", toast());
        // With the first tick done, the login countdown reads 60, so it counts down from 60.
        assertEquals("60", button(login, R.id.get_code_button).getText().toString());
        assertFalse(button(login, R.id.get_code_button).isEnabled());

        // The login button stays disabled until the phone and the code are both in a valid format.
        assertFalse(button(login, R.id.register_button).isEnabled());
        // The code comes from what server recorded for this phone, so the test never has to guess
        // it.
        type(login, R.id.r_code, server.lastSmsCode("13800000000"));
        assertTrue(button(login, R.id.register_button).isEnabled());
        click(button(login, R.id.register_button));

        assertEquals("登录成功", toast());
        // App.uid takes the consumer id the server returned for this phone.
        assertEquals("1", App.uid);
        assertTrue(login.isFinishing());
        // Success finishes the login screen without starting a new one, and the existing
        // MainActivity shows the cart tab.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertTrue(shown(main) instanceof ShopCartFragment);
        timer.cancel();
    }

    /** J4: Mine's gate, go to register, a new phone and its code; logged in on the Mine tab. */
    @Test
    public void registerFromMineGate_logsInOnMineTab() throws Exception {
        MainActivity main = launch(MainActivity.class);
        click(main.findViewById(R.id.rbtn_my_center));
        click(main.findViewById(R.id.img_header));
        LoginActivity login = (LoginActivity) next(main);
        click(login.findViewById(R.id.go_to_register));
        RegisterActivity register = (RegisterActivity) next(login);
        // Going to register finishes LoginActivity, so Back from register does not return to it.
        assertTrue(login.isFinishing());

        type(register, R.id.phone, "13705000001");
        // A plain click is used here: this test needs the reply but never reads the countdown
        // text.
        click(button(register, R.id.get_code_button));
        assertEquals("验证码已发送", toast());
        type(register, R.id.r_code, server.lastSmsCode("13705000001"));
        click(button(register, R.id.register_button));

        assertEquals("注册成功", toast());
        assertTrue(App.isLogin());
        // The registered phone is saved under the "phone" key in SPUtils.
        assertEquals("13705000001", SPUtils.getSPUtils().getString("phone"));
        assertTrue(register.isFinishing());
        assertNull(shadowOf(register).getNextStartedActivity());
        // After registering from Mine's gate, the Mine radio button is the one checked.
        assertTrue(((RadioButton) main.findViewById(R.id.rbtn_my_center)).isChecked());
        register.mGetIcTimer.cancel();
    }

    /** The phone and code formats enable the button; refusals from the screen and the server. */
    @Test
    public void formatChecksAndRefusals() throws Exception {
        LoginActivity login = launch(LoginActivity.class);
        Button loginBtn = button(login, R.id.register_button);
        // Each row holds a phone, a code and whether the button should be enabled. Valid rows use
        // 11 digits starting 13 or 19 with six digits. Invalid rows break one rule each: a second
        // digit of 2, ten digits, a leading 2, a five-digit code, an empty code, or a letter in
        // the code.
        String[][] pairs = {{"13800000000", "123456", "true"}, {"19912345678", "000000", "true"},
                {"12800000000", "123456", "false"}, {"1380000000", "123456", "false"},
                {"23800000000", "123456", "false"}, {"13800000000", "12345", "false"},
                {"13800000000", "", "false"}, {"13800000000", "12a456", "false"}};
        for (String[] p : pairs) {
            type(login, R.id.phone, p[0]);
            type(login, R.id.r_code, p[1]);
            // The message names the pair, so a failure shows which row broke.
            assertEquals(p[0] + "/" + p[1], Boolean.parseBoolean(p[2]), loginBtn.isEnabled());
        }

        // A bad phone asks for no code.
        type(login, R.id.phone, "1380000");
        // A phone that fails the format check gets a field error and sends no request. The button
        // stays enabled, and server has no code recorded for that number.
        click(button(login, R.id.get_code_button));
        assertEquals("手机号码格式不正确", error(login, R.id.phone));
        assertTrue(button(login, R.id.get_code_button).isEnabled());
        assertNull(server.lastSmsCode("1380000"));

        // A wrong code: the server's message on the code field, still logged out.
        type(login, R.id.phone, "13800000000");
        click(button(login, R.id.get_code_button));
        // Picks a code that surely differs from the one sent: "111111" when the sent code is
        // "000000", otherwise "000000".
        type(login, R.id.r_code, server.lastSmsCode("13800000000").equals("000000") ? "111111" : "000000");
        click(loginBtn);
        // The server's refusal appears as an error on the code field.
        assertEquals("验证码错误", error(login, R.id.r_code));
        assertFalse(App.isLogin());
        login.mGetIcTimer.cancel();

        // An unknown phone: the server's message in a dialog that offers registration.
        LoginActivity other = launch(LoginActivity.class);
        type(other, R.id.phone, "13705000009");
        click(button(other, R.id.get_code_button));
        // For a phone the server does not know, asking for a code shows the server's message in a
        // dialog instead of a field error.
        assertEquals("该手机号还没有注册,请先注册", dialogText(R.id.txt_dialog_msg));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_positive));
        // The dialog's positive button opens RegisterActivity.
        assertTrue(next(other) instanceof RegisterActivity);
        other.mGetIcTimer.cancel();

        // Logging in with an unknown phone: the same offer, in the app's own words.
        type(login, R.id.phone, "13705000009");
        type(login, R.id.r_code, "123456");
        click(loginBtn);
        assertEquals("该手机号尚未注册，是否立即注册？", dialogText(R.id.txt_dialog_msg));
        assertEquals("立即注册", dialogText(R.id.btn_dialog_positive));
    }

    /** A refused code request stops the countdown at once; the next one counts from 90. */
    @Test
    public void refusedCodeResetsCountdown_nextStartsAt90() throws Exception {
        RegisterActivity register = launch(RegisterActivity.class);
        Button getCode = button(register, R.id.get_code_button);
        type(register, R.id.phone, "13800000000");
        // 13800000000 is already registered, so the register screen's code request is refused. The
        // error goes on the phone field and the button is enabled again.
        getCodeAndFirstTick(register);
        assertEquals("该手机号已注册,请直接登录", error(register, R.id.phone));
        assertTrue(getCode.isEnabled());

        type(register, R.id.phone, "13705000002");
        Timer timer = getCodeAndFirstTick(register);
        // The first tick of the new countdown shows 90, so register counts down from 90 and not
        // from the login screen's 60.
        assertEquals("90", getCode.getText().toString());
        assertFalse(getCode.isEnabled());
        timer.cancel();
    }

    /** The gates' extras travel between login and register and decide where Back and success go. */
    @Test
    public void gateExtrasRouteBackAndSuccess() throws Exception {
        MainActivity main = launch(MainActivity.class);
        // Classify is chosen before the cart's gate, yet Back from login leaves the Home tab
        // checked and not Classify.
        click(main.findViewById(R.id.rbtn_classify));
        click(main.findViewById(R.id.rbtn_shopping_cart));
        LoginActivity login = (LoginActivity) next(main);
        login.onBackPressed();
        assertTrue(((RadioButton) main.findViewById(R.id.rbtn_home)).isChecked());

        click(main.findViewById(R.id.rbtn_shopping_cart));
        login = (LoginActivity) next(main);
        click(login.findViewById(R.id.go_to_register));
        RegisterActivity register = (RegisterActivity) next(login);
        click(register.findViewById(R.id.go_to_login));
        Activity back = next(register);
        assertTrue(back instanceof LoginActivity);
        // Each default is the opposite of the expected value, so an extra that was not passed on
        // fails the assertion.
        assertFalse(back.getIntent().getBooleanExtra("is_goto_main", true));
        assertTrue(back.getIntent().getBooleanExtra("is_from_main", false));
        assertEquals(3, back.getIntent().getIntExtra("position", 0));

        // Opened with no extras (from a "register now" dialog), success opens MainActivity.
        RegisterActivity plain = launch(RegisterActivity.class);
        type(plain, R.id.phone, "13705000003");
        click(button(plain, R.id.get_code_button));
        type(plain, R.id.r_code, server.lastSmsCode("13705000003"));
        click(button(plain, R.id.register_button));
        // On success it starts MainActivity, unlike the gate case, which only finishes.
        assertEquals(MainActivity.class.getName(), shadowOf(plain).getNextStartedActivity().getComponent().getClassName());
    }

    /** A wrong code, or a code asked for while the server is down, leaves no progress dialog up on register. */
    @Test
    public void registerFailuresCloseTheirProgress() throws Exception {
        RegisterActivity register = launch(RegisterActivity.class);
        type(register, R.id.phone, "13705000004");
        click(button(register, R.id.get_code_button));
        type(register, R.id.r_code, server.lastSmsCode("13705000004").equals("000000") ? "111111" : "000000");
        click(button(register, R.id.register_button));
        assertEquals("验证码错误", error(register, R.id.r_code));
        // Each dialog shown so far, the progress dialog included, must be closed after a refused
        // code.
        assertNoDialogShown();
        register.mGetIcTimer.cancel();

        // With the server stopped, the code request fails. The button must be enabled again, and
        // no dialog may be left up.
        server.stop();
        server = null;
        RegisterActivity other = launch(RegisterActivity.class);
        type(other, R.id.phone, "13705000005");
        click(button(other, R.id.get_code_button));
        assertTrue(button(other, R.id.get_code_button).isEnabled());
        assertNoDialogShown();
    }

    private static void assertNoDialogShown() {
        // getShownDialogs() lists every dialog shown during the test, so each one is checked for
        // still being up.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertFalse(d.isShowing());
        }
    }
}
