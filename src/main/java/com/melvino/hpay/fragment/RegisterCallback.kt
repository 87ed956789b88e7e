/*
 * Handles the reply to a CreditCardFragment request: it closes the loading dialog, parses the body
 * as JSON and toasts the server's msg in every case. Only code "0000" counts as success, and that
 * schedules the fragment's getCard.
 */
package com.melvino.hpay.fragment

import android.os.Handler
import com.melvino.hpay.utils.ToastUtil
import com.lzy.okgo.callback.StringCallback
import okhttp3.Call
import okhttp3.Response
import org.json.JSONObject

class RegisterCallback(private val fragment: CreditCardFragment) : StringCallback() {
    override fun onSuccess(t: String, call: Call?, response: Response?) {
        fragment.mTipDialog.dismiss()
        if (fragment.context == null) return
        val jsonObject = JSONObject(t)
        if (jsonObject.getString("code") == "0000") {
            ToastUtil.ToastCenter(fragment.getContext(), jsonObject.getString("msg"))
            // getCard runs 500 ms later on the Looper of the thread that creates this Handler,
            // after the toast has started.
            Handler().postDelayed({ fragment.getCard() }, 500)
        } else {
            ToastUtil.ToastCenter(fragment.getContext(), jsonObject.getString("msg"))
        }
    }

    override fun onError(call: Call?, response: Response?, e: Exception?) {
        super.onError(call, response, e)
        fragment.mTipDialog.dismiss()
        if (fragment.context == null) return
        ToastUtil.ToastCenter(fragment.getContext(), "服务器异常")
    }
}
