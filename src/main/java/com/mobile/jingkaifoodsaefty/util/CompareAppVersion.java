/*
 * Decides whether newVer is a higher dotted version than oldVer by comparing numeric parts from
 * left to right.
 */
package com.mobile.jingkaifoodsaefty.util;

import android.text.TextUtils;

public class CompareAppVersion {

    /**
     * 对比
     *
     * @param oldVer
     * @param newVer
     * @return 如果new大于old，返回true，否则返回false
     */
    public static boolean compareVersion(String oldVer, String newVer) {
        boolean result = false;
        if (TextUtils.isEmpty(oldVer) || TextUtils.isEmpty(newVer)) {
            return result;
        }
        String[] oldVerArray = oldVer.split("\\.");
        String[] newVerArray = newVer.split("\\.");
        // Only the shorter part count is compared, so 1.2 against 1.2.1 gives false. Empty input,
        // a non-numeric part, or equal parts also give false. For 1.2.9 against 1.2.10, the third
        // parts compare 9 with 10, so the result is true.
        int verArrayLength;
        if (oldVerArray.length <= newVerArray.length) {
            verArrayLength = oldVerArray.length;
        } else {
            verArrayLength = newVerArray.length;
        }
        for (int ii = 0; ii < verArrayLength; ++ii) {
            try {
                if (Integer.parseInt(newVerArray[ii]) > Integer.parseInt(oldVerArray[ii])) {
                    result = true;
                    break;
                } else if (Integer.parseInt(newVerArray[ii]) < Integer.parseInt(oldVerArray[ii])) {
                    result = false;
                    break;
                }
            } catch (Exception e) {
                result = false;
                break;
            }
        }
        return result;
    }
}
