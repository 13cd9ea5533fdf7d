/*
 * Tests, through AppTestBase, the format checks, first-run flag, payment check hash and alert
 * dialog behaviour the app's screens depend on.
 */
package com.norlara.fresh;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.norlara.fresh.base.App;
import com.norlara.fresh.module.mine.SettingActivity;
import com.norlara.fresh.utils.CheckFormatUtils;
import com.norlara.fresh.utils.MD5Utils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules of the base layers that the jobs rest on. */
public class BaseLayersTest extends AppTestBase {

    @Test
    public void phoneAndCodeFormats() {
        // Eleven digits starting 138 or 199 pass; a 128 prefix, ten or twelve digits and the empty
        // string fail.
        assertTrue(CheckFormatUtils.isPhoneValid("13800000000"));
        assertTrue(CheckFormatUtils.isPhoneValid("19912345678"));
        assertFalse(CheckFormatUtils.isPhoneValid("12800000000"));
        assertFalse(CheckFormatUtils.isPhoneValid("1380000000"));
        assertFalse(CheckFormatUtils.isPhoneValid("138000000001"));
        assertFalse(CheckFormatUtils.isPhoneValid(""));
        // Codes must be exactly six digits, a leading zero allowed; five digits, a letter or empty
        // fail.
        assertTrue(CheckFormatUtils.isCodeValid("012345"));
        assertFalse(CheckFormatUtils.isCodeValid("12345"));
        assertFalse(CheckFormatUtils.isCodeValid("12345a"));
        assertFalse(CheckFormatUtils.isCodeValid(""));
    }

    @Test
    public void firstRunIsTrueOncePerInstall() {
        // App.onCreate has already taken the first run of this install.
        assertTrue(App.mIsFirstRun);
        // App.onCreate already used the first run, so later calls return false while mIsFirstRun
        // stays true.
        assertFalse(App.isFirstRun());
        assertFalse(App.isFirstRun());
    }

    @Test
    public void payCheckIsLowerHexMd5OfSaltAndOrderNumber() {
        // Pins the 32-char lower hex digest of the salt followed by the order number, so any
        // change to the hashing or the salt breaks this check.
        assertEquals("7ea7b0b664f4be35ab148e1ed79611bb",
                MD5Utils.hashKeyForDisk("MD5_SALT_PLACEHOLDER" + "201905011030000001"));
    }

    /** Both alert dialogs: a title set after builder() shows, and a cancel listener alone shows cancel only. */
    @Test
    public void alertDialogsShowTheirTitleAndACancelListenerShowsCancelOnly() {
        Activity screen = launch(SettingActivity.class);
        // Two BaseAlertDialog classes in different packages share the txt_title, btn_cancel and
        // btn_sure ids, so each is checked the same way.
        new com.norlara.fresh.basepop.BaseAlertDialog(screen).builder().setTitle("清除缓存").setCancelListener(null).show();
        assertTitleAndCancelOnly("清除缓存");
        new com.norlara.fresh.base.basepop.BaseAlertDialog(screen).builder().setTitle("退出登录").setCancelListener(null).show();
        assertTitleAndCancelOnly("退出登录");
    }

    private static void assertTitleAndCancelOnly(String title) {
        // Reads the most recent dialog, so each check must run right after its show.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(title, ((TextView) dialog.findViewById(R.id.txt_title)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.btn_cancel).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_sure).getVisibility());
    }
}
