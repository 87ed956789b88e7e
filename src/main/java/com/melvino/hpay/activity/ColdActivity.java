/*
 * Loads a merchant's on/off matching status from the server and lets the user flip it with one
 * button. init binds the views, sets the header text, then calls initData. initData posts the
 * merchant number as a JSON string encoded by Des3Util, decodes the reply, stores the returned
 * value in status and relabels the button. A tap on the check button sends the opposite of status
 * to a second endpoint; on code "0000" it quietly re-runs initData so status and the label follow
 * the server. status is the only state shared by the load and the toggle, and a toggle is refused
 * while it is still empty.
 */
package com.melvino.hpay.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melvino.hpay.BaseApplication;
import com.melvino.hpay.R;
import com.melvino.hpay.app.BaseActivity;
import com.melvino.hpay.utils.Des3Util;
import com.melvino.hpay.utils.ToastUtil;
import com.google.gson.Gson;
import com.lidroid.xutils.util.LogUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

import org.json.JSONObject;

public class ColdActivity extends BaseActivity {

    @BindView(R.id.bt_check)
    Button mBtCheck;
    @BindView(R.id.top_left)
    TextView top_left;
    @BindView(R.id.top_right_btn)
    ImageView mTopRightBtn;
    @BindView(R.id.top_title)
    TextView mTopTitle;
    /**
     * Last value reported by the server: "on" makes the next toggle send "off", and any other
     * non-empty value makes it send "on". It stays null until a reply parses, which makes the
     * toggle show a failure toast instead of sending.
     */
    private String status;

    @Override
    public void init() {
        // Must run before initView, because it fills the @BindView fields that initView touches.
        ButterKnife.bind(this);
        initView();
        try {
            // true shows the blocking tip dialog for this first load; the reload after a
            // successful toggle passes false.
            initData(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int initLayout() {
        return R.layout.activity_cold;
    }

    public void initView() {
        mTopRightBtn.setVisibility(View.INVISIBLE);
        top_left.setText(resource.getString(R.string.main));
        mTopTitle.setText(resource.getString(R.string.cold));
    }

    private void initData(boolean showTip) {
        if (showTip) {
            mTipDialog.show();
        }
        Map<String, String> params = new HashMap<>();
        params.put("mercNum", BaseApplication.getInstance().get("business_number", ""));
        Gson gson = new Gson();
        // The parameter map becomes a JSON string such as {"mercNum":"..."}, and that whole string
        // is what Des3Util.encode wraps.
        String s = gson.toJson(params);
        LogUtils.d(s);
        try {
            // The encoded JSON travels as a single multipart form field named requestData, and the
            // reply comes back in the same kind of envelope.
            OkGo.<String>post("http://203.0.113.10/pmsmerchantinfosub/selintelligentMatchStatus.action")
                    .params("requestData", Des3Util.encode(s))
                    .isMultipart(true)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(String s, okhttp3.Call call, Response response) {
                            mTipDialog.dismiss();
                            try {
                                // The reply is unwrapped in two steps: the outer JSON's
                                // responseData is decoded with Des3Util.decode, and the result is
                                // parsed again as JSON holding code, response and msg.
                                JSONObject jsonObject = new JSONObject(s);
                                String responseData = jsonObject.getString("responseData");
                                s = Des3Util.decode(responseData);
                                LogUtils.d(s);
                                JSONObject data = new JSONObject(s);
                                // "0000" is the success code. Its response value becomes status;
                                // "on" selects the label that offers to turn it off, and anything
                                // else selects the label that offers to turn it on.
                                if (data.getString("code").equals("0000")) {
                                    status = data.getString("response");
                                    if (status.equals("on")) {
                                        mBtCheck.setText("关闭");
                                    } else {
                                        mBtCheck.setText("一键开启");
                                    }
                                } else {
                                    // On any other code status is forced to "off", so the next tap
                                    // asks the server for "on".
                                    status = "off";
                                    mBtCheck.setText("一键开启");
                                    ToastUtil.ToastCenter(context, data.getString("msg"));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtil.ToastShort(context, "数据异常");
                            }
                        }

                        @Override
                        public void onError(okhttp3.Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                            // Dismissing here keeps the dialog from staying up after a network
                            // failure.
                            mTipDialog.dismiss();
                            ToastUtil.ToastShort(context, "服务器异常");
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick({R.id.top_back_tv, R.id.top_right_btn,R.id.bt_check})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.top_back_tv) {
            finish();
        } else if (view.getId() == R.id.bt_check) {
            // The dialog is shown before status is checked, so the empty-status branch has to
            // dismiss it straight away.
            mTipDialog.show();
            Map<String, String> params = new HashMap<>();
            params.put("mercNum", BaseApplication.getInstance().get("business_number", ""));
            if (TextUtils.isEmpty(status)) {
                mTipDialog.dismiss();
                ToastUtil.ToastShort(context, "获取状态失败");
            } else {
                // Worked case: status "on" sends witStatus "off"; status "off", or any other
                // value, sends "on".
                if (status.equals("on")) {
                    params.put("witStatus", "off");
                } else {
                    params.put("witStatus", "on");
                }
                Gson gson = new Gson();
                String s = gson.toJson(params);
                LogUtils.d(s);
                try {
                    // Unlike the status load, this post is not marked multipart; the payload is
                    // still one encoded requestData field.
                    OkGo.<String>post("http://203.0.113.10/pmsmerchantinfosub/intelligentMatch.action")
                            .params("requestData", Des3Util.encode(s))
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(String s, okhttp3.Call call, Response response) {
                                    mTipDialog.dismiss();
                                    try {
                                        JSONObject jsonObject = new JSONObject(s);
                                        String responseData = jsonObject.getString("responseData");
                                        s = Des3Util.decode(responseData);
                                        LogUtils.d(s);
                                        JSONObject data = new JSONObject(s);
                                        // The server's msg is shown whatever the code. Only "0000"
                                        // triggers initData(false), which refreshes status and the
                                        // button label without the dialog.
                                        ToastUtil.ToastCenter(context, data.getString("msg"));
                                        if (data.getString("code").equals("0000")) {
                                            initData(false);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        ToastUtil.ToastShort(context, "数据异常");
                                    }
                                }

                                @Override
                                public void onError(okhttp3.Call call, Response response, Exception e) {
                                    super.onError(call, response, e);
                                    // Dismiss and toast are wrapped so that an exception from
                                    // either is only printed.
                                    try {
                                        mTipDialog.dismiss();
                                        ToastUtil.ToastShort(context, "服务器异常");
                                    } catch (Exception e1) {
                                        e1.printStackTrace();
                                    }
                                }
                            });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
