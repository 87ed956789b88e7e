/*
 * Shows the fee options for the stored merchant and agent. loadFees serializes both numbers to
 * JSON, encrypts the result with Des3Util and posts it as the request field. The reply's
 * responseData is decrypted, parsed into BusinessFeeBean and handed to a new FeeAdapter. The
 * adapter's update listener calls loadFees again, so any change it reports refetches the whole
 * list and replaces the adapter.
 */
package com.melvino.hpay.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.melvino.hpay.BaseApplication;
import com.melvino.hpay.Bean.BusinessFeeBean;
import com.melvino.hpay.R;
import com.melvino.hpay.URLManager;
import com.melvino.hpay.adapter.FeeAdapter;
import com.melvino.hpay.app.BaseActivity;
import com.melvino.hpay.utils.Des3Util;
import com.melvino.hpay.utils.ToastUtil;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class BusinessFeeActivity extends BaseActivity {
    private RecyclerView mFeeList;

    @Override
    public int initLayout() {
        return R.layout.activity_business_fee;
    }

    @Override
    public void init() {
        initTopBar("费率");
        mFeeList = findViewById(R.id.fee_list);
        mFeeList.setLayoutManager(new LinearLayoutManager(context));
        loadFees();
    }

    private void loadFees() {
        // Gson turns this map into a JSON object with mercNum and agentNum; values that were never
        // stored are sent as empty strings.
        HashMap<String, String> params = new HashMap<>();
        params.put("mercNum", BaseApplication.getInstance().get("business_number", ""));
        params.put("agentNum", BaseApplication.getInstance().get("agentNum", ""));
        String requestData;
        try {
            requestData = Des3Util.encode(new Gson().toJson(params));
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // The dialog is shown only after encoding succeeds, so the early return cannot leave a
        // dialog open.
        mTipDialog.show();
        OkGo.post("http://203.0.113.10/pmsOptimizationFee/optimizationFeeList.action")
                .params(URLManager.REQUEST_DATA, requestData)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        mTipDialog.dismiss();
                        try {
                            // The reply wraps its encrypted payload in a responseData field. Both
                            // the JSON lookup and the decryption can throw, and either one lands
                            // in the catch below.
                            String decode = Des3Util.decode(new JSONObject(s).getString("responseData"));
                            BusinessFeeBean bean = new Gson().fromJson(decode, BusinessFeeBean.class);
                            if ("0000".equals(bean.getCode())) {
                                FeeAdapter adapter = new FeeAdapter(context, bean.getResponse().getOptimizationFeeList());
                                adapter.setOnUpdateListener(() -> loadFees());
                                mFeeList.setAdapter(adapter);
                            } else {
                                ToastUtil.ToastCenter(context, bean.getMsg());
                            }
                        } catch (Exception e) {
                            // Errors here are only printed; the dialog is already dismissed, and
                            // any earlier adapter stays in place.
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
