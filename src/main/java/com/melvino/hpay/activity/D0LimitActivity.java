/*
 * Two-page screen that puts a credit card fragment and a video check fragment in a ViewPager, with
 * two text tabs above it. Tab clicks move the pager and page changes recolour the tabs, so both
 * stay in step whichever one the user touches. Permission results are passed on to the fragments.
 */
package com.melvino.hpay.activity;

import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.melvino.hpay.R;
import com.melvino.hpay.adapter.MainAdapter;
import com.melvino.hpay.app.BaseActivity;
import com.melvino.hpay.fragment.CreditCardFragment;
import com.melvino.hpay.fragment.VideoCheckFragment;

import java.util.ArrayList;
import java.util.List;

public class D0LimitActivity extends BaseActivity {
    private ViewPager mPager;
    private TextView[] mTabs;

    @Override
    public int initLayout() {
        return R.layout.activity_d0_limit;
    }

    @Override
    public void init() {
        initTopBar("限额");

        List<Fragment> list = new ArrayList<>();
        list.add(new CreditCardFragment());
        list.add(new VideoCheckFragment());
        mPager = findViewById(R.id.d0_vp);
        mPager.setAdapter(new MainAdapter(getSupportFragmentManager(), list));
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });

        // Tab order must match the fragment list: index 0 is the credit tab and page 0, and index
        // 1 is the other tab and page 1.
        mTabs = new TextView[]{findViewById(R.id.tab_credit), findViewById(R.id.tab_d0)};
        for (int i = 0; i < mTabs.length; i++) {
            final int page = i;
            mTabs[i].setOnClickListener(v -> mPager.setCurrentItem(page));
        }
        // The page listener fires only when the page changes, so the first tab is highlighted by
        // hand at start.
        selectTab(0);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Each attached fragment receives every result and must check requestCode itself.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void selectTab(int position) {
        for (int i = 0; i < mTabs.length; i++) {
            mTabs[i].setTextColor(ContextCompat.getColor(this, i == position ? R.color.title : R.color.grey));
        }
    }
}
