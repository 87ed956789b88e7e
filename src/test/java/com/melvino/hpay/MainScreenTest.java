package com.melvino.hpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.melvino.hpay.activity.ChangePwdCodeActivity;
import com.melvino.hpay.activity.D0LimitActivity;
import com.melvino.hpay.activity.LoginActivity;
import com.melvino.hpay.activity.VideoResultActivity;
import com.melvino.hpay.utils.Des3Util;
import com.livedetect.LiveDetectActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The main screen as login opens it: tabs, merchant checks, initial password, notices and ads. */
public class MainScreenTest extends AppTestBase {
    private static final String PHONE = "13912345678";

    /** MainActivity as LoginActivity starts it, with the password the login form stored. */
    private static MainActivity openMain(String phone, String mercNum, String name, String password) {
        RuntimeEnvironment.getApplication().getSharedPreferences("login", Context.MODE_PRIVATE)
                .edit().putString("password", password).commit();
        signedIn(phone, mercNum, name);
        BaseApplication.getInstance().set("mercNum", ""); // set again by the merchant's details
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> mercNum.equals(BaseApplication.getInstance().get("mercNum", "")));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); // the video dialog shows after 100 ms
        return main;
    }

    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean checked(Activity a, int id) {
        return ((RadioButton) a.findViewById(id)).isChecked();
    }

    @Test
    public void tabsSwitchPagerAndBackTwiceCloses() {
        MainActivity main = openMain("13800000000", "M003", "样例五金店", "888888");
        ViewPager pager = main.findViewById(R.id.main_vp);
        main.findViewById(R.id.ll_trans).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertTrue(checked(main, R.id.radio_trans) && !checked(main, R.id.radio_home));
        pager.setCurrentItem(2); // a swipe
        assertTrue(checked(main, R.id.radio_setting) && !checked(main, R.id.radio_trans));
        main.findViewById(R.id.ll_home).performClick();
        assertEquals(0, pager.getCurrentItem());
        assertTrue(checked(main, R.id.radio_home) && !checked(main, R.id.radio_setting));

        main.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        waitForToast("再按一次退出程序");
        assertFalse(main.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // too late: only toasts again
        main.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertTrue(main.isFinishing());
    }

    @Test
    public void videoCheckWithCameraShowsCapturedImage() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity main = openMain(PHONE, "M002", "样例餐饮店", "654321");
        BaseApplication app = BaseApplication.getInstance();
        assertEquals("A0001", app.get("agentNum", ""));
        assertEquals("山东省济南市", app.get("provinceCity", ""));
        assertEquals(Des3Util.encode(PHONE), app.get("phone", ""));

        AlertDialog video = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(video.isShowing());
        assertEquals("您还没有视频认证，请先认证!", shadowOf(video).getMessage().toString());
        click(video, DialogInterface.BUTTON_POSITIVE);
        Intent detect = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(LiveDetectActivity.class.getName(), detect.getComponent().getClassName());
        Activity camera = Robolectric.buildActivity(LiveDetectActivity.class, detect).setup().get();
        shadowOf(main).receiveResult(detect, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());

        VideoResultActivity result = next(main, VideoResultActivity.class);
        BitmapDrawable face = (BitmapDrawable) ((ImageView) result.findViewById(R.id.iv_face)).getDrawable();
        assertEquals(320, face.getBitmap().getHeight());
        assertEquals("认证完成", ((TextView) result.findViewById(R.id.tv_result)).getText().toString());
    }

    @Test
    public void videoCheckRefusedAsksAgainAndExitReturnsToLogin() {
        MainActivity main = openMain(PHONE, "M002", "样例餐饮店", "654321");
        AlertDialog video = ShadowAlertDialog.getLatestAlertDialog();
        click(video, DialogInterface.BUTTON_POSITIVE);
        assertEquals(Manifest.permission.CAMERA, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        assertFalse(video.isShowing());
        main.onRequestPermissionsResult(0, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        waitForToast("请先授予相机权限");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(video.isShowing());

        click(video, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void creditCardCheckOpensD0LimitOrReturnsToLogin() {
        merchant("M002").addProperty("videoCheck", "1"); // video done, credit card pending
        MainActivity main = openMain(PHONE, "M002", "样例餐饮店", "654321");
        AlertDialog credit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您还没有信用卡认证，请先认证！", shadowOf(credit).getMessage().toString());
        click(credit, DialogInterface.BUTTON_POSITIVE);
        assertNotNull(next(main, D0LimitActivity.class));
        assertFalse(main.isFinishing());

        MainActivity again = openMain(PHONE, "M002", "样例餐饮店", "654321");
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(LoginActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void unknownMerchantToastsTheAnswer() {
        signedIn(PHONE, "M999", "无");
        Robolectric.buildActivity(MainActivity.class).setup();
        waitForToast("商户不存在");
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    /** The initial password's prompt, confirmed: the change-password screen. */
    private ChangePwdCodeActivity openChangePwd() {
        MainActivity main = openMain(PHONE, "M001", "样例便利店", "123456");
        Dialog prompt = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.findViewById(R.id.error_yes) != null) prompt = d;
        }
        assertTrue(prompt.isShowing());
        assertEquals("为了您的账户安全，请修改初始密码！", ((TextView) prompt.findViewById(R.id.error_content)).getText().toString());
        click(prompt, R.id.error_yes);
        return next(main, ChangePwdCodeActivity.class);
    }

    private static void submit(Activity a, String pwd, String confirm, String captcha) {
        ((EditText) a.findViewById(R.id.new_pwb)).setText(pwd);
        ((EditText) a.findViewById(R.id.confirm)).setText(confirm);
        ((EditText) a.findViewById(R.id.captcha)).setText(captcha);
        a.findViewById(R.id.bt_submit).performClick();
    }

    @Test
    public void initialPasswordIsChangedWithTheSmsCode() {
        MainActivity.Companion.setPasswordChanged(false);
        ChangePwdCodeActivity change = openChangePwd();
        TextView code = change.findViewById(R.id.yanzhengma);
        code.performClick();
        waitForToast("验证码已发送");
        assertTrue(code.getText().toString().endsWith("秒"));
        assertFalse(code.isClickable());

        submit(change, "666666", "666666", backend.smsCode(PHONE));
        waitForToast("修改成功");
        assertTrue(change.isFinishing());
        assertTrue(MainActivity.Companion.getPasswordChanged());
        assertEquals("666666", merchant("M001").get("passWord").getAsString());
    }

    @Test
    public void changePasswordFormChecks() {
        ChangePwdCodeActivity change = openChangePwd();
        submit(change, "", "", "");
        waitForToast("新密码不能为空");
        submit(change, "666666", "", "");
        waitForToast("请确认密码");
        submit(change, "123456", "123456", "");
        waitForToast("密码不能为123456");
        submit(change, "666666", "666667", "");
        waitForToast("密码不一致");
        submit(change, "666666", "666666", "000000x");
        waitForToast("验证码错误");
        assertFalse(change.isFinishing());
        assertEquals("123456", merchant("M001").get("passWord").getAsString());
    }

    private static ViewPager adPager() {
        Dialog ad = ShadowDialog.getLatestDialog();
        View root = ad.getWindow().getDecorView().findViewById(android.R.id.content);
        return (ViewPager) ((ViewGroup) ((ViewGroup) root).getChildAt(0)).getChildAt(0);
    }

    @Test
    public void todaysNoticeThenAdOpensItsAddress() {
        MainActivity main = openMain("13800000000", "M003", "样例五金店", "888888");
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.message_yes) != null);
        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals("  今晚 23:00 至次日 01:00 系统维护，期间暂停交易。",
                ((TextView) notice.findViewById(R.id.message_content)).getText().toString());
        click(notice, R.id.message_yes);
        assertFalse(notice.isShowing());
        waitFor(() -> ShadowDialog.getLatestDialog() != notice);
        ViewPager ads = adPager();
        assertEquals(1, ads.getAdapter().getCount()); // the "off" image is left out

        ads.getChildAt(0).performClick();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("http://203.0.113.1/activity.html?id=2&platform=android&agencyCustNo=C0000003", open.getDataString());
    }

    @Test
    public void noNoticeShowsAdsAndFailingCustomerNumberToasts() {
        backend.data().getAsJsonArray("notices").remove(0); // nothing dated today
        MainActivity main = openMain("13800000000", "M003", "样例五金店", "888888");
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.message_yes) == null
                && ShadowDialog.getLatestDialog().isShowing());
        backend.data().getAsJsonArray("merchants").remove(merchant("M003")); // closed meanwhile
        adPager().getChildAt(0).performClick();
        waitForToast("商户不存在");
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
