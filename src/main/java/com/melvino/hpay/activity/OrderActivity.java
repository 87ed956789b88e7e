/*
 * Shows a merchant's activity subscriptions in a list and a fee text on demand. init binds the
 * views and sets the header, then initData fires two independent POSTs. The first sends the
 * merchant number; a successful reply is parsed by Gson into DingDTO, and its list goes to
 * OrderAdapter in a vertical RecyclerView. The second sends two fixed fields and stores its
 * "response" value, or a failure placeholder, in mRate. Tapping the right header button builds a
 * QMUI bottom sheet whose header shows mRate at that moment.
 */
package com.melvino.hpay.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melvino.hpay.BaseApplication;
import com.melvino.hpay.Bean.DingDTO;
import com.melvino.hpay.Bean.MercChantiInfoResponseDTO;
import com.melvino.hpay.R;
import com.melvino.hpay.adapter.OrderAdapter;
import com.melvino.hpay.utils.ToastUtil;
import com.google.gson.Gson;
import com.lidroid.xutils.util.LogUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;

import java.util.HashMap;
import java.util.List;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderActivity extends com.melvino.hpay.app.BaseActivity {
    @BindView(R.id.top_left)
    TextView top_left;
    @BindView(R.id.up_list)
    RecyclerView mUpList;
    @BindView(R.id.top_back_tv)
    LinearLayout mTopBackTv;
    @BindView(R.id.top_right_btn)
    ImageView mTopRightBtn;
    @BindView(R.id.top_title)
    TextView mTopTitle;
    MercChantiInfoResponseDTO mercChantiInfoResponseDTO;
    /**
     * Holds the server's fee text or the failure placeholder; it is null until the fee request
     * finishes, and an empty fee is shown before then.
     */
    private String mRate;

    @Override
    public void init() {
        // Must run before initView, which uses the bound fields.
        ButterKnife.bind(this);
        initView();
        initData();
    }

    @Override
    public int initLayout() {
        return R.layout.activity_order;
    }

    public void initView() {
        mTopRightBtn.setVisibility(View.VISIBLE);
        // Vertical orientation with reverseLayout false, so items run top to bottom in list order.
        mUpList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        mTopRightBtn.setVisibility(View.VISIBLE);
        top_left.setText(resource.getString(R.string.main));
        mTopTitle.setText(resource.getString(R.string.order));

    }

    private void initData() {

        // The tip dialog covers only the list request; the fee request never shows or dismisses
        // it.
        mTipDialog.show();
        HashMap<String, String> params = new HashMap<>();
        // Sent as plain form fields in a multipart post; unlike the status screen, nothing here is
        // encoded.
        params.put("mercNum", BaseApplication.getInstance().get("business_number", ""));
        OkGo.<String>post("http://203.0.113.10/merController/findActivitySubByMercNum.action")
                .params(params)
                .isMultipart(true)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, okhttp3.Call call, Response response) {
                        LogUtils.d(s);
                        mTipDialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(s);

                            // The body is first read as JSON to check code; only on "0000" is the
                            // same string parsed again by Gson into DingDTO.
                            if (jsonObject.getString("code").equals("0000")) {
                                DingDTO dingDTO = new Gson().fromJson(s, DingDTO.class);
                                List<DingDTO.ResponseBean> orders = dingDTO.getResponse();
                                // An empty list hides the RecyclerView instead of setting an
                                // adapter.
                                if (orders.size() != 0) {
                                    mUpList.setAdapter(new OrderAdapter(context, orders));
                                } else {
                                    mUpList.setVisibility(View.GONE);
                                }
                            } else {
                                ToastUtil.ToastShort(context, jsonObject.getString("msg"));
                                mUpList.setVisibility(View.GONE);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtil.ToastShort(context, "数据异常");
                        }
                    }

                    @Override
                    public void onError(okhttp3.Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        mTipDialog.dismiss();
                        ToastUtil.ToastShort(context, "服务器异常");
                    }
                });
        // This request runs at the same time as the list request, with no ordering between the two
        // replies, and needs no merchant number.
        OkGo.<String>post("http://203.0.113.10/merController/agentFeeShow.action")
                .params("msgType", "merchant")
                .params("msgFrom", "app_hxmerc")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, okhttp3.Call call, Response response) {
                        LogUtils.d(s);
                        // Every failure path (empty body, a code other than "0000", bad JSON,
                        // network error) stores the same placeholder, so once this request ends
                        // the sheet shows either the fee or that placeholder.
                        if (!TextUtils.isEmpty(s)) {
                            try {
                                JSONObject json = new JSONObject(s);
                                if (json.getString("code").equals("0000")) {
                                    mRate = json.getString("response");
                                } else {
                                    ToastUtil.ToastShort(context, json.getString("msg"));
                                    mRate = "获取失败";
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                mRate = "获取失败";
                            }
                        } else {
                            mRate = "获取失败";
                        }
                    }

                    @Override
                    public void onError(okhttp3.Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        mRate = "获取失败";
                    }
                });
    }

    @OnClick({R.id.top_back_tv, R.id.top_right_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.top_back_tv:
                finish();
                break;
            case R.id.top_right_btn:
                // A new sheet is built on each tap and reads mRate only then, so a tap before the
                // fee reply arrives shows an empty fee.
                QMUIBottomSheet.BottomListSheetBuilder builder = new QMUIBottomSheet.BottomListSheetBuilder(this);
                View inflate = LayoutInflater.from(context).inflate(R.layout.order_price, null, false);
                TextView fee = inflate.findViewById(R.id.tv_fee);
                fee.setText(mRate);
                builder.addHeaderView(inflate);
                // A tap on any sheet item simply dismisses the sheet.
                builder.setOnSheetItemClickListener(new QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {
                    @Override
                    public void onClick(QMUIBottomSheet dialog, View itemView, int position, String tag) {
                        dialog.dismiss();
                    }
                }).build().show();
                break;
        }
    }
}
