// Stands in for AlertView (com.bigkoo.alertview, served by no registry): a dialog at the bottom with
// a title, a message and one button per choice (the app passes no destructive ones).
package com.bigkoo.alertview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.*;
import android.widget.*;

public class AlertView {
    public enum Style { ActionSheet }

    private final Dialog dialog;
    private final LinearLayout layout;

    /**
     * The destructive titles and the style are ignored in this stub, unlike AlertView, which also
     * shows destructive buttons and offers a centered Alert style besides the action sheet.
     */
    public AlertView(String title, String msg, String cancel, String[] destructive, String[] others,
                     Context context, Style style, OnItemClickListener listener) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(24, 24, 24, 24);
        for (String text : new String[]{title, msg}) {
            if (text == null) continue;
            TextView view = new TextView(context);
            view.setText(text);
            view.setGravity(Gravity.CENTER);
            view.setPadding(0, 16, 0, 16);
            layout.addView(view);
        }
        for (int i = 0; others != null && i < others.length; i++) add(context, others[i], i, listener);
        if (cancel != null) add(context, cancel, -1, listener);
        dialog.setContentView(layout);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void add(Context context, String text, int position, OnItemClickListener listener) {
        Button button = new Button(context);
        button.setText(text);
        button.setOnClickListener(v -> {
            dialog.dismiss();
            if (listener != null) listener.onItemClick(this, position);
        });
        layout.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public AlertView setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public void show() {
        dialog.show();
    }
}
