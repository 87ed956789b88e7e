package com.melvino.hpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.melvino.hpay.activity.D0LimitActivity;
import com.melvino.hpay.fragment.CreditCardFragment;
import com.melvino.hpay.scan.CameraActivity;
import com.melvino.hpay.utils.Des3Util;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;

/** The D0 limit and credit-card certification screen: limit, status, bank, photos, register. */
public class CardCertificationTest extends AppTestBase {

    /** D0LimitActivity for a merchant as MainActivity leaves it (phone and name Des3-encoded), status loaded. */
    private static D0LimitActivity open(String mercNum) throws Exception {
        signedIn("13912345678", mercNum, "样例便利店");
        BaseApplication.getInstance().set("phone", Des3Util.encode("13912345678"));
        BaseApplication.getInstance().set("corporatname", Des3Util.encode("张三"));
        D0LimitActivity a = Robolectric.buildActivity(D0LimitActivity.class).setup().get();
        waitFor(() -> a.findViewById(R.id.rl_root).getVisibility() == View.VISIBLE);
        return a;
    }

    private D0LimitActivity withRegistration(String status, String reason) throws Exception {
        JsonObject r = new JsonObject();
        merchant("M001").add("registration", r);
        r.addProperty("status", status);
        r.addProperty("username", Des3Util.encode("张三"));
        r.addProperty("cardNo", Des3Util.encode("6225881234567890"));
        r.addProperty("mobile", Des3Util.encode("13912345678"));
        r.addProperty("bankName", "招商银行");
        r.addProperty("rejectionMsg", reason);
        return open("M001");
    }

    private static void type(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    private static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The form is open: submit shown, fields editable, front photo offered. */
    private static boolean formOpen(Activity a) {
        return shown(a, R.id.bt_submit) && shown(a, R.id.rl_frount) && a.findViewById(R.id.credit_card).isEnabled();
    }

    private static void tapInSheet(String item) {
        ArrayList<View> found = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, item, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    private static File picture(File f, int width) throws IOException {
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(width, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f;
    }

    /** Taps a photo frame, the sheet's item, and answers the album with a content URI of a picture. */
    private static void pickFromAlbum(Activity a, int frame, String item, int width) throws IOException {
        a.findViewById(frame).performClick();
        tapInSheet(item);
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        String path = picture(new File(RuntimeEnvironment.getApplication().getCacheDir(), "album" + frame + ".jpg"), width).getPath();
        Uri uri = Uri.parse("content://pictures/" + frame);
        shadowOf(a.getContentResolver()).setCursor(uri, new BaseCursor() {
            @Override public boolean moveToFirst() { return true; }
            @Override public int getColumnIndex(String column) { return MediaStore.Images.Media.DATA.equals(column) ? 0 : -1; }
            @Override public String getString(int column) { return path; }
            @Override public void close() { }
        });
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
    }

    private static int shownWidth(Activity a, int image) {
        return ((BitmapDrawable) ((ImageView) a.findViewById(image)).getDrawable()).getBitmap().getWidth();
    }

    private static void grantPhotos() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Taps the bank field and waits for the bank sheet's list. */
    private static ListView bankSheet(Activity a) {
        a.findViewById(R.id.bank_name).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.lv_search) != null);
        return ShadowDialog.getLatestDialog().findViewById(R.id.lv_search);
    }

    private static String row(ListView list, int i) {
        return ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.item_text)).getText().toString();
    }

    private static void pickRow(ListView list, int i) {
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
    }

    @Test
    public void d0LimitLoadsWhenItsPageShowsAndAFailingCodeToasts() throws Exception {
        D0LimitActivity a = open("M001");
        assertEquals("", text(a, R.id.d0_limit));
        a.findViewById(R.id.tab_d0).performClick();
        waitFor(() -> !text(a, R.id.d0_limit).isEmpty());
        assertEquals("50000.00", text(a, R.id.d0_limit));
        assertEquals("32000.00", text(a, R.id.d0_limit_rest));

        D0LimitActivity unknown = open("M999");
        unknown.findViewById(R.id.tab_d0).performClick();
        waitForToast("未获取到D0额度");
        assertEquals("", text(unknown, R.id.d0_limit));
    }

    @Test
    public void homeGridsLimitEntryShowsTheFormFilledFromTheStoredMerchant() throws Exception {
        signedIn("13800000000", "M003", "样例五金店");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> "M003".equals(BaseApplication.getInstance().get("mercNum", "")));
        main.findViewById(R.id.ll_limit).performClick();
        D0LimitActivity a = next(main, D0LimitActivity.class);
        waitFor(() -> shown(a, R.id.rl_root));
        assertEquals("13800000000", text(a, R.id.credit_phone));
        assertEquals("李四", text(a, R.id.credit_name));
        assertTrue(formOpen(a));
        assertFalse(shown(a, R.id.ll_info));
    }

    @Test
    public void statusStatesShowTheRegistrationAndLockOrOpenTheForm() throws Exception {
        D0LimitActivity done = withRegistration("0", "");
        assertFalse(shown(done, R.id.ll_info) || formOpen(done));
        assertEquals("张*", text(done, R.id.credit_name));
        assertEquals("622588******7890", text(done, R.id.credit_card));
        assertEquals("139****5678", text(done, R.id.credit_phone));
        assertEquals("招商银行", text(done, R.id.bank_name));

        D0LimitActivity review = withRegistration("2", "");
        assertEquals("审核中", text(review, R.id.tv_info));
        assertEquals("622588******7890", text(review, R.id.credit_card));
        assertFalse(formOpen(review) || review.findViewById(R.id.credit_name).isEnabled());

        D0LimitActivity cancelled = withRegistration("1", "");
        assertEquals("注销", text(cancelled, R.id.tv_info));
        assertTrue(formOpen(cancelled));
        assertEquals("13912345678", text(cancelled, R.id.credit_phone));

        assertEquals("卡号不符", text(withRegistration("3", "卡号不符"), R.id.tv_info));
        D0LimitActivity rejected = withRegistration("3", "");
        assertEquals("审核被驳回", text(rejected, R.id.tv_info));
        assertTrue(formOpen(rejected));

        D0LimitActivity other = withRegistration("9", "");
        assertTrue(formOpen(other) && !shown(other, R.id.ll_info));
    }

    @Test
    public void bankSheetPicksABankBeforeAndAfterASearch() throws Exception {
        D0LimitActivity a = open("M001");
        CreditCardFragment card = (CreditCardFragment) a.getSupportFragmentManager().getFragments().get(0);
        ListView list = bankSheet(a);
        assertEquals(7, list.getAdapter().getCount());
        assertEquals("中国银行", row(list, 2));
        pickRow(list, 2);
        assertEquals("中国银行", text(a, R.id.bank_name));
        assertEquals("104", card.getMHeadID());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        ListView again = bankSheet(a);
        EditText search = ShadowDialog.getLatestDialog().findViewById(R.id.station_key_words);
        search.setText("花旗");
        assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());
        search.setText("建设");
        assertEquals(1, again.getAdapter().getCount());
        pickRow(again, 0);
        assertEquals("中国建设银行", text(a, R.id.bank_name));
        assertEquals("105", card.getMHeadID());
    }

    @Test
    public void frontPhotoFromTheAlbumOrTheCardScanShowsAndRecognitionFailureToasts() throws Exception {
        grantPhotos();
        D0LimitActivity a = open("M001");
        pickFromAlbum(a, R.id.rl_frount, "选取相册", 64);
        assertEquals(64, shownWidth(a, R.id.img_frount));
        assertFalse(shown(a, R.id.ll_tag));
        waitForToast("识别失败"); // ScanCardTask: the stand-in recognises nothing, in under 10 ms

        type(a, R.id.credit_card, "1234");
        a.findViewById(R.id.rl_frount).performClick();
        tapInSheet("视频识别");
        Intent scan = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(CameraActivity.class.getName(), scan.getComponent().getClassName());
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, scan).setup().get();
        Intent capture = shadowOf(camera).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        picture(new File(output.getPath()), 80);
        shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, null);
        assertEquals(200, shadowOf(camera).getResultCode());
        shadowOf(a).receiveResult(scan, 200, shadowOf(camera).getResultIntent());
        assertEquals(80, shownWidth(a, R.id.img_frount));
        assertEquals("", text(a, R.id.credit_card)); // the scan's number: none recognised
    }

    @Test
    public void backPhotoFromTheAlbumShowsAndTheCameraIsOffered() throws Exception {
        grantPhotos();
        D0LimitActivity a = open("M001");
        pickFromAlbum(a, R.id.rl_back, "从图库选取", 72);
        assertEquals(72, shownWidth(a, R.id.img_back));
        assertFalse(shown(a, R.id.back_tag));
        assertTrue(shown(a, R.id.ll_tag));
        waitForToast("识别失败");

        a.findViewById(R.id.rl_back).performClick();
        tapInSheet("拍照");
        Intent capture = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        assertNotNull(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
    }

    @Test
    public void submitChecksThePhotoCardPhoneNameAndBankInOrder() throws Exception {
        D0LimitActivity a = open("M001");
        type(a, R.id.credit_phone, "");
        type(a, R.id.credit_name, "");
        submitToasts(a, "请上传信用卡照片");
        ((ImageView) a.findViewById(R.id.img_frount)).setImageBitmap(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        submitToasts(a, "请输入卡号");
        type(a, R.id.credit_card, "6225881234567890");
        submitToasts(a, "请输入手机号");
        type(a, R.id.credit_phone, "13912345678");
        submitToasts(a, "请输入持卡人姓名");
        type(a, R.id.credit_name, "张三");
        submitToasts(a, "请选择银行");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertFalse(merchant("M001").has("registration"));
    }

    private static void submitToasts(Activity a, String message) {
        a.findViewById(R.id.bt_submit).performClick();
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void registerPostsTheFormAndReloadsTheStatus() throws Exception {
        grantPhotos();
        D0LimitActivity a = open("M001");
        pickFromAlbum(a, R.id.rl_frount, "选取相册", 64);
        waitForToast("识别失败");
        ShadowToast.reset();
        pickFromAlbum(a, R.id.rl_back, "从图库选取", 72);
        waitForToast("识别失败");
        type(a, R.id.credit_card, "6225881234567890");
        pickRow(bankSheet(a), 5);

        a.findViewById(R.id.bt_submit).performClick();
        waitForToast("提交成功，请等待审核");
        JsonObject r = merchant("M001").getAsJsonObject("registration");
        assertEquals("张三", Des3Util.decode(r.get("username").getAsString()));
        assertEquals("13912345678", Des3Util.decode(r.get("mobile").getAsString()));
        assertEquals("6225881234567890", Des3Util.decode(r.get("cardNo").getAsString()));
        assertEquals("招商银行", r.get("bankName").getAsString());
        assertEquals(64, postedWidth(r, "creditFont"));
        assertEquals(72, postedWidth(r, "creditBack"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        waitFor(() -> "审核中".equals(text(a, R.id.tv_info)));
        assertEquals("622588******7890", text(a, R.id.credit_card));
        assertFalse(formOpen(a));
    }

    private static int postedWidth(JsonObject registration, String photo) {
        byte[] jpeg = Base64.decode(registration.get(photo).getAsString(), Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length).getWidth();
    }
}
