/*
 * Base screen setup used by the app's activities. onCreate fills the shared context, resources and
 * TAG fields and builds a loading tip dialog. It then calls the subclass's initLayout() for the
 * content view and init() for setup, in that order. Subclasses show mTipDialog around requests,
 * and showErrorInfo closes it and shows a generic server-error toast.
 */
package com.melvino.hpay.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.melvino.hpay.R;
import com.melvino.hpay.utils.ToastUtil;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

public abstract class BaseActivity extends FragmentActivity {
    protected Context context;
    protected Resources resource;
    protected String TAG;
    protected QMUITipDialog mTipDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        resource = getResources();
        TAG = getClass().getSimpleName();
        // The dialog is built before init() runs, so subclasses can show it during setup.
        mTipDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord("正在加载")
                .create();
        // setContentView comes before init(), so findViewById calls inside init() find the
        // layout's views.
        setContentView(initLayout());
        init();
    }

    public abstract int initLayout();

    public abstract void init();

    // the shared top bar (layout/top_bar): its title, and back closes the screen
    protected void initTopBar(String title) {
        ((TextView) findViewById(R.id.top_title)).setText(title);
        findViewById(R.id.top_back).setOnClickListener(v -> finish());
    }

    /**
     * The view with this id must be a TextView.
     */
    protected void show(int id, String text) {
        ((TextView) findViewById(id)).setText(text);
    }

    public Activity getContext() {
        return this;
    }

    /**
     * Both arguments may be null. The toast is shown in every case.
     */
    public void showErrorInfo(Exception e, Dialog dialog) {
        if (dialog != null) {
            dialog.dismiss();
        }
        if (e != null) {
            e.printStackTrace();
        }
        ToastUtil.ToastCenter(this, "服务器异常");
    }
}
