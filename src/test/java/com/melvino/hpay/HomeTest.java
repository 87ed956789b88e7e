/*
 * Tests the home screen and the screens it opens, each as seed merchant M001 unless a test signs
 * in another. row lays a RecyclerView out on a fixed, large canvas and returns one row once the
 * adapter holds the expected count, so text, drawables and tints can be read. dotOn, shows and
 * assertTint check the carousel indicator, dialog text and card background filter. The tests cover
 * notice and carousel timing, grid navigation, wallet cards, orders and fee, the cold wallet
 * toggle, fee plans, and WalletAdapter's masking and tint rules.
 */
package com.melvino.hpay;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.*;
import android.view.*;
import android.widget.*;

import com.google.gson.*;
import com.melvino.hpay.Bean.CreditCardBean;
import com.melvino.hpay.activity.*;
import com.melvino.hpay.adapter.*;
import com.melvino.hpay.utils.*;

import org.junit.*;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.util.*;

public class HomeTest extends AppTestBase {

    @Before
    public void merchant() {
        signedIn("M001");
    }

    /** Row `i` of a list once it holds `count` rows. */
    private static View row(Activity a, int listId, int count, int i) {
        RecyclerView list = a.findViewById(listId);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        // An exact 1080 by 20000 pass leaves room for every row, since findViewByPosition returns
        // null for rows that are not laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list.getLayoutManager().findViewByPosition(i);
    }

    private static boolean dotOn(Activity main, int i) {
        ImageView dot = (ImageView) ((ViewGroup) main.findViewById(R.id.ll_container)).getChildAt(i);
        // The indicator counts as current when its drawable was created from page_now.
        return shadowOf(dot.getDrawable()).getCreatedFromResId() == R.drawable.page_now;
    }

    private static boolean shows(Dialog dialog, String text) {
        return dialog.isShowing() && find(dialog, text) != null;
    }

    private static void assertTint(View card, int color) {
        View bg = card.findViewById(R.id.ll_card);
        // Cards are tinted by an SRC_IN colour filter on ll_card's background; the test builds the
        // expected filter from the colour resource and compares the two by equality.
        assertEquals(new PorterDuffColorFilter(ContextCompat.getColor(bg.getContext(), color), PorterDuff.Mode.SRC_IN),
                bg.getBackground().getColorFilter());
    }

    /**
     * The notice text loads from the backend. The two-page carousel advances within 3.5 seconds
     * while resumed, holds while paused, and wraps from page 1 back to 0. An empty notice list
     * falls back to a welcome line, and a malformed one shows 系统异常.
     */
    @Test
    public void noticeAndCarousel() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        waitFor(() -> text(main, R.id.tv_title).equals("今晚 23:00 至次日 01:00 系统维护，期间暂停交易。"));
        ViewPager pager = main.findViewById(R.id.fragment_viewpager);
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        assertTrue(dotOn(main, 0));
        idle(3500);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(dotOn(main, 1) && !dotOn(main, 0));
        controller.pause();
        idle(3500);
        assertEquals(1, pager.getCurrentItem());
        controller.resume();
        idle(3500);
        assertEquals(0, pager.getCurrentItem());

        // Tapping a page opens its link in a view intent that carries the platform and
        // agencyCustNo parameters.
        pager.getChildAt(0).performClick();
        Intent intent = started(main);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://203.0.113.1/activity.html?id=1&platform=android&agencyCustNo=C0000001", intent.getDataString());

        backend.data().add("notices", new JsonArray());
        MainActivity other = open(MainActivity.class);
        waitFor(() -> text(other, R.id.tv_title).equals("欢迎使用样例应用个人版！"));
        backend.data().addProperty("notices", "broken");
        open(MainActivity.class);
        waitForToast("系统异常");
    }

    /**
     * ids, screens and titles line up by index. Entries with a null title only check which
     * activity was started; the others open the screen, check its title, and check that its back
     * button finishes it.
     */
    @Test
    public void gridScreens() {
        MainActivity main = open(MainActivity.class);
        int[] ids = {R.id.ll_wallet, R.id.ll_buniss, R.id.ll_order, R.id.ll_limit, R.id.ll_title, R.id.top_right_tv,
                R.id.iv_question, R.id.ll_fee, R.id.ll_join, R.id.ll_cold, R.id.iv_web};
        Class<?>[] screens = {WalletActivity.class, BusinessChoiceActivity.class, OrderActivity.class, D0LimitActivity.class,
                MessageActivity.class, MessageActivity.class, QuestionActivity.class, BusinessFeeActivity.class,
                MerchantsJoinActivity.class, ColdActivity.class, WebActivity.class};
        String[] titles = {null, "业务选择", null, null, null, null, "常见问题", null, "商户入网", null, null};
        Intent intent = null;
        for (int i = 0; i < ids.length; i++) {
            tap(main, ids[i]);
            if (titles[i] == null) {
                intent = shadowOf(main).getNextStartedActivity();
                assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            } else {
                Activity screen = next(main, screens[i].asSubclass(Activity.class));
                assertEquals(titles[i], text(screen, R.id.top_title));
                tap(screen, R.id.top_back);
                assertTrue(screen.isFinishing());
            }
        }
        // intent holds the last null-title entry, the web screen, which gets the help page through
        // its url extra.
        assertEquals("http://203.0.113.1/helpDoc.html", intent.getStringExtra("url"));

        tap(main, R.id.iv_help); // the mall
        assertEquals("https://mall.example/app-shop/agency?version=100000&agencySno=AGENCY_SNO_PLACEHOLDER"
                + "&platform=android&agencyCustNo=C0000001", started(main).getDataString());
    }

    /**
     * The wallet loads two cards, with numbers masked 6 + six stars + 4, days and limits
     * formatted, and 招商银行 drawn with the corn image and red tint. Tapping the second card shows
     * its full number in a dialog whose confirm button closes it and opens the detail screen.
     */
    @Test
    public void walletCards() {
        ActivityController<WalletActivity> controller = Robolectric.buildActivity(WalletActivity.class).setup();
        WalletActivity wallet = controller.get();
        View card = row(wallet, R.id.card_list, 2, 0);
        assertEquals("招商银行", text(card, R.id.bankName));
        assertEquals("622588******1234", text(card, R.id.bank_card));
        assertEquals("账单日: 5", text(card, R.id.bell_day));
        assertEquals("还款日: 23", text(card, R.id.pay_day));
        assertEquals("固定额度: 30000 元", text(card, R.id.limit));
        assertEquals("已消费: 5200.00 元", text(card, R.id.buy));
        assertEquals(R.mipmap.corn, shadowOf(((ImageView) card.findViewById(R.id.iv_bg)).getDrawable()).getCreatedFromResId());
        assertTint(card, R.color.card_red);

        tap(row(wallet, R.id.card_list, 2, 1), R.id.ll_card);
        AlertItemDialog alert = (AlertItemDialog) dialog();
        assertTrue(shows(alert, "6227000000005678") && shows(alert, "还款日: 2"));
        alert.findViewById(R.id.alert_yes).performClick();
        assertFalse(alert.isShowing());
        CardDetailActivity detail = next(wallet, CardDetailActivity.class);
        assertEquals("6227000000005678", text(detail, R.id.tv_card_num));
        assertEquals("张三", text(detail, R.id.tv_name));
        assertEquals("13912345678", text(detail, R.id.tv_phone));
        assertEquals("中国建设银行", text(detail, R.id.tv_bank_name));

        tap(wallet, R.id.wallet_add);
        WalletAddActivity add = next(wallet, WalletAddActivity.class);
        // Saving an empty form checks the bank name first.
        tap(add, R.id.bt_save);
        waitForToast("请输入银行名称");
        int[] ids = {R.id.et_bank_name, R.id.et_card_no, R.id.et_username, R.id.et_mobile, R.id.et_bill_day,
                R.id.et_repayment_day, R.id.et_limit};
        String[] values = {"中国光大银行", "6226620000009999", "李四", "13800000000", "8", "26", "15000"};
        for (int i = 0; i < ids.length; i++) type(add, ids[i], values[i]);
        tap(add, R.id.bt_save);
        waitForToast("添加成功");
        assertTrue(add.isFinishing());
        // Restarting the wallet reloads the list, which now holds the new card as its third row,
        // and clears the shared refresh flag.
        controller.pause().stop().restart().resume();
        assertEquals("622662******9999", text(row(wallet, R.id.card_list, 3, 2), R.id.bank_card));
        assertFalse(WalletActivity.LIST.INSTANCE.isRefresh());

        // Surrounding spaces are ignored, so " 5678 " matches one card; a number with no match
        // hides the list.
        type(wallet, R.id.et_search, " 5678 ");
        tap(wallet, R.id.tv_search);
        assertEquals("622700******5678", text(row(wallet, R.id.card_list, 1, 0), R.id.bank_card));
        type(wallet, R.id.et_search, "4321");
        tap(wallet, R.id.tv_search);
        waitFor(() -> !shown(wallet, R.id.card_list));
    }

    /**
     * Opens the fee sheet, closes it, and returns the fee text it showed.
     */
    private static String feeSheet(Activity order) {
        tap(order, R.id.top_right_btn);
        idle(0); // ButterKnife re-enables clicks from the looper
        Dialog sheet = dialog();
        sheet.dismiss();
        return text(sheet.getWindow().getDecorView(), R.id.tv_fee);
    }

    @Test
    public void ordersAndFee() {
        View first = row(open(OrderActivity.class), R.id.up_list, 2, 0);
        assertEquals("开门红活动", text(first, R.id.order_item_name));
        assertEquals("2024-05-01 10:00:00", text(first, R.id.order_item_time));
        assertEquals("已报名", text(first, R.id.order_item_status));
        String fee = backend.data().get("agentFee").getAsString();
        // Retries until the sheet shows the backend's agentFee, since the fee arrives
        // asynchronously.
        waitFor(() -> fee.equals(feeSheet((Activity) first.getContext())));

        signedIn("M002"); // no orders
        OrderActivity empty = open(OrderActivity.class);
        waitFor(() -> !shown(empty, R.id.up_list));
        // M404 is unknown to the backend and agentFee is removed, so both loads fail: the list
        // stays hidden and the sheet reads 获取失败.
        signedIn("13912345678", "M404", "无");
        backend.data().remove("agentFee");
        OrderActivity order = open(OrderActivity.class);
        waitFor(() -> ShadowToast.showedToast("商户不存在") && ShadowToast.showedToast("系统异常"));
        assertFalse(shown(order, R.id.up_list));
        assertEquals("获取失败", feeSheet(order));
    }

    /**
     * M003 starts switched on. Each tap flips the state, shows a toast and updates the button, and
     * the backend records off. An unknown merchant gets 商户不存在 and the button keeps its off label.
     */
    @Test
    public void coldWalletToggles() {
        signedIn("M003");
        ColdActivity cold = open(ColdActivity.class);
        waitFor(() -> text(cold, R.id.bt_check).equals("关闭"));
        tap(cold, R.id.bt_check);
        waitForToast("关闭成功");
        waitFor(() -> text(cold, R.id.bt_check).equals("一键开启"));
        assertEquals("off", merchant("M003").get("match").getAsString());
        tap(cold, R.id.bt_check);
        waitForToast("开启成功");
        waitFor(() -> text(cold, R.id.bt_check).equals("关闭"));

        signedIn("13912345678", "M404", "无");
        ColdActivity refused = open(ColdActivity.class);
        waitForToast("商户不存在");
        assertEquals("一键开启", text(refused, R.id.bt_check));
    }

    /**
     * There are four plans: only the last is selectable (title colour), the second is covered, and
     * the first two have info icons.
     */
    @Test
    public void feePlans() {
        BusinessFeeActivity fees = open(BusinessFeeActivity.class);
        for (int i = 0; i < 4; i++) {
            View plan = row(fees, R.id.fee_list, 4, i);
            TextView select = plan.findViewById(R.id.tv_select);
            assertEquals(ContextCompat.getColor(fees, i == 3 ? R.color.title : R.color.grey), select.getCurrentTextColor());
            Bitmap button = ((BitmapDrawable) select.getBackground()).getBitmap(); // the word shows on it
            // The centre pixel of the button bitmap must differ from the text colour, so the label
            // stays readable on it.
            assertNotEquals(select.getCurrentTextColor(), button.getPixel(button.getWidth() / 2, button.getHeight() / 2));
            assertEquals(i == 1, shown(plan, R.id.rl_cover));
            assertEquals(i < 2, shown(plan, R.id.iv_info));
        }
        View plan = row(fees, R.id.fee_list, 4, 3);
        // The percentage matches the bar: 8 of a max of 20 is the 40.00% shown.
        assertEquals("8.00元 40.00%", text(plan, R.id.tv_rest));
        ProgressBar bar = plan.findViewById(R.id.fee_progress);
        assertEquals(8, bar.getProgress());
        assertEquals(20, bar.getMax());
        View first = row(fees, R.id.fee_list, 4, 0);
        assertEquals("劲爆价", text(first, R.id.fee_title));
        assertEquals("T0 借记卡费率 0.38%", text(first, R.id.t0DebitCardFee));
        String[] sheets = {"劲爆价说明", "秒杀价说明"};
        for (int i = 0; i < 2; i++) {
            tap(row(fees, R.id.fee_list, 4, i), R.id.iv_info);
            assertTrue(shows(dialog(), sheets[i]));
        }

        // Selecting the last plan succeeds and raises the shown pair to 9.00元 45.00% (9 of 20),
        // and the backend stores selectNum 4. The first plan answers that today's quota is full.
        tap(row(fees, R.id.fee_list, 4, 3), R.id.tv_select);
        waitForToast("选择成功");
        waitFor(() -> text(row(fees, R.id.fee_list, 4, 3), R.id.tv_rest).equals("9.00元 45.00%"));
        assertEquals("4", merchant("M001").get("selectNum").getAsString());
        tap(row(fees, R.id.fee_list, 4, 0), R.id.tv_select);
        waitForToast("该方案今日名额已满");
    }

    /**
     * A parent RecyclerView for onCreateViewHolder, which inflates rows against it.
     */
    private static RecyclerView list(Activity a) {
        RecyclerView list = new RecyclerView(a);
        list.setLayoutManager(new LinearLayoutManager(a));
        return list;
    }

    /**
     * Binds WalletAdapter directly, with one fresh holder per card, inside an empty activity.
     */
    @Test
    public void cardMaskAndTintOrder() throws Exception {
        String[] banks = {"银行", "中国银行", "建设银行", "中国建设银行信用卡", "平安银行", "光大银行"};
        // Expected masks: Des3 of the 14-digit 43922500000017 shows 439225****0017 (6 kept, 4
        // stars, 4 kept); the 10-digit 6225880000 shows unmasked; the 15-character text keeps 6
        // and 4 characters with 5 stars between.
        String[] numbers = {Des3Util.encode("43922500000017"), Des3Util.encode("6225880000"), "ABCDEFGHIJKUVWX", "", "", ""};
        // Expected tints by bank name: plain 银行, 建设银行 and 中国建设银行信用卡 are blue, 中国银行 is red, 平安银行 is
        // yellow and 光大银行 is violet.
        int[] colors = {R.color.card_blue, R.color.card_red, R.color.card_blue, R.color.card_blue,
                R.color.card_yellow, R.color.card_violet};
        Activity a = open(Activity.class);
        List<CreditCardBean.DataBean> cards = new ArrayList<>();
        for (int i = 0; i < banks.length; i++) {
            JsonObject card = new JsonObject();
            card.addProperty("bankName", banks[i]);
            card.addProperty("cardNo", numbers[i]);
            cards.add(new Gson().fromJson(card, CreditCardBean.DataBean.class));
        }
        RecyclerView.Adapter adapter = new WalletAdapter(a, cards);
        for (int i = 0; i < banks.length; i++) {
            RecyclerView.ViewHolder h = adapter.onCreateViewHolder(list(a), 0);
            adapter.onBindViewHolder(h, i);
            assertTint(h.itemView, colors[i]);
            numbers[i] = text(h.itemView, R.id.bank_card);
        }
        // the third number is no Des3 text: masked as stored
        assertEquals(Arrays.asList("439225****0017", "6225880000", "ABCDEF*****UVWX"), Arrays.asList(numbers).subList(0, 3));
    }
}
