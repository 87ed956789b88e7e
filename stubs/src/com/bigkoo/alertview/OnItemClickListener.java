// Stands in for AlertView's OnItemClickListener: position counts the other buttons from 0; cancel is -1.
package com.bigkoo.alertview;

public interface OnItemClickListener {
    void onItemClick(Object o, int position);
}
