/*
 * Displays an order number, amount, name and type taken from the launching Intent's extras. Any
 * extra that was not passed comes back null and is handed to show unchanged.
 */
package com.melvino.hpay.activity;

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
        show(R.id.tv_order, getIntent().getStringExtra("order"));
        show(R.id.tv_money, getIntent().getStringExtra("money"));
        show(R.id.tv_name, getIntent().getStringExtra("name"));
        show(R.id.tv_type, getIntent().getStringExtra("type"));
    }
}
