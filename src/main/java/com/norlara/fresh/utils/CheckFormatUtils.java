/*
 * Provides two null-tolerant checks that a whole string matches the phone-number pattern or the
 * code pattern.
 */
package com.norlara.fresh.utils;

import java.util.regex.Pattern;

/**
 * 格式校验
 */
public class CheckFormatUtils {

    /**
     * 手机号: 11 digits, 1 then 3-9 then 9 digits.
     */
    private static final Pattern PHONE = Pattern.compile("1[3-9]\\d{9}");
    /**
     * 验证码: exactly 6 digits.
     */
    private static final Pattern CODE = Pattern.compile("\\d{6}");

    public static boolean isPhoneValid(String phone) {
        // matches() needs the whole string to fit, so "13812345678" passes while "12812345678" and
        // "138123456789" fail; null returns false.
        return phone != null && PHONE.matcher(phone).matches();
    }

    public static boolean isCodeValid(String code) {
        return code != null && CODE.matcher(code).matches();
    }
}
