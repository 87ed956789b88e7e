package com.melvino.hpay.activity;

import android.widget.TextView;

import com.melvino.hpay.R;
import com.melvino.hpay.app.BaseActivity;

public class TransDetailActivity extends BaseActivity {

    @Override
    public int initLayout() {
        return R.layout.activity_trans_detail;
    }

    @Override
    public void init() {
        initTopBar("交易详情");
        ((TextView) findViewById(R.id.tv_order)).setText(getIntent().getStringExtra("order"));
        ((TextView) findViewById(R.id.tv_money)).setText(getIntent().getStringExtra("money"));
        ((TextView) findViewById(R.id.tv_name)).setText(getIntent().getStringExtra("name"));
        ((TextView) findViewById(R.id.tv_type)).setText(getIntent().getStringExtra("type"));
    }
}
