/*
 * Drives D0LimitActivity, where a merchant checks the D0 limit and registers a credit card,
 * against the test backend. Private helpers open the screen with a seeded merchant or a stored
 * registration record, offer photo sources through each frame's dialog, feed fake album or camera
 * results, and read the widths of shown or posted pictures. Pictures are plain JPEGs of known
 * widths, so each one can be traced from file to screen to request. Tests cover limit loading, a
 * screen closed before its answers arrive, status states, the bank sheet, photo handling with
 * permissions, and full registration with its validation order.
 */
package com.melvino.hpay;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.*;

import com.google.gson.JsonObject;
import com.melvino.hpay.activity.D0LimitActivity;
import com.melvino.hpay.fragment.CreditCardFragment;
import com.melvino.hpay.scan.CameraActivity;
import com.melvino.hpay.utils.Des3Util;

import org.junit.Test;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.*;

import java.io.*;

public class CardCertificationTest extends AppTestBase {

    /** As MainActivity leaves the merchant (phone and name Des3-encoded), status loaded. */
    private static D0LimitActivity open(String mercNum) throws Exception {
        signedIn("13912345678", mercNum, "样例便利店");
        BaseApplication.getInstance().set("phone", Des3Util.encode("13912345678"));
        BaseApplication.getInstance().set("corporatname", Des3Util.encode("张三"));
        D0LimitActivity a = open(D0LimitActivity.class);
        // rl_root becomes visible once the status has loaded, so each test starts from a settled
        // screen.
        waitFor(() -> shown(a, R.id.rl_root));
        return a;
    }

    private D0LimitActivity withRegistration(String status, String reason) throws Exception {
        JsonObject r = new JsonObject();
        // The record is attached to the seed merchant before its fields are filled; name, card and
        // mobile are stored Des3-encoded, while the bank name and rejection message are stored as
        // plain text.
        merchant("M001").add("registration", r);
        r.addProperty("status", status);
        r.addProperty("username", Des3Util.encode("张三"));
        r.addProperty("cardNo", Des3Util.encode("6225881234567890"));
        r.addProperty("mobile", Des3Util.encode("13912345678"));
        r.addProperty("bankName", "招商银行");
        r.addProperty("rejectionMsg", reason);
        return open("M001");
    }

    /** Submit shown, fields editable, front photo offered. */
    private static boolean formOpen(Activity a) {
        // All three conditions must hold; a locked or finished registration hides the buttons or
        // disables the card field.
        return shown(a, R.id.bt_submit) && shown(a, R.id.rl_frount) && a.findViewById(R.id.credit_card).isEnabled();
    }

    private static Intent offer(Activity a, int frame, String item) {
        tap(a, frame);
        // find returns null when no dialog item has the text, which ends in a NullPointerException
        // here.
        find(dialog(), item).performClick();
        return shadowOf(a).getNextStartedActivityForResult().intent;
    }

    private static File picture(File f, int width) throws IOException {
        try (FileOutputStream out = new FileOutputStream(f)) {
            // Only the width varies, since the height is fixed at 40, so tests tell pictures apart
            // by width.
            Bitmap.createBitmap(width, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f;
    }

    /** Answers the album with a picture, then waits for its recognition to fail. */
    private static void pickFromAlbum(Activity a, int frame, String item, int width) throws IOException {
        Intent pick = offer(a, frame, item);
        // The file is named after the frame id, so the front and back pictures never share a file.
        String path = picture(new File(RuntimeEnvironment.getApplication().getCacheDir(), frame + ".jpg"), width).getPath();
        Uri uri = Uri.parse("content://pictures/" + frame);
        // The fake cursor answers any column with the file path, so a query on the returned uri
        // resolves to the picture just written.
        shadowOf(a.getContentResolver()).setCursor(uri, new BaseCursor() {
            @Override public boolean moveToFirst() { return true; }
            @Override public int getColumnIndex(String column) { return 0; }
            @Override public String getString(int column) { return path; }
            @Override public void close() { }
        });
        // Clearing toasts first stops an earlier 识别失败 from satisfying the wait below.
        ShadowToast.reset();
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        waitForToast("识别失败"); // ScanCardTask: the stand-in recognises nothing, in under 10 ms
    }

    private static int shownWidth(Activity a, int image) {
        return ((BitmapDrawable) ((ImageView) a.findViewById(image)).getDrawable()).getBitmap().getWidth();
    }

    private static void grantPhotos() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Refused at the system's prompt, which answers the activity that asked. */
    private static void refuse(Activity a, int frame, String item, String toast) {
        // The prompt is the intent the activity started for the item's permission; answering it
        // with a denial must bring up the given toast.
        answer(a, offer(a, frame, item), PackageManager.PERMISSION_DENIED);
        waitForToast(toast);
    }

    private static ListView bankSheet(Activity a) {
        tap(a, R.id.bank_name);
        // dialog() may still be null or an earlier dialog, so the wait also checks that the one
        // showing holds the bank list.
        waitFor(() -> dialog() != null && dialog().isShowing()
                && dialog().findViewById(R.id.lv_search) != null);
        return dialog().findViewById(R.id.lv_search);
    }

    /**
     * The limit is fetched only after the D0 tab is tapped, so the field is empty before that.
     * M001 has 50000.00 with 32000.00 left, while M999 gets a failure toast and its field stays
     * blank.
     */
    @Test
    public void d0Limit() throws Exception {
        D0LimitActivity a = open("M001");
        assertEquals("", text(a, R.id.d0_limit));
        tap(a, R.id.tab_d0);
        waitFor(() -> text(a, R.id.d0_limit).equals("50000.00"));
        assertEquals("32000.00", text(a, R.id.d0_limit_rest));

        D0LimitActivity unknown = open("M999");
        tap(unknown, R.id.tab_d0);
        waitForToast("未获取到D0额度");
        assertEquals("", text(unknown, R.id.d0_limit));
    }

    /**
     * Passes if nothing throws while the late answers reach the destroyed activity during the
     * 1.5-second wait after the lock is released.
     */
    @Test
    public void leftBeforeAnswers() throws Exception {
        signedIn("13912345678", "M999", "未知商户"); // the D0 limit answers a failure
        synchronized (backend) { // holds the answers until the screen is gone
            ActivityController<D0LimitActivity> c = Robolectric.buildActivity(D0LimitActivity.class).setup();
            tap(c.get(), R.id.tab_d0);
            c.pause().stop().destroy();
        }
        long end = System.currentTimeMillis() + 1500;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /**
     * Opens the screen from MainActivity's limit tile after waiting for MainActivity to store
     * mercNum, then checks each registration status. Status 0 shows masked details with no form.
     * Status 2 shows 审核中 and locks the name field. Statuses 1 and 3 reopen the form with a note; 3
     * shows the rejection reason, or a default text when the reason is empty. An unknown 9 behaves
     * like no registration.
     */
    @Test
    public void statusStates() throws Exception {
        signedIn("M003");
        MainActivity main = open(MainActivity.class);
        waitFor(() -> "M003".equals(BaseApplication.getInstance().get("mercNum", "")));
        tap(main, R.id.ll_limit);
        D0LimitActivity a = next(main, D0LimitActivity.class);
        waitFor(() -> shown(a, R.id.rl_root));
        assertEquals("13800000000", text(a, R.id.credit_phone));
        assertEquals("李四", text(a, R.id.credit_name));
        assertTrue(formOpen(a) && !shown(a, R.id.ll_info));

        D0LimitActivity s = withRegistration("0", ""); // done
        assertFalse(shown(s, R.id.ll_info) || formOpen(s));
        // Masking keeps the first character of the name, 6+4 digits of the card (e.g.
        // 6225881234567890 gives 622588, six stars, 7890) and 3+4 digits of the phone.
        assertEquals("张*", text(s, R.id.credit_name));
        assertEquals("622588******7890", text(s, R.id.credit_card));
        assertEquals("139****5678", text(s, R.id.credit_phone));
        assertEquals("招商银行", text(s, R.id.bank_name));
        s = withRegistration("2", "");
        assertEquals("审核中", text(s, R.id.tv_info));
        assertFalse(formOpen(s) || s.findViewById(R.id.credit_name).isEnabled());
        s = withRegistration("1", "");
        assertEquals("注销", text(s, R.id.tv_info));
        assertTrue(formOpen(s));
        assertEquals("卡号不符", text(withRegistration("3", "卡号不符"), R.id.tv_info));
        s = withRegistration("3", "");
        assertEquals("审核被驳回", text(s, R.id.tv_info));
        assertTrue(formOpen(s));
        s = withRegistration("9", "");
        assertTrue(formOpen(s) && !shown(s, R.id.ll_info));
    }

    /**
     * The sheet lists seven banks; picking row 2 sets the bank name and head id 104 and closes the
     * sheet. Typing 花旗 matches nothing and shows a toast, while 建设 narrows the list to one row
     * with head id 105.
     */
    @Test
    public void bankPickAndSearch() throws Exception {
        D0LimitActivity a = open("M001");
        CreditCardFragment card = (CreditCardFragment) a.getSupportFragmentManager().getFragments().get(0);
        ListView list = bankSheet(a);
        assertEquals(7, list.getAdapter().getCount());
        tapRow(list, 2);
        assertEquals("中国银行", text(a, R.id.bank_name));
        assertEquals("104", card.getMHeadID());
        assertFalse(dialog().isShowing());

        list = bankSheet(a);
        EditText search = dialog().findViewById(R.id.station_key_words);
        search.setText("花旗");
        waitForToast("暂无数据");
        search.setText("建设");
        assertEquals(1, list.getAdapter().getCount());
        tapRow(list, 0);
        assertEquals("中国建设银行", text(a, R.id.bank_name));
        assertEquals("105", card.getMHeadID());
    }

    /**
     * Without permissions, the camera item shows the camera toast and the album item shows the
     * storage toast. Once both are granted, an album picture of width 64 fills the front frame and
     * hides its hint.
     */
    @Test
    public void photos() throws Exception {
        D0LimitActivity a = open("M001");
        refuse(a, R.id.rl_back, "拍照", "请先授予相机权限");
        refuse(a, R.id.rl_back, "从图库选取", "请先授予SD卡权限");
        grantPhotos();
        pickFromAlbum(a, R.id.rl_frount, "选取相册", 64);
        assertEquals(64, shownWidth(a, R.id.img_frount));
        assertFalse(shown(a, R.id.ll_tag));

        type(a, R.id.credit_card, "1234");
        // Video scan runs CameraActivity, which itself starts a capture into EXTRA_OUTPUT; the
        // test writes an 80-wide picture there and forwards the camera's result to the limit
        // screen.
        Intent scan = offer(a, R.id.rl_frount, "视频识别");
        assertEquals(CameraActivity.class.getName(), scan.getComponent().getClassName());
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, scan).setup().get();
        Intent capture = shadowOf(camera).getNextStartedActivityForResult().intent;
        picture(new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), 80);
        shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, null);
        ShadowToast.reset();
        shadowOf(a).receiveResult(scan, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        waitForToast("识别失败"); // no card recognised: the photo and the typed number stay
        assertEquals(64, shownWidth(a, R.id.img_frount));
        assertEquals("1234", text(a, R.id.credit_card));

        capture = offer(a, R.id.rl_back, "拍照");
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        picture(new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), 88);
        ShadowToast.reset();
        // Result data is null because the captured picture is read from the EXTRA_OUTPUT file
        // written above.
        shadowOf(a).receiveResult(capture, Activity.RESULT_OK, null);
        waitForToast("识别失败");
        assertEquals(88, shownWidth(a, R.id.img_back));
        assertFalse(shown(a, R.id.back_tag));
    }

    private static void submitToasts(Activity a, String message) {
        tap(a, R.id.bt_submit);
        waitForToast(message);
    }

    /**
     * Photos are posted as Base64 JPEG; decoding each back to a bitmap lets the test match it to
     * the width it was picked with.
     */
    private static int postedWidth(JsonObject registration, String photo) {
        byte[] jpeg = Base64.decode(registration.get(photo).getAsString(), Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length).getWidth();
    }

    /**
     * The prefilled phone and name are cleared so that each check fires. Submitting reports, in
     * order, a missing photo, card number, phone, name and bank, and nothing reaches the backend
     * meanwhile.
     */
    @Test
    public void register() throws Exception {
        grantPhotos();
        D0LimitActivity a = open("M001");
        type(a, R.id.credit_phone, "");
        type(a, R.id.credit_name, "");
        submitToasts(a, "请上传信用卡照片");
        pickFromAlbum(a, R.id.rl_frount, "选取相册", 64);
        pickFromAlbum(a, R.id.rl_back, "从图库选取", 72);
        assertFalse(shown(a, R.id.back_tag));
        submitToasts(a, "请输入卡号");
        type(a, R.id.credit_card, "6225881234567890");
        submitToasts(a, "请输入手机号");
        type(a, R.id.credit_phone, "13912345678");
        submitToasts(a, "请输入持卡人姓名");
        type(a, R.id.credit_name, "张三");
        submitToasts(a, "请选择银行");
        // Gives any request sent by mistake time to arrive before checking that none did.
        idle(300);
        assertFalse(merchant("M001").has("registration"));

        // Row 5 is the bank asserted below as bankName.
        tapRow(bankSheet(a), 5);
        type(a, R.id.et_value, "08/28");
        submitToasts(a, "提交成功，请等待审核");
        JsonObject r = merchant("M001").getAsJsonObject("registration");
        // Name, mobile and card number are sent Des3-encoded, and decoding each must give back
        // what was typed.
        for (String[] f : new String[][]{{"username", "张三"}, {"mobile", "13912345678"}, {"cardNo", "6225881234567890"}}) {
            assertEquals(f[1], Des3Util.decode(r.get(f[0]).getAsString()));
        }
        assertEquals("招商银行", r.get("bankName").getAsString());
        assertEquals("08/28", r.get("validity").getAsString());
        assertEquals(64, postedWidth(r, "creditFont"));
        assertEquals(72, postedWidth(r, "creditBack"));
        // After a successful submit, the screen reloads its status and shows 审核中.
        idle(500);
        waitFor(() -> "审核中".equals(text(a, R.id.tv_info)));
    }
}
