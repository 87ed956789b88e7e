/*
 * Turns a bitmap into text: it compresses the image to JPEG at quality 100, then Base64-encodes
 * the bytes with NO_WRAP, giving a single line with no newlines.
 */
package com.melvino.hpay.utils;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public class BitmapUtils {

    public static String bitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
