/*
 * Stand-in for AlertView's OnItemClickListener (com.bigkoo.alertview), which no registry serves:
 * position counts destructive then other buttons from 0; cancel is -1.
 */
package com.bigkoo.alertview;

public interface OnItemClickListener {
    void onItemClick(Object o, int position);
}
