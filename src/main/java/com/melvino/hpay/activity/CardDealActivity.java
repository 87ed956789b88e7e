/*
 * Only sets the top bar title over the shared titled layout; no data or listeners are involved.
 */
package com.melvino.hpay.activity;

import com.melvino.hpay.R;
import com.melvino.hpay.app.BaseActivity;

public class CardDealActivity extends BaseActivity {

    @Override
    public int initLayout() {
        return R.layout.activity_titled;
    }

    @Override
    public void init() {
        initTopBar("信用卡");
    }
}
