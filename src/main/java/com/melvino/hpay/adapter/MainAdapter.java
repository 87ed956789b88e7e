/*
 * Supplies ViewPager pages from a fixed list of fragments: page i is the fragment at index i, and
 * the page count is the list's size.
 */
package com.melvino.hpay.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class MainAdapter extends FragmentPagerAdapter {
    /**
     * Held by reference; the fragments should stay in a stable order, because pages are looked up
     * by index.
     */
    private final List<Fragment> mFragments;

    public MainAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
