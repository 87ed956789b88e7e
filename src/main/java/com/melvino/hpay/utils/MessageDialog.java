/*
 * A full-width dialog with no title, showing message text and yes and no buttons. Each button
 * calls the matching MessageListener method. The dialog does not close itself, so the listener
 * must dismiss it.
 */
package com.melvino.hpay.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.melvino.hpay.R;

public class MessageDialog extends Dialog {
    private final TextView mContent;
    private MessageListener mListener;

    public MessageDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_message);
        // Called after setContentView so the window's width matches the screen, while its height
        // wraps the content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mContent = findViewById(R.id.message_content);
        // The listener is read at click time, so setMessageListener can be called after
        // construction.
        findViewById(R.id.message_yes).setOnClickListener(v -> {
            if (mListener != null) {
                mListener.Yes();
            }
        });
        findViewById(R.id.message_no).setOnClickListener(v -> {
            if (mListener != null) {
                mListener.No();
            }
        });
    }

    public void setContent(String content) {
        mContent.setText(content);
    }

    public void setMessageListener(MessageListener listener) {
        mListener = listener;
    }

    public interface MessageListener {
        void Yes();

        void No();
    }
}
