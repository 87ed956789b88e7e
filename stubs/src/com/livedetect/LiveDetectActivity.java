// Stands in for the face-liveness camera SDK's LiveDetectActivity (a device not to be had here): it
// answers at once as a passed check with the JPEG of a blank 240x320 frame.
package com.livedetect;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import java.io.ByteArrayOutputStream;

public class LiveDetectActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        Bitmap.createBitmap(240, 320, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        Bundle result = new Bundle();
        result.putBoolean("check_pass", true);
        result.putByteArray("pic_result", jpeg.toByteArray());
        setResult(RESULT_OK, new Intent().putExtra("result", result));
        finish();
    }
}
