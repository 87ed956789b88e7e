/*
 * Loads the merchant's transactions once each time its view is created, and shows them in a
 * vertical RecyclerView. The response is parsed with Gson into TransSearchBean, and only the code
 * "0000" is treated as success. An empty result hides the list, and a non-empty one gets a new
 * TransAdapter.
 */
package com.melvino.hpay.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.melvino.hpay.BaseApplication;
import com.melvino.hpay.Bean.TransSearchBean;
import com.melvino.hpay.R;
import com.melvino.hpay.URLManager;
import com.melvino.hpay.adapter.TransAdapter;
import com.melvino.hpay.base.BaseFragment;
import com.melvino.hpay.utils.ToastUtil;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class TransFragment extends BaseFragment {

    @Override
    public View initLayout() {
        // Inflating with a null parent means the layout_* attributes on the layout's root are not
        // applied.
        return LayoutInflater.from(getContext()).inflate(R.layout.trans_fragment, null);
    }

    @Override
    public void init() {
        final RecyclerView transList = view.findViewById(R.id.trans_list);
        transList.setLayoutManager(new LinearLayoutManager(getContext()));
        // The request is sent from init(), so it runs again whenever the fragment's view is
        // recreated.
        OkGo.post(URLManager.TransSearchUrl)
                .params("mercNum", BaseApplication.getInstance().get("business_number", ""))
                .params("telephone", "android")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        TransSearchBean bean = new Gson().fromJson(s, TransSearchBean.class);
                        // Calling equals on the constant avoids a NullPointerException when code
                        // is missing. On failure, only the message is toasted and the list is left
                        // as it was.
                        if (!"0000".equals(bean.getCode())) {
                            ToastUtil.ToastShort(getContext(), bean.getMsg());
                            return;
                        }
                        List<TransSearchBean.ResponseBean.ListBean> list = bean.getResponse().getList();
                        // An empty result hides the list rather than showing an empty one. A
                        // non-empty result makes it visible again, in case an earlier load had
                        // hidden it.
                        if (list.isEmpty()) {
                            transList.setVisibility(View.GONE);
                        } else {
                            transList.setVisibility(View.VISIBLE);
                            transList.setAdapter(new TransAdapter(getContext(), list));
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // No retry is attempted, and the list keeps whatever it showed before.
                        ToastUtil.ToastShort(getContext(), "服务器异常");
                    }
                });
    }
}
