package com.norlara.fresh.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.HashMap;
import java.util.Map;

/**
 * 汉字转拼音 (pinyin4j) Lower case, no tones; other characters are kept as they are.
 */
public class ChineseToPinyinHelper {

    private static ChineseToPinyinHelper mInstance;
    private HanyuPinyinOutputFormat mFormat;
    /**
     * Place-name readings of characters whose first pinyin4j reading is another one
     * (重庆, 长沙, 厦门 would otherwise index under Z, Z and S).
     */
    private Map<Character, String> mPlaceReadings = new HashMap<>();

    private ChineseToPinyinHelper() {
        mFormat = new HanyuPinyinOutputFormat();
        mFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        mFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        mPlaceReadings.put('重', "chong");
        mPlaceReadings.put('长', "chang");
        mPlaceReadings.put('厦', "xia");
    }

    public static synchronized ChineseToPinyinHelper getInstance() {
        if (mInstance == null) {
            mInstance = new ChineseToPinyinHelper();
        }
        return mInstance;
    }

    /**
     * A character with several readings gives its place-name reading if listed above, else
     * pinyin4j's first reading.
     */
    public String getPinyin(String chinese) {
        StringBuilder sb = new StringBuilder();
        for (char c : chinese.toCharArray()) {
            if (mPlaceReadings.containsKey(c)) {
                sb.append(mPlaceReadings.get(c));
                continue;
            }
            String[] pinyins = null;
            try {
                pinyins = PinyinHelper.toHanyuPinyinStringArray(c, mFormat);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                LogUtil.e("getPinyin()-------------->>" + e.toString());
            }
            if (pinyins != null && pinyins.length > 0) {
                sb.append(pinyins[0]);
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
