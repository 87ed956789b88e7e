/*
 * Shows the stored merchant's shop details. init posts the merchant number, parses the reply into
 * InfoBean and fills eight text views from its response. The corporation name, phone and ID number
 * are passed through Des3Util first, while the other values are shown as received.
 */
package com.melvino.hpay.activity;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.melvino.hpay.BaseApplication;
import com.melvino.hpay.Bean.InfoBean;
import com.melvino.hpay.R;
import com.melvino.hpay.URLManager;
import com.melvino.hpay.app.BaseActivity;
import com.melvino.hpay.utils.Des3Util;
import com.melvino.hpay.utils.ToastUtil;

import okhttp3.Call;
import okhttp3.Response;

public class InfoActivity extends BaseActivity {

    @Override
    public int initLayout() {
        return R.layout.activity_info;
    }

    @Override
    public void init() {
        initTopBar("店铺信息");
        mTipDialog.show();
        // The merchant number is read from the business_number setting, and telephone is sent as
        // the fixed value android.
        OkGo.post(URLManager.InfoUrl)
                .params("mercNum", BaseApplication.getInstance().get("business_number", ""))
                .params("telephone", "android")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        mTipDialog.dismiss();
                        InfoBean bean = new Gson().fromJson(s, InfoBean.class);
                        // Any code other than 0000 shows msg and returns, leaving the views
                        // untouched.
                        if (!"0000".equals(bean.getCode())) {
                            ToastUtil.ToastShort(context, bean.getMsg());
                            return;
                        }
                        com.melvino.hpay.Bean.Response info = bean.getResponse();
                        show(R.id.tv_merc_name, info.getMercName());
                        show(R.id.tv_merc_num, info.getMercNum());
                        // Only these three values are decrypted; the other fields arrive as plain
                        // text.
                        show(R.id.tv_corporation_name, decode(info.getCorporationName()));
                        show(R.id.tv_phone, decode(info.getPhone()));
                        show(R.id.tv_crp_id_no, decode(info.getCrpIdNo()));
                        show(R.id.tv_province_city, info.getProvinceCity());
                        show(R.id.tv_bankname, info.getBankname());
                        show(R.id.tv_settlementname, info.getSettlementname());
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        showErrorInfo(e, mTipDialog);
                    }
                });
    }

    /**
     * Returns the decrypted text, or the input itself if Des3Util throws. A field that fails to
     * decrypt is therefore shown as received, and the remaining fields are still filled.
     */
    private static String decode(String text) {
        try {
            return Des3Util.decode(text);
        } catch (Exception e) {
            return text;
        }
    }
}
