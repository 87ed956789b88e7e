/*
 * Stand-in for QMUI 1's QMUIBottomSheet (only QMUI 2 is served, and it needs AndroidX resources):
 * a dialog at the bottom of the screen holding a list (header views, then one line per item) or a
 * row of icon items.
 */
package com.qmuiteam.qmui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class QMUIBottomSheet extends Dialog {

    public QMUIBottomSheet(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    private void setSheet(View content) {
        setContentView(content);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private static int dp(Context context, int value) {
        return (int) (value * context.getResources().getDisplayMetrics().density);
    }

    public static class BottomListSheetBuilder {
        private final Context context;
        private final List<View> headerViews = new ArrayList<>();
        private final List<String> items = new ArrayList<>();
        private OnSheetItemClickListener listener;

        public BottomListSheetBuilder(Context context) {
            this.context = context;
        }

        public BottomListSheetBuilder addItem(String textAndTag) {
            items.add(textAndTag);
            return this;
        }

        public BottomListSheetBuilder addHeaderView(View view) {
            headerViews.add(view);
            return this;
        }

        public BottomListSheetBuilder setOnSheetItemClickListener(OnSheetItemClickListener listener) {
            this.listener = listener;
            return this;
        }

        public QMUIBottomSheet build() {
            final QMUIBottomSheet sheet = new QMUIBottomSheet(context);
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            for (View header : headerViews) {
                layout.addView(header, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            for (int i = 0; i < items.size(); i++) {
                final int position = i;
                final String tag = items.get(i);
                TextView item = new TextView(context);
                item.setText(tag);
                item.setTextSize(16);
                item.setGravity(Gravity.CENTER);
                item.setPadding(0, dp(context, 14), 0, dp(context, 14));
                item.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onClick(sheet, v, position, tag);
                    }
                });
                layout.addView(item, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            sheet.setSheet(layout);
            return sheet;
        }

        public interface OnSheetItemClickListener {
            void onClick(QMUIBottomSheet dialog, View itemView, int position, String tag);
        }
    }

    public static class BottomGridSheetBuilder {
        private final Context context;
        private final LinearLayout row;
        private OnSheetItemClickListener listener;
        private final QMUIBottomSheet sheet;

        public BottomGridSheetBuilder(Context context) {
            this.context = context;
            this.sheet = new QMUIBottomSheet(context);
            this.row = new LinearLayout(context);
            row.setPadding(0, dp(context, 16), 0, dp(context, 16));
        }

        /** {@code style} (which line in QMUI) is not used: all items share one row. */
        public BottomGridSheetBuilder addItem(int imageRes, CharSequence text, Object tag, int style) {
            LinearLayout item = new LinearLayout(context);
            item.setOrientation(LinearLayout.VERTICAL);
            item.setGravity(Gravity.CENTER);
            item.setTag(tag);
            ImageView image = new ImageView(context);
            image.setImageResource(imageRes);
            item.addView(image, new LinearLayout.LayoutParams(dp(context, 48), dp(context, 48)));
            TextView label = new TextView(context);
            label.setText(text);
            item.addView(label);
            item.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onClick(sheet, v);
                }
            });
            row.addView(item, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            return this;
        }

        public BottomGridSheetBuilder setOnSheetItemClickListener(OnSheetItemClickListener listener) {
            this.listener = listener;
            return this;
        }

        public QMUIBottomSheet build() {
            sheet.setSheet(row);
            return sheet;
        }

        public interface OnSheetItemClickListener {
            void onClick(QMUIBottomSheet dialog, View itemView);
        }
    }
}
