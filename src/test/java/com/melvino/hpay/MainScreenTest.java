/*
 * Robolectric tests for the main screen after login: tab switching and the double back press, the
 * video and credit-card verification prompts, the initial-password change and the notice and ad
 * dialogs. Each test signs a merchant in through the base class, opens MainActivity with openMain
 * and then drives views, dialogs and results. Assertions check toasts, started activities and the
 * backend's stored data. Some tests change the backend data before or while the screen is open to
 * reach other branches.
 */
package com.melvino.hpay;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.*;
import android.content.*;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.*;
import android.widget.*;

import com.melvino.hpay.activity.*;
import com.melvino.hpay.utils.Des3Util;
import com.livedetect.LiveDetectActivity;

import org.junit.Test;
import org.robolectric.*;
import org.robolectric.shadows.*;

public class MainScreenTest extends AppTestBase {

    /** As LoginActivity starts it, with the password the login form stored. */
    private MainActivity openMain(String mercNum) {
        // commit() writes synchronously, so the password is stored before open() creates the
        // activity.
        RuntimeEnvironment.getApplication().getSharedPreferences("login", Context.MODE_PRIVATE)
                .edit().putString("password", merchant(mercNum).get("passWord").getAsString()).commit();
        signedIn(mercNum);
        BaseApplication.getInstance().set("mercNum", ""); // set again by the merchant's details
        MainActivity main = open(MainActivity.class);
        // The merchant number is cleared just above, so it matches again only after the details
        // reply has been handled; without this wait the dialogs checked next may not exist yet.
        waitFor(() -> mercNum.equals(BaseApplication.getInstance().get("mercNum", "")));
        // 200 ms leaves a margin past that delay.
        idle(200); // the video dialog shows after 100 ms
        return main;
    }

    /**
     * Clicks a view inside a custom dialog by id, then calls idle(0) so work the click posts can
     * run before the caller asserts.
     */
    private static void click(Dialog d, int id) {
        d.findViewById(id).performClick();
        idle(0);
    }

    /**
     * Overload for AlertDialog buttons: button is one of AlertDialog.BUTTON_POSITIVE,
     * BUTTON_NEGATIVE or BUTTON_NEUTRAL, which getButton maps to the button view.
     */
    private static void click(AlertDialog d, int button) {
        d.getButton(button).performClick();
        idle(0);
    }

    /**
     * The cast needs id to name a RadioButton, as the bottom tab buttons are.
     */
    private static boolean checked(Activity a, int id) {
        return ((RadioButton) a.findViewById(id)).isChecked();
    }

    /**
     * Tabs and pager stay in step both ways: tapping a tab moves the pager, and moving the pager
     * checks the matching radio button and unchecks the previous one.
     */
    @Test
    public void tabsAndBackTwice() {
        MainActivity main = openMain("M003");
        ViewPager pager = main.findViewById(R.id.main_vp);
        tap(main, R.id.ll_trans);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(checked(main, R.id.radio_trans) && !checked(main, R.id.radio_home));
        pager.setCurrentItem(2); // a swipe
        assertTrue(checked(main, R.id.radio_setting) && !checked(main, R.id.radio_trans));
        tap(main, R.id.ll_home);
        assertEquals(0, pager.getCurrentItem());
        assertTrue(checked(main, R.id.radio_home) && !checked(main, R.id.radio_setting));

        // The first press only shows the press-again toast and keeps the activity.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        waitForToast("再按一次退出程序");
        assertFalse(main.isFinishing());
        idle(3000); // too late: only toasts again
        main.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertFalse(main.isFinishing());
        // A second press straight after the last toast finishes the activity.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertTrue(main.isFinishing());
    }

    /**
     * M002 has no video verification, so the prompt appears; accepting asks for the camera, a
     * denial toasts and shows the prompt again, and with the permission granted detection starts
     * for a result.
     */
    @Test
    public void videoCheck() throws Exception {
        MainActivity main = openMain("M002");
        BaseApplication app = BaseApplication.getInstance();
        // The merchant's details are copied into BaseApplication, the phone only in
        // Des3Util-encoded form.
        assertEquals("A0001", app.get("agentNum", ""));
        assertEquals("山东省济南市", app.get("provinceCity", ""));
        assertEquals(Des3Util.encode("13912345678"), app.get("phone", ""));

        AlertDialog video = alert();
        assertTrue(video.isShowing());
        assertEquals("您还没有视频认证，请先认证!", shadowOf(video).getMessage().toString());
        click(video, AlertDialog.BUTTON_POSITIVE);
        assertEquals(Manifest.permission.CAMERA, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        assertFalse(video.isShowing());
        // The denial is delivered by calling the callback directly, with request code 0.
        main.onRequestPermissionsResult(0, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        waitForToast("请先授予相机权限");
        // The prompt comes back after a short delay, which 200 ms covers.
        idle(200);
        assertTrue(video.isShowing());

        // Granting at application level lets the next positive click skip the request and start
        // LiveDetectActivity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        click(video, AlertDialog.BUTTON_POSITIVE);
        Intent detect = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(LiveDetectActivity.class.getName(), detect.getComponent().getClassName());
        // The detection activity is really created from the started intent, and whatever result it
        // sets is passed back to main as if it had returned.
        Activity camera = Robolectric.buildActivity(LiveDetectActivity.class, detect).setup().get();
        shadowOf(main).receiveResult(detect, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        VideoResultActivity result = next(main, VideoResultActivity.class);
        // The face picture from the detection result is shown at a height of 320 pixels.
        assertEquals(320, ((BitmapDrawable) ((ImageView) result.findViewById(R.id.iv_face)).getDrawable()).getBitmap().getHeight());
        assertEquals("认证完成", text(result, R.id.tv_result));

        // Opening M002 again shows the same prompt; declining it goes to login and finishes the
        // main screen.
        MainActivity again = openMain("M002");
        click(alert(), AlertDialog.BUTTON_NEGATIVE);
        next(again, LoginActivity.class);
        assertTrue(again.isFinishing());
    }

    @Test
    public void creditCardCheck() {
        merchant("M002").addProperty("videoCheck", "1"); // video done, credit card pending
        MainActivity main = openMain("M002");
        assertEquals("您还没有信用卡认证，请先认证！", shadowOf(alert()).getMessage().toString());
        click(alert(), AlertDialog.BUTTON_POSITIVE);
        // Accepting goes to D0LimitActivity and keeps the main screen open, unlike declining
        // below.
        next(main, D0LimitActivity.class);
        assertFalse(main.isFinishing());

        MainActivity again = openMain("M002");
        click(alert(), AlertDialog.BUTTON_NEGATIVE);
        next(again, LoginActivity.class);
        assertTrue(again.isFinishing());
    }

    @Test
    public void unknownMerchantToasts() {
        // A merchant number the backend does not know makes the details request fail with a toast,
        // and no verification prompt follows.
        signedIn("13912345678", "M999", "无");
        open(MainActivity.class);
        waitForToast("商户不存在");
        assertNull(alert());
    }

    /**
     * Fills new password, confirmation and code in that order, then taps submit; empty strings
     * leave a field blank to hit its check.
     */
    private static void submit(Activity a, String pwd, String confirm, String captcha) {
        type(a, R.id.new_pwb, pwd);
        type(a, R.id.confirm, confirm);
        type(a, R.id.captcha, captcha);
        tap(a, R.id.bt_submit);
    }

    @Test
    public void initialPasswordChange() {
        // The flag lives on MainActivity.Companion rather than on an instance, so it is cleared
        // before the screen opens to make the prompt appear.
        MainActivity.Companion.setPasswordChanged(false);
        MainActivity main = openMain("M001");
        Dialog prompt = null;
        // Several dialogs may be showing; the prompt is the one holding an error_yes view, and the
        // last match wins.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.findViewById(R.id.error_yes) != null) prompt = d;
        }
        assertTrue(prompt.isShowing());
        assertEquals("为了您的账户安全，请修改初始密码！", text(prompt.getWindow().getDecorView(), R.id.error_content));
        click(prompt, R.id.error_yes);
        ChangePwdCodeActivity change = next(main, ChangePwdCodeActivity.class);
        String[][] cases = { // new, confirmation, code, message
                {"", "", "", "新密码不能为空"}, {"666666", "", "", "请确认密码"}, {"123456", "123456", "", "密码不能为123456"},
                {"666666", "666667", "", "密码不一致"}, {"666666", "666666", "000000x", "验证码错误"}};
        // Each row fails one check in turn, so the screen stays open and M001's stored password is
        // still 123456.
        for (String[] c : cases) {
            submit(change, c[0], c[1], c[2]);
            waitForToast(c[3]);
        }
        assertFalse(change.isFinishing());
        assertEquals("123456", merchant("M001").get("passWord").getAsString());

        // Asking for a code starts a countdown: the label shows the seconds and the view can't be
        // clicked until it ends.
        TextView code = change.findViewById(R.id.yanzhengma);
        code.performClick();
        waitForToast("验证码已发送");
        assertTrue(code.getText().toString().endsWith("秒"));
        assertFalse(code.isClickable());
        // backend.smsCode gives the code just sent to that phone, so this submit passes every
        // check.
        submit(change, "666666", "666666", backend.smsCode("13912345678"));
        waitForToast("修改成功");
        assertTrue(change.isFinishing());
        // Success sets the Companion flag and the backend now holds 666666.
        assertTrue(MainActivity.Companion.getPasswordChanged());
        assertEquals("666666", merchant("M001").get("passWord").getAsString());
    }

    /**
     * The ad dialog's content root must hold the ViewPager as its first child, or the cast fails.
     */
    private static ViewPager adPager() {
        View root = dialog().getWindow().getDecorView().findViewById(android.R.id.content);
        return (ViewPager) ((ViewGroup) root).getChildAt(0);
    }

    @Test
    public void noticeThenAd() {
        // M003 has a notice for today, so the notice dialog shows first and the ad dialog replaces
        // it once confirmed.
        MainActivity main = openMain("M003");
        waitFor(() -> dialog() != null && dialog().findViewById(R.id.message_yes) != null);
        Dialog notice = dialog();
        assertEquals("  今晚 23:00 至次日 01:00 系统维护，期间暂停交易。", text(notice.getWindow().getDecorView(), R.id.message_content));
        int width = notice.getWindow().getDecorView().getWidth(); // readable: as wide as the screen, not the label
        assertEquals(main.getResources().getDisplayMetrics().widthPixels, width);
        click(notice, R.id.message_yes);
        assertFalse(notice.isShowing());
        // The comparison is by identity, so the wait ends once dialog() returns any dialog other
        // than the notice.
        waitFor(() -> dialog() != notice);
        ViewPager ads = adPager();
        assertEquals(1, ads.getAdapter().getCount()); // the "off" image is left out

        // Clicking the only page opens the ad's link with a view intent whose query carries the
        // platform and the merchant's agency customer number.
        ads.getChildAt(0).performClick();
        Intent open = started(main);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("http://203.0.113.1/activity.html?id=2&platform=android&agencyCustNo=C0000003", open.getDataString());
    }

    @Test
    public void noNoticeAdsFailing() {
        backend.data().getAsJsonArray("notices").remove(0); // nothing dated today
        MainActivity main = openMain("M003");
        // Without a notice the first dialog is the ad dialog, recognised by having no message_yes
        // view.
        waitFor(() -> dialog() != null && dialog().findViewById(R.id.message_yes) == null
                && dialog().isShowing());
        backend.data().getAsJsonArray("merchants").remove(merchant("M003")); // closed meanwhile
        // The click looks the merchant up again; with it gone only a toast appears and no activity
        // is started.
        adPager().getChildAt(0).performClick();
        waitForToast("商户不存在");
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
