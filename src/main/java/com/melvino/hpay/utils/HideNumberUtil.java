/*
 * Masks the middle of a string with asterisks, keeping the first front characters and the last end
 * characters.
 */
package com.melvino.hpay.utils;

public class HideNumberUtil {

    /**
     * Example: front 4, end 4 and "6222021234567890" give "6222********7890". Null, or text
     * shorter than front plus end, is returned unchanged.
     */
    public static String hideCardNo(int front, int end, String text) {
        if (text == null || text.length() < front + end) {
            return text;
        }
        StringBuilder sb = new StringBuilder(text.substring(0, front));
        for (int i = front; i < text.length() - end; i++) {
            sb.append('*');
        }
        return sb.append(text.substring(text.length() - end)).toString();
    }
}
