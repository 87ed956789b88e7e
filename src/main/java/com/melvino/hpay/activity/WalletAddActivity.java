/*
 * Validates and submits a form for adding a credit card. save() reads seven text fields in a fixed
 * order and stops at the first empty one. It then encodes the card number and holder name with
 * Des3Util, adds the merchant number, and posts everything to the save endpoint while the loading
 * dialog is shown. A "0000" code flags WalletActivity's list for refresh and closes the screen;
 * any other code only shows the server's message.
 */
package com.melvino.hpay.activity;

import android.text.TextUtils;
import android.widget.EditText;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.melvino.hpay.BaseApplication;
import com.melvino.hpay.R;
import com.melvino.hpay.URLManager;
import com.melvino.hpay.app.BaseActivity;
import com.melvino.hpay.utils.Des3Util;
import com.melvino.hpay.utils.ToastUtil;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class WalletAddActivity extends BaseActivity {
    /**
     * IDS, NAMES and KEYS are parallel arrays: index i links a view id to its display label and
     * its request key, so all three must keep the same length and order.
     */
    private static final int[] IDS = {R.id.et_bank_name, R.id.et_card_no, R.id.et_username, R.id.et_mobile,
            R.id.et_bill_day, R.id.et_repayment_day, R.id.et_limit};
    private static final String[] NAMES = {"银行名称", "卡号", "持卡人", "手机号", "账单日", "还款日", "额度"};
    private static final String[] KEYS = {"bankName", "cardNo", "username", "mobile", "billDay", "repaymentDay", "limit"};

    @Override
    public int initLayout() {
        return R.layout.activity_wallet_add;
    }

    @Override
    public void init() {
        initTopBar("添加信用卡");
        findViewById(R.id.bt_save).setOnClickListener(v -> save());
    }

    /**
     * Because fields are checked in IDS order, the toast names the first missing field, and no
     * request is sent until every field has a value.
     */
    private void save() {
        HashMap<String, String> params = new HashMap<>();
        for (int i = 0; i < IDS.length; i++) {
            // Input is trimmed, so a field holding only spaces counts as empty.
            String text = ((EditText) findViewById(IDS[i])).getText().toString().trim();
            if (TextUtils.isEmpty(text)) {
                ToastUtil.ToastCenter(context, "请输入" + NAMES[i]);
                return;
            }
            params.put(KEYS[i], text);
        }
        try {
            // Sent encoded, as WalletActivity's search sends them.
            params.put("cardNo", Des3Util.encode(params.get("cardNo")));
            params.put("username", Des3Util.encode(params.get("username")));
        } catch (Exception e) {
            // If encoding fails, the save is dropped after logging: the user sees no message and
            // the dialog is never shown.
            e.printStackTrace();
            return;
        }
        // Falls back to an empty string when no business number is stored.
        params.put("mercNum", BaseApplication.getInstance().get("business_number", ""));
        params.put("telephone", "android");
        // The dialog opens before the request, and both callbacks close it.
        mTipDialog.show();
        OkGo.post(URLManager.SaveUrl)
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        mTipDialog.dismiss();
                        try {
                            JSONObject json = new JSONObject(s);
                            ToastUtil.ToastCenter(context, json.getString("msg"));
                            // Only "0000" means success, and the server's message is shown either
                            // way. If "msg" or "code" is missing, a JSONException is only logged,
                            // after the dialog has already been closed.
                            if (json.getString("code").equals("0000")) {
                                WalletActivity.LIST.INSTANCE.setRefresh(true);
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        showErrorInfo(e, mTipDialog);
                    }
                });
    }
}
