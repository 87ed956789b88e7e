/*
 * Robolectric tests for the login screen reached through the launcher intent: choosing a merchant
 * for a phone number, login checks and the refill after a restart, the update dialog, the
 * agreement pages and the forgotten-password flow. Typing a phone number makes the screen fetch
 * that phone's merchants and list them in an AlertDialog's RecyclerView. pick chooses a row and
 * ticks the agreement box, and login types a password and taps the login button. A successful
 * login finishes the screen and starts MainActivity.
 */
package com.melvino.hpay;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.text.InputType;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.*;

import com.melvino.hpay.activity.*;

import org.junit.Test;
import org.robolectric.*;
import org.robolectric.shadows.*;

public class SignInTest extends AppTestBase {

    /**
     * Builds LoginActivity from the package's real launch intent, after checking that the launcher
     * entry points at it.
     */
    private static LoginActivity start() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.melvino.hpay");
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
    }

    /**
     * Waits until the merchant dialog is showing and its list has laid out at least one row, then
     * returns that dialog.
     */
    private static AlertDialog typePhone(LoginActivity a, String phone) {
        type(a, R.id.login_phone, phone);
        waitFor(() -> {
            AlertDialog d = alert();
            return d != null && d.isShowing() && ((RecyclerView) d.findViewById(R.id.login_list)).getChildCount() > 0;
        });
        return alert();
    }

    /**
     * Clicking a row must close the dialog; ticking the agreement box here lets callers go
     * straight to login.
     */
    private static void pick(LoginActivity a, AlertDialog d, int row) {
        ((RecyclerView) d.findViewById(R.id.login_list)).getChildAt(row).performClick();
        assertFalse(d.isShowing());
        ((CheckBox) a.findViewById(R.id.cb_service)).setChecked(true);
    }

    private static void login(LoginActivity a, String password) {
        type(a, R.id.login_password, password);
        tap(a, R.id.iv_login);
    }

    @Test
    public void loginThenRestartRefills() {
        LoginActivity a = start();
        AlertDialog d = typePhone(a, "13912345678");
        RecyclerView list = d.findViewById(R.id.login_list);
        // This phone has two merchants and the second one, M002, is picked.
        assertEquals(2, list.getChildCount());
        assertEquals("样例餐饮店", text(list.getChildAt(1), R.id.login_item_name));
        pick(a, d, 1);
        assertEquals("样例餐饮店", text(a, R.id.login_business));
        login(a, "654321");
        waitFor(a::isFinishing);
        BaseApplication app = BaseApplication.getInstance();
        // Login stores the chosen merchant's number under two keys, plus its phone and name, in
        // BaseApplication.
        assertEquals("M002", app.get("business_number", ""));
        assertEquals("M002", app.get("num", ""));
        assertEquals("13912345678", app.get("phone", ""));
        assertEquals("样例餐饮店", app.get("business_name", ""));
        next(a, MainActivity.class);

        // A fresh start refills phone, merchant, password and the agreement box from what the last
        // login stored.
        LoginActivity again = start();
        assertEquals("13912345678", text(again, R.id.login_phone));
        assertEquals("样例餐饮店", text(again, R.id.login_business));
        assertEquals("654321", text(again, R.id.login_password));
        assertTrue(((CheckBox) again.findViewById(R.id.cb_service)).isChecked());
        tap(again, R.id.iv_login); // the stored merchant is used without picking again
        waitFor(again::isFinishing);
    }

    @Test
    public void loginChecks() {
        LoginActivity a = start();
        // Checks run in a fixed order: agreement, phone, password, merchant, then the backend's
        // password check.
        tap(a, R.id.iv_login);
        waitForToast("请勾选协议");
        ((CheckBox) a.findViewById(R.id.cb_service)).setChecked(true);
        tap(a, R.id.iv_login);
        waitForToast("请输入手机号");
        type(a, R.id.login_phone, "13700000000");
        // A phone with no merchants toasts at once and leaves the merchant field empty.
        waitForToast("没有商户");
        assertEquals("", text(a, R.id.login_business));
        // Dismissing the list leaves no merchant chosen, which the missing-password and
        // missing-merchant checks below rely on.
        typePhone(a, "13800000000").dismiss();
        tap(a, R.id.iv_login);
        waitForToast("请输入密码");
        login(a, "888888");
        waitForToast("请选择商户");
        pick(a, typePhone(a, "13800000000"), 0);
        login(a, "111111");
        waitForToast("密码错误");

        EditText password = a.findViewById(R.id.login_password);
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, password.getInputType());
        // The eye icon toggles between the hidden and visible password variations and back.
        tap(a, R.id.iv_eye);
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, password.getInputType());
        tap(a, R.id.iv_eye);
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, password.getInputType());
        assertTrue(shown(a, R.id.iv_delete));
        // The delete icon clears phone, merchant and password, then hides itself.
        tap(a, R.id.iv_delete);
        assertEquals("", text(a, R.id.login_phone));
        assertEquals("", text(a, R.id.login_business));
        assertEquals("", password.getText().toString());
        assertFalse(shown(a, R.id.iv_delete));
        typePhone(a, "13800000000").dismiss(); // the merchant picked before is forgotten too
        login(a, "888888");
        waitForToast("请选择商户");

        pick(a, typePhone(a, "13800000000"), 0);
        // Index 2 of the merchants array is M003; the chosen merchant is checked again at login,
        // so its removal gives a toast and the screen stays.
        backend.data().getAsJsonArray("merchants").remove(2); // M003 is gone at the backend
        login(a, "888888");
        waitForToast("请重新选择商户");
        assertFalse(a.isFinishing());
    }

    @Test
    public void updateDialog() throws Exception {
        start();
        // The update check is asynchronous, so a second of real time plus idling lets its reply
        // arrive before asserting that no dialog shows.
        Thread.sleep(1000);
        idle(0);
        assertNull(alert()); // version 15 is this app's: no dialog

        // A version code above the app's own makes the dialog appear.
        backend.data().getAsJsonObject("app").addProperty("versionCode", 16);
        LoginActivity a = start();
        waitFor(() -> alert() != null);
        AlertDialog d = alert();
        assertEquals("更新", shadowOf(d).getTitle().toString());
        assertTrue(shadowOf(d).getMessage().toString().contains("v4.5"));
        assertEquals("下次再说", d.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        // The positive button opens the download link with a view intent.
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        Intent download = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://203.0.113.10/app/hpay.apk", download.getDataString());

        // Clears the dialogs Robolectric has recorded, so the earlier one isn't found after the
        // next start.
        ShadowAlertDialog.reset();
        backend.data().getAsJsonObject("app").addProperty("flag", "1"); // a forced update
        start();
        waitFor(() -> alert() != null);
        d = alert();
        assertEquals("立即更新", d.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        // A forced update hides the later button, so the dialog can't be skipped.
        assertEquals(View.GONE, d.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
    }

    /**
     * Reads the last URL loaded into the WebView with id web.
     */
    private static String url(Activity web) {
        return shadowOf((WebView) web.findViewById(R.id.web)).getLastLoadedUrl();
    }

    /**
     * Each link opens WebActivity with its own title and page; back closes the first, and the
     * privacy page also has a close icon.
     */
    @Test
    public void agreementPages() {
        LoginActivity a = start();
        tap(a, R.id.tv_user);
        WebActivity web = next(a, WebActivity.class);
        assertEquals("用户协议", text(web, R.id.top_title));
        assertEquals("http://203.0.113.10/agreement.html", url(web));
        tap(web, R.id.top_back);
        assertTrue(web.isFinishing());

        tap(a, R.id.tv_service);
        web = next(a, WebActivity.class);
        assertEquals("隐私权规则", text(web, R.id.top_title));
        assertEquals("http://203.0.113.10/ys.html", url(web));
        assertTrue(shown(web, R.id.iv_close));
        tap(web, R.id.iv_close);
        assertTrue(web.isFinishing());
    }

    @Test
    public void passwordReset() {
        LoginActivity a = start();
        tap(a, R.id.tv_forget);
        // With no merchant chosen the screen refuses to open the reset page.
        waitForToast("请先选择要修改密码的商户");
        pick(a, typePhone(a, "13912345678"), 0);
        tap(a, R.id.tv_forget);
        ForgetPwdActivity f = next(a, ForgetPwdActivity.class);
        assertEquals("样例便利店", text(f, R.id.tv_buniss_name));
        assertEquals("13912345678", text(f, R.id.phone_text));
        String[][] cases = { // code, new, confirmation, message
                {"", "112233", "112233", "请输入验证码"},
                {"000000", "", "112233", "请输入新密码"},
                {"000000", "112233", "", "请确认"},
                {"000000", "112233", "112234", "两次输入密码不一致"},
                {"000000", "123456", "123456", "密码不能为123456"},
                {"000000", "112233", "112233", "验证码错误"}}; // no code was sent
        // Each row fails one check, in the screen's order; every field is retyped each time.
        for (String[] c : cases) {
            type(f, R.id.et_code, c[0]);
            type(f, R.id.et_new_pass, c[1]);
            type(f, R.id.et_new_pass_confirm, c[2]);
            tap(f, R.id.input_information_button);
            waitForToast(c[3]);
        }
        assertFalse(f.isFinishing());

        TextView code = f.findViewById(R.id.yanzhengma);
        code.performClick();
        waitForToast("验证码已发送");
        assertTrue(code.getText().toString().matches("\\d+秒")); // the 60 s countdown
        assertFalse(code.isClickable());
        // Only the code is retyped; the new password and confirmation still hold 112233 from the
        // last row.
        type(f, R.id.et_code, backend.smsCode("13912345678"));
        tap(f, R.id.input_information_button);
        waitForToast("密码修改成功");
        assertTrue(f.isFinishing());
        // Idling past the 60 s countdown restores the label and makes it clickable again, even
        // though the screen has finished.
        idle(61000);
        assertEquals("重新获取", code.getText().toString());
        assertTrue(code.isClickable());

        // The old password 123456 now fails and 112233 logs in.
        login(a, "123456");
        waitForToast("密码错误");
        login(a, "112233");
        waitFor(a::isFinishing);
        next(a, MainActivity.class);
    }
}
