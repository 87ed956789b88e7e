/*
 * Robolectric tests for the main screen's tabs and the screens they lead to: the trade list and
 * its detail, the me tab's rows, share and call sheets and exit, merchant info and terminals, the
 * message list and push notifications handled by CustomReceiver. Most tests sign a merchant in
 * through the base class, open a screen and wait for backend data to reach the views before
 * asserting. The push test sends JPush broadcasts to the app and inspects Robolectric's
 * notification manager and started intents.
 */
package com.melvino.hpay;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.melvino.hpay.activity.*;
import com.melvino.hpay.reciver.CustomReceiver;

import org.junit.Test;
import org.robolectric.*;
import org.robolectric.shadows.*;

public class MeAndTransTest extends AppTestBase {

    /**
     * Unlike openMain in the main screen tests, this stores no password and doesn't wait for the
     * merchant's details.
     */
    private MainActivity main(String mercNum) {
        signedIn(mercNum);
        return open(MainActivity.class);
    }

    /**
     * Waits until the adapter holds exactly count items, then builds row i straight from the
     * adapter with no recycled view, so the row needn't be laid out on screen.
     */
    private static View row(Activity a, int listId, int count, int i) {
        ListView list = a.findViewById(listId);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        return list.getAdapter().getView(i, null, list);
    }

    /**
     * Compares only the component class name, ignoring action, data and extras.
     */
    private static void assertStarted(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void transactions() {
        MainActivity main = main("M001");
        RecyclerView list = main.findViewById(R.id.trans_list);
        // RecyclerView children exist only after layout, so this waits for both the trades reply
        // and the layout; M001 has two trades.
        waitFor(() -> list.getChildCount() == 2);
        View first = list.getChildAt(0);
        assertEquals("样例便利店", text(first, R.id.name));
        // The list shows the amount with a currency sign and two decimals, the detail without the
        // sign.
        assertEquals("￥128.00", text(first, R.id.money));
        tap(first, R.id.ll_item);
        TransDetailActivity detail = next(main, TransDetailActivity.class);
        assertEquals("20240601100000001", text(detail, R.id.tv_order));
        assertEquals("128.00", text(detail, R.id.tv_money));
        assertEquals("样例便利店", text(detail, R.id.tv_name));
        assertEquals("刷卡消费", text(detail, R.id.tv_type));
    }

    @Test
    public void meTab() {
        MainActivity main = main("M001");
        assertEquals("商户名称：样例便利店", text(main, R.id.tv_business_name));
        assertEquals("商户编号：M001", text(main, R.id.tv_business_number));
        assertTrue(shown(main, R.id.rl_me_info));
        int[] rows = {R.id.rl_me_info, R.id.rl_me_message, R.id.rl_me_setting, R.id.rl_me_card_manage, R.id.rl_agent};
        Class<?>[] screens = {InfoActivity.class, MessageActivity.class, SettingActivity.class, CardManageActivity.class, AgentActivity.class};
        // Rows and screens are paired by index, so both arrays must keep the same length and
        // order.
        for (int i = 0; i < rows.length; i++) {
            tap(main, rows[i]);
            assertStarted(screens[i], shadowOf(main).getNextStartedActivity());
        }

        tap(main, R.id.rl_share);
        Dialog sheet = dialog();
        assertNotNull(find(sheet, "分享到朋友圈"));
        ((View) find(sheet, "分享到微信").getParent()).performClick();
        assertFalse(sheet.isShowing());

        String[] call = {"android.permission.CALL_PHONE"};
        for (int grant : new int[]{-1, 0}) { // denied, then granted
            tap(main, R.id.rl_call);
            sheet = dialog();
            assertNotNull(find(sheet, "联系方式"));
            find(sheet, "拨打电话").performClick();
            Intent prompt = shadowOf(main).getNextStartedActivity(); // the system's permission prompt
            assertEquals(call[0], shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
            // grant is -1 or 0, the values of PackageManager.PERMISSION_DENIED and
            // PERMISSION_GRANTED, and answer feeds it back for the prompt.
            answer(main, prompt, grant);
        }
        // Only the denied pass toasts; the granted pass starts a direct call to the service
        // number.
        waitForToast("请先授予拨打电话权限!");
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());

        tap(main, R.id.tv_exit);
        next(main, LoginActivity.class);
        assertTrue(main.isFinishing());
    }

    @Test
    public void m003HasNoInfoNorTrades() {
        MainActivity main = main("M003");
        // M003 has no info row, and its trade list ends up hidden.
        assertFalse(shown(main, R.id.rl_me_info));
        waitFor(() -> !shown(main, R.id.trans_list));
    }

    @Test
    public void infoAndAgent() {
        signedIn("M001");
        InfoActivity info = open(InfoActivity.class);
        // Waiting on the phone field means the details reply has arrived before the other fields
        // are read.
        waitFor(() -> text(info, R.id.tv_phone).equals("13912345678"));
        assertEquals("样例便利店", text(info, R.id.tv_merc_name));
        assertEquals("张三", text(info, R.id.tv_corporation_name));
        assertEquals("370102198001011234", text(info, R.id.tv_crp_id_no));
        assertEquals("中国工商银行济南分行", text(info, R.id.tv_bankname));

        // The agent screen lists a single terminal with its number, serial number and model.
        View row = row(open(AgentActivity.class), R.id.agent_list, 1, 0);
        assertEquals("T0000001", text(row, R.id.pos_num));
        assertEquals("SN2024000001", text(row, R.id.pos_bnum));
        assertEquals("样例厂商 P10", text(row, R.id.pos_model));

        // An unknown merchant number makes the info screen toast instead of filling its fields.
        signedIn("13912345678", "M404", "无");
        open(InfoActivity.class);
        waitForToast("商户不存在");
    }

    @Test
    public void messages() {
        // Needs no sign-in: the list holds three messages and the third is checked.
        View row = row(open(MessageActivity.class), R.id.message_list, 3, 2);
        assertEquals("安全提示", text(row, R.id.message_title));
        assertEquals("请勿向他人透露验证码和密码。", text(row, R.id.message_content));
    }

    @Test
    public void push() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowNotificationManager manager = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        String[] sent = {"到账通知", ""}, shown = {"到账通知", "创新支付个人版"}; // no title: the app's name
        for (int i = 0; i < 2; i++) {
            Thread.sleep(5); // a notification's id is the time it is posted
            app.sendBroadcast(new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED").setPackage(app.getPackageName())
                    .putExtra("cn.jpush.android.MESSAGE", "消息" + i).putExtra("cn.jpush.android.TITLE", sent[i]));
            // The lambda can't capture the changing loop variable, so count is a fresh effectively
            // final copy of i + 1.
            int count = i + 1;
            waitFor(() -> manager.size() == count);
        }
        for (Notification n : manager.getAllNotifications()) {
            // Messages are sent as 消息0 and 消息1, so the character at index 2 minus '0' gives back
            // i, whatever order the manager lists them in.
            int i = n.extras.getString(Notification.EXTRA_TEXT).charAt(2) - '0';
            assertEquals(shown[i], n.extras.getString(Notification.EXTRA_TITLE));
        }
        // Sending the first notification's PendingIntent opens the message list.
        manager.getAllNotifications().get(0).contentIntent.send();
        assertStarted(MessageActivity.class, started(app));

        // opened from the broadcast (no activity): the first start fails, the retry adds a new task
        app.sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").setPackage(app.getPackageName()));
        // The opened intent carries start_type "1" on both paths checked here.
        Intent opened = started(app);
        assertStarted(MessageActivity.class, opened);
        assertEquals("1", opened.getStringExtra("start_type"));
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // from an activity it succeeds
        Activity host = open(MessageActivity.class);
        // onReceive is called directly with an activity as context, so the first start succeeds
        // and no new-task flag is added.
        new CustomReceiver().onReceive(host, new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED"));
        opened = shadowOf(host).getNextStartedActivity();
        assertEquals("1", opened.getStringExtra("start_type"));
        assertEquals(0, opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
