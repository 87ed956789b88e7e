package com.melvino.hpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.melvino.hpay.activity.AgentActivity;
import com.melvino.hpay.activity.CardManageActivity;
import com.melvino.hpay.activity.InfoActivity;
import com.melvino.hpay.activity.LoginActivity;
import com.melvino.hpay.activity.MessageActivity;
import com.melvino.hpay.activity.SettingActivity;
import com.melvino.hpay.activity.TransDetailActivity;
import com.melvino.hpay.fragment.MeFragment;
import com.melvino.hpay.fragment.TransFragment;
import com.melvino.hpay.reciver.CustomReceiver;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MeAndTransTest extends AppTestBase {

    private MainActivity main(String phone, String mercNum, String name) {
        signedIn(phone, mercNum, name);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static View tab(MainActivity main, Class<? extends Fragment> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.getView();
        }
        throw new AssertionError("no " + type);
    }

    /** The TextView in root's tree showing exactly this text, or null. */
    private static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Row `position` of a screen's ListView, as its adapter draws it. */
    private static View row(Activity activity, int listId, int position) {
        ListView list = activity.findViewById(listId);
        waitFor(() -> list.getAdapter() != null);
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void transactionsTabListsAndOpensDetail() {
        MainActivity main = main("13912345678", "M001", "样例便利店");
        RecyclerView list = tab(main, TransFragment.class).findViewById(R.id.trans_list);
        waitFor(() -> list.getAdapter() != null && list.getChildCount() == 2);
        View first = list.getChildAt(0);
        assertEquals("样例便利店", text(first, R.id.name));
        assertEquals("￥128.00", text(first, R.id.money));
        first.findViewById(R.id.ll_item).performClick();
        TransDetailActivity detail = next(main, TransDetailActivity.class);
        assertEquals("20240601100000001", text(detail, R.id.tv_order));
        assertEquals("128.00", text(detail, R.id.tv_money));
        assertEquals("样例便利店", text(detail, R.id.tv_name));
        assertEquals("刷卡消费", text(detail, R.id.tv_type));
    }

    @Test
    public void meTabShowsMerchantAndOpensItsScreens() {
        MainActivity main = main("13912345678", "M001", "样例便利店");
        View me = tab(main, MeFragment.class);
        assertEquals("商户名称：样例便利店", text(me, R.id.tv_business_name));
        assertEquals("商户编号：M001", text(me, R.id.tv_business_number));
        assertEquals(View.VISIBLE, me.findViewById(R.id.rl_me_info).getVisibility());
        int[] rows = {R.id.rl_me_info, R.id.rl_me_message, R.id.rl_me_setting, R.id.rl_me_card_manage, R.id.rl_agent};
        Class<?>[] screens = {InfoActivity.class, MessageActivity.class, SettingActivity.class, CardManageActivity.class, AgentActivity.class};
        for (int i = 0; i < rows.length; i++) {
            me.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        me.findViewById(R.id.tv_exit).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void sharedPhoneMerchantHasNoStoreInfoRowNorTransactions() {
        MainActivity main = main("13800000000", "M003", "样例五金店");
        assertEquals(View.GONE, tab(main, MeFragment.class).findViewById(R.id.rl_me_info).getVisibility());
        View trans = tab(main, TransFragment.class).findViewById(R.id.trans_list); // M003 has no transactions
        waitFor(() -> trans.getVisibility() == View.GONE);
    }

    @Test
    public void shareSendsToWeChatWhichIsNotInstalled() {
        MainActivity main = main("13912345678", "M001", "样例便利店");
        View me = tab(main, MeFragment.class);
        for (String item : new String[]{"分享到微信", "分享到朋友圈"}) {
            me.findViewById(R.id.rl_share).performClick();
            Dialog sheet = ShadowDialog.getLatestDialog();
            assertTrue(sheet.isShowing());
            assertNotNull(withText(sheet.getWindow().getDecorView(), "分享到微信"));
            ((View) withText(sheet.getWindow().getDecorView(), item).getParent()).performClick();
            assertFalse(sheet.isShowing());
            // the SDK finds no WeChat: it refuses the request and starts nothing; the app carries on
            assertNull(shadowOf(main).getNextStartedActivity());
            assertFalse(main.isFinishing());
        }
    }

    @Test
    public void contactCallsAfterAskingForThePhonePermission() {
        MainActivity main = main("13912345678", "M001", "样例便利店");
        View me = tab(main, MeFragment.class);
        String[] call = {"android.permission.CALL_PHONE"};
        for (int grant : new int[]{-1, 0}) { // PERMISSION_DENIED, then PERMISSION_GRANTED
            me.findViewById(R.id.rl_call).performClick();
            Dialog sheet = ShadowDialog.getLatestDialog();
            assertNotNull(withText(sheet.getWindow().getDecorView(), "联系方式"));
            withText(sheet.getWindow().getDecorView(), "拨打电话").performClick();
            Intent prompt = shadowOf(main).getNextStartedActivity(); // the system's permission prompt answers
            assertEquals(call[0], shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
            shadowOf(main).receiveResult(prompt, Activity.RESULT_OK, new Intent()
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", call)
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{grant}));
        }
        assertEquals("请先授予拨打电话权限!", ShadowToast.getTextOfLatestToast());
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());
    }

    @Test
    public void infoShowsDecodedDetailsOrTheRefusal() {
        signedIn("13912345678", "M001", "样例便利店");
        InfoActivity info = Robolectric.buildActivity(InfoActivity.class).setup().get();
        waitFor(() -> !text(info, R.id.tv_phone).isEmpty());
        assertEquals("样例便利店", text(info, R.id.tv_merc_name));
        assertEquals("张三", text(info, R.id.tv_corporation_name));
        assertEquals("13912345678", text(info, R.id.tv_phone));
        assertEquals("370102198001011234", text(info, R.id.tv_crp_id_no));
        assertEquals("中国工商银行济南分行", text(info, R.id.tv_bankname));

        signedIn("13912345678", "M404", "无");
        Robolectric.buildActivity(InfoActivity.class).setup();
        waitForToast("商户不存在");
    }

    @Test
    public void agentListsTerminals() {
        signedIn("13912345678", "M001", "样例便利店");
        View row = row(Robolectric.buildActivity(AgentActivity.class).setup().get(), R.id.agent_list, 0);
        assertEquals("T0000001", text(row, R.id.pos_num));
        assertEquals("SN2024000001", text(row, R.id.pos_bnum));
        assertEquals("样例厂商 P10", text(row, R.id.pos_model));
    }

    @Test
    public void messagesListTheNotices() {
        MessageActivity messages = Robolectric.buildActivity(MessageActivity.class).setup().get();
        View row = row(messages, R.id.message_list, 2);
        assertEquals(3, ((ListView) messages.findViewById(R.id.message_list)).getAdapter().getCount());
        assertEquals("安全提示", text(row, R.id.message_title));
        assertEquals("请勿向他人透露验证码和密码。", text(row, R.id.message_content));
    }

    @Test
    public void pushedMessageIsNotifiedAndItsTapOpensNotices() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        String[][] pushes = {{"到账通知", "到账通知"}, {"", "创新支付个人版"}}; // title sent, title shown
        for (int i = 0; i < pushes.length; i++) {
            Thread.sleep(5); // a notification's id is the time it is posted
            app.sendBroadcast(new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED").setPackage(app.getPackageName())
                    .putExtra("cn.jpush.android.MESSAGE", "消息" + i).putExtra("cn.jpush.android.TITLE", pushes[i][0]));
            int count = i + 1;
            waitFor(() -> shadowOf(manager).size() == count);
        }
        Notification n = null;
        for (Notification posted : shadowOf(manager).getAllNotifications()) {
            n = posted;
            int i = n.extras.getString(Notification.EXTRA_TEXT).charAt(2) - '0';
            assertEquals(pushes[i][1], n.extras.getString(Notification.EXTRA_TITLE));
        }
        n.contentIntent.send();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void openedNotificationStartsNoticesRetryingInANewTask() {
        Context app = RuntimeEnvironment.getApplication();
        // from the broadcast (no activity) the first start fails; the retry adds a new task
        app.sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").setPackage(app.getPackageName()));
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("1", opened.getStringExtra("start_type"));
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // from an activity the first start succeeds
        Activity host = Robolectric.buildActivity(MessageActivity.class).setup().get();
        new CustomReceiver().onReceive(host, new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED"));
        opened = shadowOf(host).getNextStartedActivity();
        assertEquals("1", opened.getStringExtra("start_type"));
        assertEquals(0, opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
