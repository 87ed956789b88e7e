/*
 * Share callback for the Tencent SDK's IUiListener. Each of its three outcomes is only written to
 * the debug log: success, an error with code, message and detail, or a cancel.
 */
package com.melvino.hpay;

import com.lidroid.xutils.util.LogUtils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class MyIUiListener implements IUiListener {

    @Override
    public void onComplete(Object response) {
        LogUtils.d("QQ分享成功: " + response);
    }

    @Override
    public void onError(UiError error) {
        LogUtils.d("QQ分享失败: " + error.errorCode + " " + error.errorMessage + " " + error.errorDetail);
    }

    @Override
    public void onCancel() {
        LogUtils.d("QQ分享取消");
    }
}
