/*
 * A two-button dialog with no title bar, whose title and message are set after construction.
 * Either button closes it and then reports to an optional listener: Yes passes the stored business
 * number, or an empty string if none is stored, and No passes nothing.
 */
package com.melvino.hpay.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.melvino.hpay.BaseApplication;
import com.melvino.hpay.R;

public class ErrorDialog extends Dialog {
    private final TextView mTitle;
    private final TextView mContent;
    private MessageListener mListener;

    public ErrorDialog(Context context) {
        super(context);
        // Must come before setContentView, since window features cannot be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_error);
        mTitle = findViewById(R.id.error_title);
        mContent = findViewById(R.id.error_content);
        findViewById(R.id.error_yes).setOnClickListener(v -> {
            // Dismissing first means the dialog is already gone when the listener runs, even if
            // the listener opens another screen.
            dismiss();
            if (mListener != null) {
                mListener.Yes(BaseApplication.getInstance().get("business_number", ""));
            }
        });
        findViewById(R.id.error_no).setOnClickListener(v -> {
            dismiss();
            if (mListener != null) {
                mListener.No();
            }
        });
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setContent(String content) {
        mContent.setText(content);
    }

    public void setMessageListener(MessageListener listener) {
        mListener = listener;
    }

    public interface MessageListener {
        void Yes(String mercNum);

        void No();
    }
}
