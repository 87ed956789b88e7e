/*
 * A dialog with no title that shows one card's details: bank logo, card name, number, holder, bill
 * day, repayment day, amount spent and limit. Callers fill it through setters after construction,
 * and each setter writes a single view. Some setters add a fixed label in front and a currency
 * unit after. The confirm button calls an optional YesListener; the dialog does not close itself,
 * so callers close it with callDismiss().
 */
package com.melvino.hpay.utils;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melvino.hpay.R;

public class AlertItemDialog extends Dialog {
    private final View mCard;
    private final TextView mCardName, mCardNo, mName, mBellDay, mPayDay, mTake, mLimit;
    private final ImageView mIvBank;
    private YesListener mYesListener;

    public AlertItemDialog(Context context) {
        super(context);
        // Must come before setContentView, because Android throws if a window feature is requested
        // after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_alert_item);
        mCard = findViewById(R.id.alert_card);
        mCardName = findViewById(R.id.alert_card_name);
        mCardNo = findViewById(R.id.alert_card_no);
        mName = findViewById(R.id.alert_name);
        mBellDay = findViewById(R.id.alert_bell_day);
        mPayDay = findViewById(R.id.alert_pay_day);
        mTake = findViewById(R.id.alert_take);
        mLimit = findViewById(R.id.alert_limit);
        mIvBank = findViewById(R.id.alert_iv_bank);
        // The listener is read at click time, so setYesListener can be called after construction.
        findViewById(R.id.alert_yes).setOnClickListener(v -> {
            if (mYesListener != null) {
                mYesListener.click();
            }
        });
    }

    /**
     * Takes a color resource id, not a color value; ContextCompat resolves it against the dialog's
     * theme.
     */
    public void setBg(int colorRes) {
        mCard.setBackgroundColor(ContextCompat.getColor(getContext(), colorRes));
    }

    public void setCardName(String text) {
        mCardName.setText(text);
    }

    /**
     * The text is shown as given, so any masking must be done by the caller beforehand.
     */
    public void setCard(String text) {
        mCardNo.setText(text);
    }

    public void setName(String text) {
        mName.setText(text);
    }

    public void setBellDay(String text) {
        mBellDay.setText("账单日: " + text);
    }

    public void setPayDay(String text) {
        mPayDay.setText("还款日: " + text);
    }

    public void setTake(String text) {
        mTake.setText("已消费: " + text + " 元");
    }

    public void setLimit(String text) {
        mLimit.setText("固定额度: " + text + " 元");
    }

    /**
     * The path is appended to a fixed server base URL. Glide shows the launcher icon in the view
     * while the image loads.
     */
    public void setIv_bank(String path) {
        Glide.with(getContext())
                .load("http://203.0.113.10/" + path)
                .placeholder(R.drawable.ic_launcher)
                .into(mIvBank);
    }

    public void setYesListener(YesListener listener) {
        mYesListener = listener;
    }

    public void callDismiss() {
        dismiss();
    }

    public interface YesListener {
        void click();
    }
}
