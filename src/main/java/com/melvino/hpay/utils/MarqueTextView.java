/*
 * A single-line TextView that scrolls its text as a marquee, repeating without end, whether or not
 * it has real focus.
 */
package com.melvino.hpay.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/** Always reports focus, so the marquee keeps scrolling. */
public class MarqueTextView extends TextView {

    public MarqueTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A marquee only runs on single-line text that has the MARQUEE ellipsize mode.
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // A limit of -1 repeats the marquee indefinitely.
        setMarqueeRepeatLimit(-1);
    }

    @Override
    public boolean isFocused() {
        return true;
    }
}
