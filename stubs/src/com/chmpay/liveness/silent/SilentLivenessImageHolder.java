// Stands in for the liveness SDK's SilentLivenessImageHolder (served by no registry): the last captured image.
package com.chmpay.liveness.silent;

public class SilentLivenessImageHolder {
    private static byte[] mImageData;

    public static void setmImageData(byte[] imageData) {
        mImageData = imageData;
    }

    public static byte[] getmImageData() {
        return mImageData;
    }
}
