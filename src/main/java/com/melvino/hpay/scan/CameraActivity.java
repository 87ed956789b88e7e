/*
 * An activity with no UI of its own that captures and reads a bank card. It opens the system
 * camera, which saves a photo as card.jpg in the cache directory. Bank-card recognition then runs
 * on that photo, and the result goes back to the caller. Result code 200 carries a BankCardInfo
 * under "bankcardinfo" only when recStatus is 1; if the camera is cancelled, the result is
 * RESULT_CANCELED.
 */
package com.melvino.hpay.scan;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.yunmai.cc.bank.card.controler.OcrManager;
import com.yunmai.cc.bank.card.vo.BankCardInfo;
import com.yunmai.cc.bank.card.vo.BankCardResult;

import java.io.File;

public class CameraActivity extends Activity {
    private static final int TAKE_PHOTO = 1;
    private File mDir;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new View(this));
        // Uses the external cache when it exists. getExternalCacheDir() returns null when external
        // storage is unavailable, and the internal cache is used instead.
        mDir = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes the full-size photo to this file. onActivityResult rebuilds the same
        // path from mDir, so the two file names must match.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(mDir, "card.jpg")));
        startActivityForResult(intent, TAKE_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, including a user cancel, ends the activity here without
        // running recognition.
        if (resultCode != RESULT_OK) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        String photoPath = new File(mDir, "card.jpg").getAbsolutePath();
        // Recognition runs synchronously on the main thread, because onActivityResult is called
        // there. The second path is where the library writes its output image.
        BankCardResult result = new OcrManager(this).recognBC(photoPath, new File(mDir, "card_out.jpg").getAbsolutePath());
        BankCardInfo info = new BankCardInfo();
        info.setImgPath(photoPath);
        info.setNum(result.num);
        // On failed recognition the result code is still 200 but the data intent is null, so
        // callers must check for null to tell the two outcomes apart.
        setResult(200, result.recStatus == 1 ? new Intent().putExtra("bankcardinfo", info) : null);
        finish();
    }
}
