package com.melvino.hpay.activity;

import android.widget.TextView;

import com.melvino.hpay.R;
import com.melvino.hpay.app.BaseActivity;

public class CardDetailActivity extends BaseActivity {

    @Override
    public int initLayout() {
        return R.layout.activity_card_detail;
    }

    @Override
    public void init() {
        initTopBar("卡详情");
        ((TextView) findViewById(R.id.tv_card_num)).setText(getIntent().getStringExtra("cardnum"));
        ((TextView) findViewById(R.id.tv_name)).setText(getIntent().getStringExtra("name"));
        ((TextView) findViewById(R.id.tv_phone)).setText(getIntent().getStringExtra("phone"));
        ((TextView) findViewById(R.id.tv_bank_name)).setText(getIntent().getStringExtra("bank_name"));
    }
}
