/*
 * Shows the merchant's D0 limit and remaining amount, loaded once per fragment instance over HTTP.
 * init sets a flag, and setUserVisibleHint clears it and posts the merchant number the first time
 * the page becomes visible after init. Later visibility changes therefore do not reload. A
 * response with code 0000 fills two TextViews from its response object, and any other code shows a
 * toast.
 */
package com.melvino.hpay.fragment

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.melvino.hpay.BaseApplication
import com.melvino.hpay.R
import com.melvino.hpay.base.BaseFragment
import com.melvino.hpay.utils.ToastUtil
import com.lidroid.xutils.util.LogUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback

import es.dmoral.toasty.Toasty

import okhttp3.Call
import okhttp3.Response

import org.json.JSONObject

class VideoCheckFragment : BaseFragment(), View.OnClickListener {
    /**
     * Stays true from init until the first visible hint that fires the request; it blocks a load
     * before init has run and any repeat load.
     */
    private var inViewCreated: Boolean = false

    override fun onClick(v: View) {
    }

    override fun init() {
        inViewCreated = true
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser && inViewCreated) {
            inViewCreated = false
            getD0Limit()
        }
    }

    override fun initLayout(): View {
        return LayoutInflater.from(context).inflate(R.layout.video_fragment, null)
    }

    private fun getD0Limit() {
        OkGo.post("http://203.0.113.10/posptransinfo/selectMercPosition.action")     // 请求方式和请求url
                .params("mercNum", BaseApplication.getInstance().get("business_number", ""))    // 这里可以上传参数
                .params("telephone", "android")
                .execute(object : StringCallback() {
                    override fun onSuccess(s: String, call: Call, response: Response) {
                        // The response can arrive after the fragment is detached; a null activity
                        // ends the handler before any toast or view lookup.
                        if (activity == null) return
                        // s 即为所需要的结果
                        LogUtils.d(s)
                        val jsonObject = JSONObject(s)
                        val code = jsonObject.getString("code")
                        if (code != "0000") {
                            Toasty.info(activity as Context, "未获取到D0额度").show()
                            return
                        }
                        val limit = jsonObject.getJSONObject("response")
                        // D0limit and surplusAmount are shown exactly as the server's strings,
                        // with no number formatting.
                        view.findViewById<TextView>(R.id.d0_limit).setText(limit.getString("D0limit"))
                        view.findViewById<TextView>(R.id.d0_limit_rest).setText(limit.getString("surplusAmount"))
                    }

                    override fun onError(call: Call?, response: Response?, e: Exception) {
                        super.onError(call, response, e)
                        // Same detach guard as onSuccess, checked after the superclass handling
                        // has run.
                        if (activity == null) return
                        ToastUtil.ToastCenter(activity, "服务器连接异常，请稍后再试！")
                    }
                })
    }
}
