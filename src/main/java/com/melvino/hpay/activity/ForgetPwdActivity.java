/*
 * Resets a merchant's login password after an SMS captcha check. init looks up the views, fills
 * the phone and merchant name from the intent extras "phone" and "buniss_name", keeps
 * "buniss_num", and wires three click listeners. The captcha button posts the displayed phone to
 * an SMS endpoint and starts the 60-second TimeCount only when the reply code is "0000". TimeCount
 * disables the button and shows the remaining seconds until onFinish makes it clickable again. The
 * submit button runs filter(); if that passes, it posts mobile, captcha, mercNum and the new
 * password encoded by Des3Util, and a "0000" reply closes the screen.
 */
package com.melvino.hpay.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melvino.hpay.R;
import com.melvino.hpay.app.BaseActivity;
import com.melvino.hpay.utils.Des3Util;
import com.melvino.hpay.utils.ToastUtil;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPwdActivity extends BaseActivity {
    /**
     * Reassigned just before each request, so it holds whichever endpoint was posted to last.
     */
    private String url;
    private String mPhone;
    private String mBuniss_num;
    private String mBuniss_name;
    private TextView topTitle;
    EditText captcha;
    EditText et_new_pass;
    EditText et_new_pass_confirm;
    TextView phone_text;
    TextView yanzhengma;
    TextView tv_buniss_name;
    /**
     * Created on the first captcha tap, reused afterwards, and cancelled in onDestroy.
     */
    private TimeCount timer;
    private Dialog dialog;
    @Override
    public void init() {
        // Views here are looked up by id rather than bound by annotation.
        topTitle = findViewById(R.id.top_title);
        et_new_pass = findViewById(R.id.et_new_pass);
        captcha = findViewById(R.id.et_code);
        et_new_pass_confirm = findViewById(R.id.et_new_pass_confirm);
        topTitle.setText("忘记密码");
        findViewById(R.id.top_back_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_buniss_name = findViewById(R.id.tv_buniss_name);
        phone_text = findViewById(R.id.phone_text);
        yanzhengma = findViewById(R.id.yanzhengma);

        Intent intent = getIntent();
        // getStringExtra returns null for an absent extra; the null is then shown as empty text
        // and sent as the parameter value.
        mBuniss_num = intent.getStringExtra("buniss_num");
        mBuniss_name = intent.getStringExtra("buniss_name");
        mPhone = intent.getStringExtra("phone");
        phone_text.setText(mPhone);
        tv_buniss_name.setText(mBuniss_name);
        findViewById(R.id.yanzhengma).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is trimmed only for the emptiness check; the request below reads the
                // untrimmed text again.
                String phone = phone_text.getText().toString().trim();
                if(TextUtils.isEmpty(phone)){
                    ToastUtil.ToastCenter(ForgetPwdActivity.this,"手机号为空");
                }else {
                    if (timer == null) {
                        // 60000 ms in total with a tick every 1000 ms gives a countdown of about
                        // sixty one-second steps.
                        timer = new TimeCount(60000, 1000);
                    }
                    mTipDialog.show();
                    url = "http://203.0.113.10/commsmscaptcha/sms/send.action";
                    Map<String, String> params = new HashMap<>();
                    params.put("mobile", phone_text.getText().toString());
                    // Unlike the password submit, nothing in this request is encoded; the phone
                    // goes as a plain form parameter.
                    OkGo.<String>post(url)
                            .params(params)
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(String s, okhttp3.Call call, Response response) {
                                    mTipDialog.dismiss();
                                    LogUtils.d(s);
                                    try {
                                        // The reply is parsed for code and msg, and msg is shown
                                        // whatever the code. Only "0000" starts the timer, so a
                                        // failed send leaves the button clickable for a retry.
                                        String code = new JSONObject(s).getString("code");
                                        final String msg = new JSONObject(s).getString("msg");
                                        ToastUtil.ToastCenter(ForgetPwdActivity.this, msg);
                                        if ("0000".equals(code)) {
                                            timer.start();
                                        }
                                    } catch (JSONException e) {
                                        // A malformed reply only prints the trace; the dialog was
                                        // already dismissed above.
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onError(okhttp3.Call call, Response response, Exception e) {
                                    super.onError(call, response, e);
                                    mTipDialog.dismiss();
                                    ToastUtil.ToastCenter(ForgetPwdActivity.this,"服务器异常");
                                }
                            });
                }
            }
        });
        findViewById(R.id.input_information_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // filter() shows its own toast when it fails, so the false case needs no further
               // handling.
               if(filter()){
                  mTipDialog.show();
                   url = "http://203.0.113.10/merController/forgetPassword.action";
                    Map<String, String> params=new HashMap<>();
                    // mobile and mercNum come from the intent extras captured in init, not from
                    // the views.
                    params.put("mobile",mPhone);
                    params.put("captcha",captcha.getText().toString().trim());
                    params.put("mercNum",mBuniss_num);
                       try {
                           // Only the new password is encoded; the captcha and the identifiers go
                           // as plain form values.
                           params.put("newPassWord", Des3Util.encode(et_new_pass.getText().toString().trim()));
                       } catch (Exception e) {
                           e.printStackTrace();
                       }
                       OkGo.<String>post(url)
                            .params(params)
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(String s, okhttp3.Call call, Response response) {
                                    mTipDialog.dismiss();
                                    try {
                                        JSONObject json = new JSONObject(s);
                                        String code = json.getString("code");
                                        // "0000" confirms the change and closes the screen. Any
                                        // other code shows the server's msg, and unparsable JSON
                                        // shows the server-error toast.
                                        if(code.equals("0000")){
                                            ToastUtil.ToastCenter(ForgetPwdActivity.this, "密码修改成功");
                                            finish();
                                        }else {
                                            ToastUtil.ToastCenter(ForgetPwdActivity.this,json.getString("msg"));
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        ToastUtil.ToastCenter(ForgetPwdActivity.this,"服务器异常");
                                    }
                                }

                                @Override
                                public void onError(okhttp3.Call call, Response response, Exception e) {
                                    super.onError(call, response, e);
                                    mTipDialog.dismiss();
                                    ToastUtil.ToastCenter(ForgetPwdActivity.this,"服务器异常");
                                }
                            });
                }
            }
        });
    }
    /**
     * Checks run in a fixed order and stop at the first failure, showing one toast: empty captcha,
     * empty new password, empty confirmation, mismatch, then a confirmation of "123456". Example:
     * "abc" and "abd" stop at the mismatch and return false. The method returns true only when
     * every check passes.
     */
    private boolean filter() {
        boolean flag=false;
        if(captcha.getText().toString().trim().equals("")){
            ToastUtil.ToastCenter(this,"请输入验证码");
        }else if(et_new_pass.getText().toString().trim().equals("")){
            ToastUtil.ToastCenter(this,"请输入新密码");
        }else if(et_new_pass_confirm.getText().toString().trim().equals("")){
            ToastUtil.ToastCenter(this,"请确认");
        }else if(!et_new_pass.getText().toString().trim().equals(et_new_pass_confirm.getText().toString().trim())){
            ToastUtil.ToastCenter(this,"两次输入密码不一致");
        } else if(et_new_pass_confirm.getText().toString().trim().equals("123456")){
          ToastUtil.ToastShort(this,"密码不能为123456");
        }else {
           flag=true;
        }
        return flag;
    }

    @Override
    public int initLayout() {
        return R.layout.activity_forget;
    }

    /**
     * This uses the xUtils OnClick annotation; init also sets a plain listener on top_back_tv that
     * calls finish().
     */
    @OnClick(R.id.top_back_tv)
    public void onclick(View view){
        finish();
    }
    private String paramsData;
    private String jsondata;
    private int mType;
    private int GET_VER_CODE=0;
    private int SUBMIT_REGISTER=1;
    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks, so the countdown no longer updates yanzhengma once the
        // screen is gone.
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Non-static inner class so its callbacks can reach the yanzhengma view directly.
     */
    class TimeCount extends CountDownTimer {
        TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            yanzhengma.setText("重新获取");
            yanzhengma.setClickable(true);
            yanzhengma.setBackgroundResource(R.drawable.round_gold_bg);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, for example 42500 ms remaining shows 42 followed by the
            // seconds unit.
            yanzhengma.setText(millisUntilFinished / 1000 + "秒");
            // Each tick makes the button unclickable and swaps its background; onFinish reverses
            // both and changes the text to a retry prompt.
            yanzhengma.setClickable(false);
            yanzhengma.setBackgroundResource(R.drawable.register_get_ver_code_bg);
        }
    }
}
