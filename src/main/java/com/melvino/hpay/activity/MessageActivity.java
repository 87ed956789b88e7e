/*
 * Fetches notices and lists them. init posts to the message endpoint while a loading dialog shows
 * and parses the reply into MessageBean. Each notice becomes a map of title, content and creation
 * time, and a SimpleAdapter binds the maps to message_item rows. Failures go to showErrorInfo.
 */
package com.melvino.hpay.activity;

import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.melvino.hpay.Bean.MessageBean;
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

public class MessageActivity extends BaseActivity {

    @Override
    public int initLayout() {
        return R.layout.activity_message;
    }

    @Override
    public void init() {
        initTopBar("通知");
        mTipDialog.show();
        // Unlike the other screens, this request sends no parameters, so nothing from the stored
        // settings goes out.
        OkGo.post(URLManager.MessageUrl).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                mTipDialog.dismiss();
                MessageBean bean = new Gson().fromJson(s, MessageBean.class);
                // A code other than 0000 shows msg and returns before any adapter is set.
                if (!"0000".equals(bean.getCode())) {
                    ToastUtil.ToastShort(context, bean.getMsg());
                    return;
                }
                List<Map<String, String>> rows = new ArrayList<>();
                for (MessageBean.ResponseBean notice : bean.getResponse()) {
                    // These keys must equal the from array below, which maps title, content and
                    // createTime to the three text views in that order.
                    Map<String, String> row = new HashMap<>();
                    row.put("title", notice.getTitle());
                    row.put("content", notice.getContent());
                    row.put("createTime", notice.getCreateTime());
                    rows.add(row);
                }
                ((ListView) findViewById(R.id.message_list)).setAdapter(new SimpleAdapter(context, rows,
                        R.layout.message_item, new String[]{"title", "content", "createTime"},
                        new int[]{R.id.message_title, R.id.message_content, R.id.message_time}));
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                showErrorInfo(e, mTipDialog);
            }
        });
    }
}
