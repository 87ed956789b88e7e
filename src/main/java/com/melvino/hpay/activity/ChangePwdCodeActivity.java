/*
 * Lets a user set a new login password after confirming an SMS code sent to the phone number
 * stored in BaseApplication. On start, getInfo decrypts that number and shows it masked. Tapping
 * the code button posts the number to an SMS endpoint, and when the server answers code 0000 it
 * starts a 60-second TimeCount that locks the button. Submitting runs filter and then requestData,
 * which posts the phone, the typed code, the merchant number and the new password encoded by
 * Des3Util. handleData then either closes the screen on 0000 or toasts the server's msg.
 */
package com.melvino.hpay.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melvino.hpay.BaseApplication;
import com.melvino.hpay.MainActivity;
import com.melvino.hpay.R;
import com.melvino.hpay.app.BaseActivity;
import com.melvino.hpay.utils.Des3Util;
import com.melvino.hpay.utils.HideNumberUtil;
import com.melvino.hpay.utils.ToastUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePwdCodeActivity extends BaseActivity {

    private String TAG = getClass().getSimpleName();

    @BindView(R.id.new_pwb)
    EditText mNewPwb;
    @BindView(R.id.confirm)
    EditText mConfirm;
    @BindView(R.id.bt_submit)
    Button mBtSubmit;
    @BindView(R.id.phone_text)
    TextView mPhoneText;
    @BindView(R.id.yanzhengma)
    TextView mYanzhengma;
    @BindView(R.id.captcha)
    EditText mCaptcha;
    @BindView(R.id.top_title)
    TextView mTopTitle;
    /**
     * Created on the first code request and reused afterwards, so later taps restart the same
     * countdown. It is cancelled in onDestroy.
     */
    private TimeCount timer;
    /**
     * Holds the number decrypted in getInfo. It stays null if decoding throws, and then the code
     * button shows a toast instead of sending a request.
     */
    private String mAgent_phone;
    private String mUsername;

    public void initView() {
    }

    @Override
    public int initLayout() {
        return R.layout.activity_change_pwd_code;
    }

    @Override
    public void init() {
        // Both binders run here. ButterKnife fills the @BindView fields and wires onViewClicked,
        // while ViewUtils handles the xUtils @OnClick on onclick. The fields must be bound before
        // getInfo writes to mPhoneText.
        ButterKnife.bind(this);
        ViewUtils.inject(this);
        mTopTitle.setText("修改密码");
        // 初始化时读取保存的手机号
        getInfo();
    }

    public void requestData(final int type, String... strings) throws IOException {
        // The tip dialog stays up until one of the callbacks dismisses it. onSuccess dismisses it
        // before parsing, so a parse failure still closes it.
        mTipDialog.show();
        String url = "http://203.0.113.10/merController/forgetPassword.action";
        // 创建Map
        final Map<String, String> params = new HashMap<String, String>();
        // mobile is the number decrypted in getInfo, the same one the SMS code request used.
        params.put("mobile", mAgent_phone);
        params.put("captcha", mCaptcha.getText().toString().trim());
        params.put("mercNum", BaseApplication.getInstance().get("mercNum",""));
        try {
            // If encoding throws, the exception is only printed and newPassWord is left out of the
            // map, but the request below is still sent.
            params.put("newPassWord", Des3Util.encode(mNewPwb.getText().toString().trim()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // isMultipart(true) sends the fields as a multipart form body instead of a URL-encoded
        // one.
        OkGo.post(url)
                .isMultipart(true)
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String data, Call call, Response response) {
                        mTipDialog.dismiss();
                        System.out.println(data);
                        try {
                            // A body that is not JSON, or that lacks the code or msg keys read in
                            // handleData, throws JSONException here. The exception is only
                            // printed, so the user sees no toast.
                            JSONObject json = new JSONObject(data);
                            handleData(json);                                 //网络请求成功后的处理
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        mTipDialog.dismiss();
                        Toast.makeText(ChangePwdCodeActivity.this, "服务器连接异常，请稍候再试", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    //初始化时读取保存的手机号
    private void getInfo() {
        try {
            // The stored phone value is kept encoded and is decoded with Des3Util. Any exception
            // leaves mAgent_phone unset and mPhoneText unchanged.
            mAgent_phone = Des3Util.decode(BaseApplication.getInstance().get("phone", ""));
            mPhoneText.setText(HideNumberUtil.hideCardNo(3, 4, mAgent_phone));   //隐藏手机号，填入TextView
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Left empty because responses on this screen go through handleData, which the request
     * callbacks call directly.
     */
    public void processBusinessWork(Activity activity, JSONObject json, final int type, String... strings) throws IOException, JSONException {

    }

    /**
     * The checks run in a fixed order and stop at the first failure, each with its own toast:
     * empty new password, empty confirmation, the literal 123456, then a mismatch. For example,
     * new "abc12" with confirm "abc13" passes the first three checks and fails the last. Both
     * fields are trimmed first, so " 123456 " is rejected too.
     */
    public boolean filter() {
        if (TextUtils.isEmpty(mNewPwb.getText().toString().trim())) {
            ToastUtil.ToastShort(ChangePwdCodeActivity.this, "新密码不能为空");
            return false;
        } else if (TextUtils.isEmpty(mConfirm.getText().toString().trim())) {
            ToastUtil.ToastShort(ChangePwdCodeActivity.this, "请确认密码");
            return false;
        } else if(mNewPwb.getText().toString().trim().equals("123456")){
            ToastUtil.ToastShort(ChangePwdCodeActivity.this, "密码不能为123456");
            return false;
        }else if (!mConfirm.getText().toString().trim().equals(mNewPwb.getText().toString().trim())) {
            ToastUtil.ToastShort(ChangePwdCodeActivity.this, "密码不一致");
            return false;
        }
        return true;
    }

    public Dialog getDialog() {
        return null;
    }

    public void handleData(JSONObject json) throws JSONException {
        // Only code 0000 counts as success. It sets the password-changed flag through
        // MainActivity's companion, shows a toast and closes the screen. Any other code shows the
        // server's msg text. getString throws when a key is missing, and the caller catches that.
        if (json.getString("code").equals("0000")) {
            MainActivity.Companion.setPasswordChanged(true);
            ToastUtil.ToastCenter(ChangePwdCodeActivity.this, "修改成功");
            finish();
        } else {
            String msg = json.getString("msg");
            ToastUtil.ToastCenter(ChangePwdCodeActivity.this, msg);
        }
    }

    /**
     * xUtils click handler for the back arrow. The same id is also in the ButterKnife list below,
     * and both paths just finish the activity.
     */
    @OnClick(R.id.top_back)
    public void onclick(View view) {
        finish();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further onTick and onFinish calls, which would otherwise keep writing
        // to mYanzhengma after the activity is destroyed.
        if (timer != null) {
            timer.cancel();
        }
    }


    //监听返回、提交和获取验证码按钮
    @butterknife.OnClick({R.id.top_back, R.id.bt_submit, R.id.yanzhengma})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_submit:
                if (filter()) {
                    try {
                        requestData(0, "");
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.top_back:
                finish();
                break;
            case R.id.yanzhengma:  //获取验证码的倒计时
                // Without a phone number no SMS request is made, and the user is asked to fetch
                // the number again.
                if (TextUtils.isEmpty(mAgent_phone)) {
                    ToastUtil.ToastShort(ChangePwdCodeActivity.this, "请重新获取手机号");

                } else {
                    if (timer == null) {
                        // 60000 ms in total with 1000 ms ticks gives about 60 steps.
                        timer = new TimeCount(60000, 1000);// 构造CountDownTimer对象
                    }

                    mTipDialog.show();
                    String url = "http://203.0.113.10/commsmscaptcha/sms/send.action";
                    HashMap<String, String> params = new HashMap<>();
                    params.put("mobile", mAgent_phone);

                    OkGo.post(url)
                            .params(params)
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(String data, Call call, Response response) {
                                    mTipDialog.dismiss();
                                    try {
                                        JSONObject jsonObject = new JSONObject(data);
                                        String msg = jsonObject.getString("msg");
                                        ToastUtil.ToastShort(ChangePwdCodeActivity.this, msg);
                                        if (jsonObject.getString("code").equals("0000")) {
                                            // The countdown starts only when the server confirms
                                            // the send with 0000, so a failed send leaves the
                                            // button clickable. msg is toasted in both cases.
                                            timer.start();
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onError(Call call, Response response, Exception e) {
                                    super.onError(call, response, e);
                                    mTipDialog.dismiss();
                                    ToastUtil.ToastShort(ChangePwdCodeActivity.this, "服务连接异常，请稍候再试");
                                }
                            });
                }


                break;
        }
    }

    /**
     * Drives the code button's lockout. Each tick disables the button and shows the seconds left,
     * and the finish restores the label, clickability and gold background.
     */
    private class TimeCount extends CountDownTimer {         // 计时器
        TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {                                //计时完毕时触发
            mYanzhengma.setText("重新获取");
            mYanzhengma.setClickable(true);
            mYanzhengma.setBackgroundResource(R.drawable.round_gold_bg);

        }

        @Override
        public void onTick(long millisUntilFinished) {        //计时过程显示
            // Integer division floors the value: 59999 ms left shows 59, and 1500 ms left shows 1.
            mYanzhengma.setText(millisUntilFinished / 1000 + "秒");
            mYanzhengma.setClickable(false);
            mYanzhengma.setBackgroundResource(R.drawable.register_get_ver_code_bg);

        }
    }
}
