/*
 * Exits the activity on a second back press that comes within 2000 ms of the first. The first
 * press only shows a reminder toast, and pressing other keys leaves the helper's state unchanged.
 */
package com.melvino.hpay.utils;

import android.app.Activity;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.widget.Toast;

public class DoubleClickExitHelper {
    private static final long EXIT_INTERVAL = 2000;

    private final Activity mActivity;
    /**
     * Starting at -EXIT_INTERVAL makes the first press always fall outside the window:
     * uptimeMillis() is never negative, so now - (-2000) is at least 2000.
     */
    private long mLastPress = -EXIT_INTERVAL;
    private Toast mToast;

    public DoubleClickExitHelper(Activity activity) {
        mActivity = activity;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        long now = SystemClock.uptimeMillis();
        // Example: a press at 10000 ms followed by one at 11500 ms gives a 1500 ms gap, which is
        // under 2000, so the activity finishes. A second press at 12500 ms instead gives a 2500 ms
        // gap, which starts a new window.
        if (now - mLastPress < EXIT_INTERVAL) {
            if (mToast != null) {
                mToast.cancel();
            }
            mActivity.finish();
        } else {
            mLastPress = now;
            mToast = Toast.makeText(mActivity, "再按一次退出程序", Toast.LENGTH_SHORT);
            mToast.show();
        }
        // Returns true for every back press, so the caller should treat the key as consumed; other
        // keys return false.
        return true;
    }
}
