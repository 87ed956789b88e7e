/*
 * Shows the outcome of a liveness check: the face image held by SilentLivenessImageHolder, when
 * there is one, and a success or failure text chosen from the resultCode extra.
 */
package com.melvino.hpay.activity;

import android.graphics.BitmapFactory;
import android.widget.ImageView;
import android.widget.TextView;

import com.chmpay.liveness.silent.SilentLivenessImageHolder;
import com.melvino.hpay.R;
import com.melvino.hpay.app.BaseActivity;

public class VideoResultActivity extends BaseActivity {

    @Override
    public int initLayout() {
        return R.layout.activity_video_result;
    }

    @Override
    public void init() {
        initTopBar("视频认证");
        byte[] image = SilentLivenessImageHolder.getmImageData();
        // With no stored image, the image view keeps whatever the layout gives it.
        if (image != null) {
            ((ImageView) findViewById(R.id.iv_face)).setImageBitmap(BitmapFactory.decodeByteArray(image, 0, image.length));
        }
        // A missing extra defaults to RESULT_CANCELED, so only an explicit RESULT_OK counts as
        // passed.
        boolean ok = getIntent().getIntExtra("resultCode", RESULT_CANCELED) == RESULT_OK;
        ((TextView) findViewById(R.id.tv_result)).setText(ok ? "认证完成" : "认证失败");
    }
}
