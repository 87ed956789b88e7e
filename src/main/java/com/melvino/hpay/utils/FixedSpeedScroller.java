/*
 * A Scroller that ignores the duration passed to startScroll and always uses mDuration instead.
 * mDuration defaults to 1500 ms and can be changed with setmDuration.
 */
package com.melvino.hpay.utils;

import android.content.Context;
import android.widget.Scroller;

public class FixedSpeedScroller extends Scroller {
    private int mDuration = 1500;

    public FixedSpeedScroller(Context context) {
        super(context);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The duration argument is discarded, so each scroll started through this method takes
        // mDuration.
        super.startScroll(startX, startY, dx, dy, mDuration);
    }

    public void setmDuration(int duration) {
        mDuration = duration;
    }
}
