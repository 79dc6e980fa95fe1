/*
 * Swaps ten full-width Chinese punctuation marks in a string for their ASCII counterparts.
 */
package com.mobile.jingkaifoodsaefty.util;

public class CBAlignTextViewUtil {
    public static String replacePunctuation(String punctuation) {
        // Each swap is one char for one, so the length is unchanged; a null argument throws.
        return punctuation.replace('，', ',')
                .replace('。', '.')
                .replace('【', '[')
                .replace('】', ']')
                .replace('？', '?')
                .replace('！', '!')
                .replace('（', '(')
                .replace('）', ')')
                .replace('“', '\"')
                .replace('”','\"');
    }
}
