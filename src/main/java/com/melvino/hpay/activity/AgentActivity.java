/*
 * Loads the merchant's POS terminals and lists them. init posts the stored merchant number to the
 * agent-info endpoint while a loading dialog shows, then parses the reply with Gson. Each terminal
 * becomes a map holding its number, its posBnum value and its model, and a SimpleAdapter binds
 * these maps to three text views of agent_item. Failures go to the shared showErrorInfo handler.
 */
package com.melvino.hpay.activity;

import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.melvino.hpay.BaseApplication;
import com.melvino.hpay.Bean.AgentBean;
import com.melvino.hpay.R;
import com.melvino.hpay.URLManager;
import com.melvino.hpay.app.BaseActivity;
import com.melvino.hpay.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/** The merchant's terminals. */
public class AgentActivity extends BaseActivity {

    @Override
    public int initLayout() {
        return R.layout.activity_agent;
    }

    @Override
    public void init() {
        initTopBar("代理");
        // The dialog is dismissed at the top of onSuccess and handed to showErrorInfo on failure.
        mTipDialog.show();
        // The merchant number is the value BaseApplication stored under business_number; if none
        // was stored, an empty string is sent.
        OkGo.post(URLManager.AgentInfoUrl)
                .params("mercNum", BaseApplication.getInstance().get("business_number", ""))
                .params("telephone", "android")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        mTipDialog.dismiss();
                        AgentBean bean = new Gson().fromJson(s, AgentBean.class);
                        // Any code other than 0000 shows msg and returns before the list view gets
                        // an adapter.
                        if (!"0000".equals(bean.getCode())) {
                            ToastUtil.ToastShort(context, bean.getMsg());
                            return;
                        }
                        List<Map<String, String>> rows = new ArrayList<>();
                        // One map is built per terminal. Its three keys must match the from array
                        // given to SimpleAdapter; for example, the key model fills R.id.pos_model.
                        for (AgentBean.Response1Bean pos : bean.getResponse1()) {
                            Map<String, String> row = new HashMap<>();
                            row.put("posNum", pos.getPosNum());
                            row.put("posBnum", pos.getPosBnum());
                            row.put("model", pos.getPosVendorNamePosModel());
                            rows.add(row);
                        }
                        ((ListView) findViewById(R.id.agent_list)).setAdapter(new SimpleAdapter(context, rows,
                                R.layout.agent_item, new String[]{"posNum", "posBnum", "model"},
                                new int[]{R.id.pos_num, R.id.pos_bnum, R.id.pos_model}));
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        showErrorInfo(e, mTipDialog);
                    }
                });
    }
}
