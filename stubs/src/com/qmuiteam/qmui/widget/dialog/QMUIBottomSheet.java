// Stands in for QMUI 1's QMUIBottomSheet (only QMUI 2, which needs AndroidX, is served): a dialog at the
// bottom holding header views then a line per item, or a row of icon items.
package com.qmuiteam.qmui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.*;
import android.widget.*;

public class QMUIBottomSheet extends Dialog {
    private final Context context;
    private final LinearLayout layout;

    private QMUIBottomSheet(Context context, int orientation) {
        super(context);
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        layout = new LinearLayout(context);
        layout.setOrientation(orientation);
        setContentView(layout);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private int dp(int value) {
        return (int) (value * context.getResources().getDisplayMetrics().density);
    }

    public static class BottomListSheetBuilder {
        private final QMUIBottomSheet sheet;
        private int headers;
        private OnSheetItemClickListener listener;

        public BottomListSheetBuilder(Context context) {
            sheet = new QMUIBottomSheet(context, LinearLayout.VERTICAL);
        }

        public BottomListSheetBuilder addItem(String textAndTag) {
            int position = sheet.layout.getChildCount() - headers;
            TextView item = new TextView(sheet.context);
            item.setText(textAndTag);
            item.setTextSize(16);
            item.setGravity(Gravity.CENTER);
            item.setPadding(0, sheet.dp(14), 0, sheet.dp(14));
            item.setOnClickListener(v -> {
                if (listener != null) listener.onClick(sheet, v, position, textAndTag);
            });
            // Items go into a plain LinearLayout, so a list taller than the screen does not scroll
            // here, unlike QMUI's list sheet, which holds its items in a ListView.
            sheet.layout.addView(item, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            return this;
        }

        public BottomListSheetBuilder addHeaderView(View view) {
            sheet.layout.addView(view, headers++, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return this;
        }

        public BottomListSheetBuilder setOnSheetItemClickListener(OnSheetItemClickListener listener) {
            this.listener = listener;
            return this;
        }

        public QMUIBottomSheet build() {
            return sheet;
        }

        public interface OnSheetItemClickListener {
            void onClick(QMUIBottomSheet dialog, View itemView, int position, String tag);
        }
    }

    public static class BottomGridSheetBuilder {
        private final QMUIBottomSheet sheet;
        private OnSheetItemClickListener listener;

        public BottomGridSheetBuilder(Context context) {
            sheet = new QMUIBottomSheet(context, LinearLayout.HORIZONTAL);
            sheet.layout.setPadding(0, sheet.dp(16), 0, sheet.dp(16));
        }

        /** All items share one row ({@code style} picks QMUI's line). */
        public BottomGridSheetBuilder addItem(int imageRes, CharSequence text, Object tag, int style) {
            LinearLayout item = new LinearLayout(sheet.context);
            item.setOrientation(LinearLayout.VERTICAL);
            item.setGravity(Gravity.CENTER);
            item.setTag(tag);
            ImageView image = new ImageView(sheet.context);
            image.setImageResource(imageRes);
            item.addView(image, sheet.dp(48), sheet.dp(48));
            TextView label = new TextView(sheet.context);
            label.setText(text);
            item.addView(label);
            item.setOnClickListener(v -> {
                if (listener != null) listener.onClick(sheet, v);
            });
            sheet.layout.addView(item, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            return this;
        }

        public BottomGridSheetBuilder setOnSheetItemClickListener(OnSheetItemClickListener listener) {
            this.listener = listener;
            return this;
        }

        public QMUIBottomSheet build() {
            return sheet;
        }

        public interface OnSheetItemClickListener {
            void onClick(QMUIBottomSheet dialog, View itemView);
        }
    }
}
