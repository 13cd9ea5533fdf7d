package com.norlara.fresh;

import com.norlara.fresh.base.App;
import com.norlara.fresh.utils.CheckFormatUtils;
import com.norlara.fresh.utils.MD5Utils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules of the base layers that the jobs rest on. */
public class BaseLayersTest extends AppTestBase {

    @Test
    public void phoneAndCodeFormats() {
        assertTrue(CheckFormatUtils.isPhoneValid("13800000000"));
        assertTrue(CheckFormatUtils.isPhoneValid("19912345678"));
        assertFalse(CheckFormatUtils.isPhoneValid("12800000000"));
        assertFalse(CheckFormatUtils.isPhoneValid("1380000000"));
        assertFalse(CheckFormatUtils.isPhoneValid("138000000001"));
        assertFalse(CheckFormatUtils.isPhoneValid(""));
        assertTrue(CheckFormatUtils.isCodeValid("012345"));
        assertFalse(CheckFormatUtils.isCodeValid("12345"));
        assertFalse(CheckFormatUtils.isCodeValid("12345a"));
        assertFalse(CheckFormatUtils.isCodeValid(""));
    }

    @Test
    public void firstRunIsTrueOncePerInstall() {
        // App.onCreate has already taken the first run of this install.
        assertTrue(App.mIsFirstRun);
        assertFalse(App.isFirstRun());
        assertFalse(App.isFirstRun());
    }

    @Test
    public void payCheckIsLowerHexMd5OfSaltAndOrderNumber() {
        assertEquals("7ea7b0b664f4be35ab148e1ed79611bb",
                MD5Utils.hashKeyForDisk("MD5_SALT_PLACEHOLDER" + "201905011030000001"));
    }
}
