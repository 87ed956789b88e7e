/*
 * Abstract base for form screens built on FragmentActivity. Subclasses supply the view setup, the
 * request, a filter check and a dialog. This class owns a lazily built loading dialog and one
 * shared reply handler.
 */
package com.melvino.hpay.activity;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.FragmentActivity;

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import es.dmoral.toasty.Toasty;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/** requestData posts; handleResponse hands an answer with code 0000 to processBusinessWork. */
public abstract class BaseJoinActivity extends FragmentActivity {
    protected Dialog dialog;
    private QMUITipDialog tipDialog;

    public abstract void initView();

    public abstract void requestData(int type, String... strings) throws IOException;

    public abstract void processBusinessWork(Activity activity, JSONObject json, int type, String... strings) throws IOException, JSONException;

    public abstract boolean filter();

    public abstract Dialog getDialog();

    public Dialog getTipDialog() {
        // The dialog is built on the first call and reused after that, so every caller shows the
        // same loading dialog.
        if (tipDialog == null) {
            tipDialog = new QMUITipDialog.Builder(this)
                    .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                    .setTipWord("正在加载")
                    .create();
        }
        return tipDialog;
    }

    public void handleResponse(Activity activity, String data, int type) {
        try {
            JSONObject json = new JSONObject(data);
            if ("0000".equals(json.getString("code"))) {
                // No extra strings are forwarded, so processBusinessWork receives an empty varargs
                // array here.
                processBusinessWork(activity, json, type);
            } else {
                Toasty.error(activity, json.getString("msg")).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toasty.error(activity, "数据异常").show();
        }
    }
}
