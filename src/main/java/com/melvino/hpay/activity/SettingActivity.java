package com.melvino.hpay.activity;

import android.widget.TextView;

import com.melvino.hpay.R;
import com.melvino.hpay.app.BaseActivity;

public class SettingActivity extends BaseActivity {

    @Override
    public int initLayout() {
        return R.layout.activity_titled;
    }

    @Override
    public void init() {
        ((TextView) findViewById(R.id.top_title)).setText("设置");
        findViewById(R.id.top_back).setOnClickListener(v -> finish());
    }
}
