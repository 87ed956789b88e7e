/*
 * Displays a card's number, holder name, phone and bank name taken from the launching Intent's
 * extras. An extra that was not passed yields null, and that null is handed to show as it is.
 */
package com.melvino.hpay.activity;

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
        show(R.id.tv_card_num, getIntent().getStringExtra("cardnum"));
        show(R.id.tv_name, getIntent().getStringExtra("name"));
        show(R.id.tv_phone, getIntent().getStringExtra("phone"));
        show(R.id.tv_bank_name, getIntent().getStringExtra("bank_name"));
    }
}
