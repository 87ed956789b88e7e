/*
 * Sizes a ListView to the sum of its rows' heights plus its dividers.
 */
package com.melvino.hpay.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public class ViewUtils {

    // for a ListView inside another scroller: as tall as all its rows
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int height = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            // Zero specs are UNSPECIFIED, so each freshly built row reports its natural height.
            item.measure(0, 0);
            height += item.getMeasuredHeight();
        }
        // n rows have n-1 dividers, e.g. 3 rows give 2; max keeps an empty list at zero rather
        // than negative.
        height += listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = height;
        listView.setLayoutParams(params);
    }
}
