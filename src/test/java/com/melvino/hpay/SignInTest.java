package com.melvino.hpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.webkit.WebView;

import com.melvino.hpay.activity.ForgetPwdActivity;
import com.melvino.hpay.activity.LoginActivity;
import com.melvino.hpay.activity.WebActivity;
import com.melvino.hpay.utils.Des3Util;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The sign-in jobs from the launcher: login, the update check, the agreement pages, the forgotten password. */
public class SignInTest extends AppTestBase {

    /** Opens the screen the manifest names as launcher. */
    private static LoginActivity start() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.melvino.hpay");
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
    }

    private static TextView view(Activity a, int id) {
        return a.findViewById(id);
    }

    private static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** Types the phone and waits for its merchants' list dialog. */
    private static AlertDialog typePhone(LoginActivity a, String phone) {
        view(a, R.id.login_phone).setText(phone);
        waitFor(() -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            return d != null && d.isShowing() && ((RecyclerView) d.findViewById(R.id.login_list)).getChildCount() > 0;
        });
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Types the phone, picks the merchant in that row, ticks the agreement. */
    private static void pick(LoginActivity a, String phone, int row) {
        AlertDialog d = typePhone(a, phone);
        ((RecyclerView) d.findViewById(R.id.login_list)).getChildAt(row).performClick();
        assertFalse(d.isShowing());
        ((CheckBox) a.findViewById(R.id.cb_service)).setChecked(true);
    }

    private static void login(LoginActivity a, String password) {
        view(a, R.id.login_password).setText(password);
        tap(a, R.id.iv_login);
    }

    @Test
    public void loginOpensMainWithTheMerchantStoredAndASecondStartRefillsTheForm() {
        LoginActivity a = start();
        AlertDialog d = typePhone(a, "13912345678");
        RecyclerView list = d.findViewById(R.id.login_list);
        assertEquals(2, list.getChildCount());
        assertEquals("样例餐饮店", ((TextView) list.getChildAt(1).findViewById(R.id.login_item_name)).getText().toString());
        list.getChildAt(1).performClick();
        assertFalse(d.isShowing());
        ((CheckBox) a.findViewById(R.id.cb_service)).setChecked(true);
        assertEquals("样例餐饮店", view(a, R.id.login_business).getText().toString());
        login(a, "654321");
        waitFor(a::isFinishing);
        BaseApplication app = BaseApplication.getInstance();
        assertEquals("M002", app.get("business_number", ""));
        assertEquals("M002", app.get("num", ""));
        assertEquals("13912345678", app.get("phone", ""));
        assertEquals("样例餐饮店", app.get("business_name", ""));
        next(a, MainActivity.class);

        LoginActivity again = start();
        assertEquals("13912345678", view(again, R.id.login_phone).getText().toString());
        assertEquals("样例餐饮店", view(again, R.id.login_business).getText().toString());
        assertEquals("654321", view(again, R.id.login_password).getText().toString());
        assertTrue(((CheckBox) again.findViewById(R.id.cb_service)).isChecked());
        assertEquals(View.VISIBLE, again.findViewById(R.id.iv_delete).getVisibility());
        tap(again, R.id.iv_login); // the stored merchant is used without picking again
        waitFor(again::isFinishing);
    }

    @Test
    public void loginChecksShowTheirMessages() {
        LoginActivity a = start();
        tap(a, R.id.iv_login);
        assertEquals("请勾选协议", ShadowToast.getTextOfLatestToast());
        ((CheckBox) a.findViewById(R.id.cb_service)).setChecked(true);
        tap(a, R.id.iv_login);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());

        view(a, R.id.login_phone).setText("13700000000");
        waitForToast("没有商户");
        assertEquals("", view(a, R.id.login_business).getText().toString());

        typePhone(a, "13800000000").dismiss();
        tap(a, R.id.iv_login);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        login(a, "888888");
        assertEquals("请选择商户", ShadowToast.getTextOfLatestToast());

        pick(a, "13800000000", 0);
        login(a, "111111");
        waitForToast("密码错误");
        backend.data().getAsJsonArray("merchants").remove(2); // M003 is gone at the backend
        login(a, "888888");
        waitForToast("请重新选择商户");
        assertFalse(a.isFinishing());
    }

    @Test
    public void eyeTogglesThePasswordAndClearEmptiesTheForm() {
        LoginActivity a = start();
        EditText password = a.findViewById(R.id.login_password);
        assertEquals(129, password.getInputType());
        tap(a, R.id.iv_eye);
        assertEquals(145, password.getInputType());
        tap(a, R.id.iv_eye);
        assertEquals(129, password.getInputType());

        assertEquals(View.GONE, a.findViewById(R.id.iv_delete).getVisibility());
        pick(a, "13800000000", 0);
        password.setText("888888");
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_delete).getVisibility());
        tap(a, R.id.iv_delete);
        assertEquals("", view(a, R.id.login_phone).getText().toString());
        assertEquals("", view(a, R.id.login_business).getText().toString());
        assertEquals("", password.getText().toString());
        assertEquals(View.GONE, a.findViewById(R.id.iv_delete).getVisibility());
        typePhone(a, "13800000000").dismiss(); // the merchant picked before is forgotten too
        login(a, "888888");
        assertEquals("请选择商户", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aNewerVersionShowsTheUpdateDialog() throws Exception {
        start();
        for (int i = 0; i < 100; i++) { // version 15 is this app's: no dialog
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        backend.data().getAsJsonObject("app").addProperty("versionCode", 16);
        LoginActivity a = start();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("更新", shadowOf(d).getTitle().toString());
        assertTrue(shadowOf(d).getMessage().toString().contains("v4.5"));
        assertEquals("下次再说", d.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent download = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://203.0.113.10/app/hpay.apk", download.getDataString());

        ShadowAlertDialog.reset();
        backend.data().getAsJsonObject("app").addProperty("flag", "1"); // a forced update
        start();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("立即更新", d.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals(View.GONE, d.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
    }

    @Test
    public void agreementLinksOpenWebPagesThatCloseAgain() {
        LoginActivity a = start();
        tap(a, R.id.tv_user);
        WebActivity web = next(a, WebActivity.class);
        assertEquals("用户协议", view(web, R.id.top_title).getText().toString());
        assertEquals("http://203.0.113.10/agreement.html", shadowOf((WebView) web.findViewById(R.id.web)).getLastLoadedUrl());
        tap(web, R.id.top_back);
        assertTrue(web.isFinishing());

        tap(a, R.id.tv_service);
        web = next(a, WebActivity.class);
        assertEquals("隐私权规则", view(web, R.id.top_title).getText().toString());
        assertEquals("http://203.0.113.10/ys.html", shadowOf((WebView) web.findViewById(R.id.web)).getLastLoadedUrl());
        assertEquals(View.VISIBLE, web.findViewById(R.id.iv_close).getVisibility());
        tap(web, R.id.iv_close);
        assertTrue(web.isFinishing());
    }

    @Test
    public void passwordResetChangesWhichPasswordLogsIn() {
        LoginActivity a = start();
        pick(a, "13912345678", 0);
        tap(a, R.id.tv_forget);
        ForgetPwdActivity f = next(a, ForgetPwdActivity.class);
        assertEquals("样例便利店", view(f, R.id.tv_buniss_name).getText().toString());
        assertEquals("13912345678", view(f, R.id.phone_text).getText().toString());

        tap(f, R.id.yanzhengma);
        waitForToast("验证码已发送");
        TextView codeButton = view(f, R.id.yanzhengma);
        assertTrue(codeButton.getText().toString().matches("\\d+秒")); // the 60 s countdown
        assertFalse(codeButton.isClickable());
        view(f, R.id.et_code).setText(backend.smsCode("13912345678"));
        view(f, R.id.et_new_pass).setText("112233");
        view(f, R.id.et_new_pass_confirm).setText("112233");
        tap(f, R.id.input_information_button);
        waitForToast("密码修改成功");
        assertTrue(f.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("重新获取", codeButton.getText().toString());
        assertTrue(codeButton.isClickable());

        login(a, "123456");
        waitForToast("密码错误");
        login(a, "112233");
        waitFor(a::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void forgottenPasswordFormChecksShowTheirMessages() {
        LoginActivity a = start();
        tap(a, R.id.tv_forget);
        assertEquals("请先选择要修改密码的商户", ShadowToast.getTextOfLatestToast());
        pick(a, "13912345678", 0);
        tap(a, R.id.tv_forget);
        ForgetPwdActivity f = next(a, ForgetPwdActivity.class);

        String[][] cases = { // code, new, confirmation, message
                {"", "112233", "112233", "请输入验证码"},
                {"000000", "", "112233", "请输入新密码"},
                {"000000", "112233", "", "请确认"},
                {"000000", "112233", "112234", "两次输入密码不一致"},
                {"000000", "123456", "123456", "密码不能为123456"}};
        for (String[] c : cases) {
            view(f, R.id.et_code).setText(c[0]);
            view(f, R.id.et_new_pass).setText(c[1]);
            view(f, R.id.et_new_pass_confirm).setText(c[2]);
            tap(f, R.id.input_information_button);
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        view(f, R.id.et_new_pass).setText("112233");
        view(f, R.id.et_new_pass_confirm).setText("112233");
        tap(f, R.id.input_information_button); // no code was sent
        waitForToast("验证码错误");
        assertFalse(f.isFinishing());
    }

    @Test
    public void des3RoundTripsWithTheBackendsKey() throws Exception {
        assertEquals("DfsM6Ty+is4=", Des3Util.encode("123456")); // 3DES-CBC, the shared key and IV (as openssl gives)
        String cipher = Des3Util.encode("密码 Pass-123456");
        assertNotEquals("密码 Pass-123456", cipher);
        assertEquals("密码 Pass-123456", Des3Util.decode(cipher));
        assertEquals("654321", Des3Util.decode(Des3Util.encode("654321") + "\n"));
    }
}
