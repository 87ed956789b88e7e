package com.melvino.hpay.activity;

import android.widget.TextView;

import com.melvino.hpay.R;
import com.melvino.hpay.app.BaseActivity;

public class CardDealActivity extends BaseActivity {

    @Override
    public int initLayout() {
        return R.layout.activity_titled;
    }

    @Override
    public void init() {
        ((TextView) findViewById(R.id.top_title)).setText("信用卡");
        findViewById(R.id.top_back).setOnClickListener(v -> finish());
    }
}
