/*
 * Just a top bar title on the shared titled layout; no settings are read or written here.
 */
package com.melvino.hpay.activity;

import com.melvino.hpay.R;
import com.melvino.hpay.app.BaseActivity;

public class SettingActivity extends BaseActivity {

    @Override
    public int initLayout() {
        return R.layout.activity_titled;
    }

    @Override
    public void init() {
        initTopBar("设置");
    }
}
