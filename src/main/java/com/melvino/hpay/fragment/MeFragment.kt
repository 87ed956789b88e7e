/*
 * Builds the merchant "me" screen. init registers this fragment as click listener on each row of
 * the inflated layout and fills in the merchant name and number from values read through
 * BaseApplication. onClick dispatches on the clicked view id. Most ids start an activity. The exit
 * row starts login and finishes the host activity. The share row opens a bottom grid sheet whose
 * item tags pick a WeChat or QQ payload. The contact row opens an action sheet that places a phone
 * call. That call needs CALL_PHONE, so a missing grant goes out as request code 0, and
 * onRequestPermissionsResult completes the call.
 */
package com.melvino.hpay.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.bigkoo.alertview.AlertView
import com.bigkoo.alertview.OnItemClickListener
import com.melvino.hpay.BaseApplication
import com.melvino.hpay.MyIUiListener
import com.melvino.hpay.R
import com.melvino.hpay.activity.AgentActivity
import com.melvino.hpay.activity.CardManageActivity
import com.melvino.hpay.activity.InfoActivity
import com.melvino.hpay.activity.LoginActivity
import com.melvino.hpay.activity.MessageActivity
import com.melvino.hpay.activity.SettingActivity
import com.melvino.hpay.base.BaseFragment
import com.melvino.hpay.utils.ToastUtil
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.tauth.Tencent

import java.io.ByteArrayOutputStream

class MeFragment : BaseFragment(), View.OnClickListener {

    /**
     * One Intent is created up front and filled only by the branches that switch activities; the
     * share and contact branches open dialogs and leave it unused.
     */
    override fun onClick(v: View) {
        val intent = Intent()
        when (v.id) {
            R.id.rl_me_info//店铺信息
            -> {
                intent.setClass(context, InfoActivity::class.java)
                startActivity(intent)
            }
            R.id.rl_me_message//通知
            -> {
                intent.setClass(context, MessageActivity::class.java)
                startActivity(intent)
            }
            R.id.rl_me_setting//设置
            -> {
                intent.setClass(context, SettingActivity::class.java)
                startActivity(intent)
            }
            R.id.rl_me_card_manage//卡管理
            -> {
                intent.setClass(context, CardManageActivity::class.java)
                startActivity(intent)
            }
            R.id.rl_agent//代理
            -> {
                intent.setClass(context, AgentActivity::class.java)
                startActivity(intent)
            }
            R.id.tv_exit//退出
            -> {
                intent.setClass(context, LoginActivity::class.java)
                startActivity(intent)
                // Finishing the host activity after starting login removes this screen from the
                // back stack, so Back from the login screen does not return here.
                activity!!.finish()
            }
            R.id.rl_share//分享
            -> {
                //分享的参数设置
                val TAG_SHARE_WECHAT_FRIEND = 0//分享至微信
                val TAG_SHARE_WECHAT_MOMENT = 1//分享至朋友圈
                val TAG_SHARE_QQ = 2//分享至QQ
                val TAG_SHARE_QZONE = 3//分享至QQ空间
                // Each addItem passes one of the tag constants above, and the click listener reads
                // it back from itemView.tag to choose the share target.
                val builder = QMUIBottomSheet.BottomGridSheetBuilder(activity)
                builder.addItem(R.mipmap.wechat, "分享到微信", TAG_SHARE_WECHAT_FRIEND, 0)
                        .addItem(R.mipmap.wechat_circle, "分享到朋友圈", TAG_SHARE_WECHAT_MOMENT, 0)
                        .setOnSheetItemClickListener(object : QMUIBottomSheet.BottomGridSheetBuilder.OnSheetItemClickListener {
                            override fun onClick(dialog: QMUIBottomSheet, itemView: View) {
                                // The sheet is dismissed first, before any share request is built,
                                // whichever tag was tapped.
                                dialog.dismiss()
                                val tag = itemView.tag as Int//根据索引判断
                                if (tag == TAG_SHARE_WECHAT_FRIEND) {
                                    val webpage = WXWebpageObject()
                                    webpage.webpageUrl = "https://sj.qq.com/myapp/detail.htm?apkName=com.melvino.hpay"//分享的网络路径
                                    val msg = WXMediaMessage(webpage)
                                    msg.title = "创新支付个人版 "//分享的标题
                                    msg.description = "创新支付个人版是针对批发零售、 连锁商店、餐饮娱乐及教育培训等各行各业有着收付款业务需求的商户推出的一款应用。"//分享的详细内容
                                    // The launcher icon is decoded fresh for each share because
                                    // bmpToByteArray is called with needRecycle true and recycles
                                    // it.
                                    val thumbBmp = BitmapFactory.decodeResource(resources, R.drawable.ic_launcher)//转换成图片
                                    msg.thumbData = bmpToByteArray(thumbBmp, true)
                                    val req = SendMessageToWX.Req()
                                    // buildTransaction appends the current time in milliseconds to
                                    // the type, so each request normally gets its own transaction
                                    // string.
                                    req.transaction = buildTransaction("webpage")
                                    req.message = msg
                                    // The two WeChat branches build identical messages and differ
                                    // only in scene: WXSceneSession sends to a chat, while
                                    // WXSceneTimeline below posts to moments.
                                    req.scene = SendMessageToWX.Req.WXSceneSession
                                    WXAPIFactory.createWXAPI(activity, "WECHAT_APP_ID").sendReq(req)//分享至微信好友
                                } else if (tag == TAG_SHARE_WECHAT_MOMENT) {
                                    val page = WXWebpageObject()
                                    page.webpageUrl = "https://sj.qq.com/myapp/detail.htm?apkName=com.melvino.hpay"//分享的网络路径
                                    val msg = WXMediaMessage(page)
                                    msg.title = "创新支付个人版 "//分享的标题
                                    msg.description = "创新支付个人版是针对批发零售、 连锁商店、餐饮娱乐及教育培训等各行各业有着收付款业务需求的商户推出的一款应用。"//分享的详细内容
                                    val bp = BitmapFactory.decodeResource(resources, R.drawable.ic_launcher)//转换成图片
                                    msg.thumbData = bmpToByteArray(bp, true)
                                    val req = SendMessageToWX.Req()
                                    req.transaction = buildTransaction("webpage")
                                    req.message = msg
                                    req.scene = SendMessageToWX.Req.WXSceneTimeline
                                    WXAPIFactory.createWXAPI(activity, "WECHAT_APP_ID").sendReq(req)//分享至微信朋友圈
                                } else if (tag == TAG_SHARE_QQ) {
                                    val params = Bundle()
                                    // The QQ share reads its content from this Bundle by key, and
                                    // MyIUiListener receives the result callback.
                                    params.putInt("req_type", 1)
                                    params.putString("title", "创新支付个人版")//分享标题
                                    params.putString("summary", "创新支付个人版是针对批发零售、 连锁商店、餐饮娱乐及教育培训等各行各业有着收付款业务需求的商户推出的一款应用。")//分享简述
                                    params.putString("targetUrl", "https://sj.qq.com/myapp/detail.htm?apkName=com.aft.hpay")//分享链接
                                    params.putString("imageUrl", "http://img.example:20006/app_hxmerc/img/logo.png")//分享图片
                                    params.putString("cflag", "其它附加功能")

                                    Tencent.createInstance("QQ_APP_ID", activity!!.getApplicationContext()).shareToQQ(activity, params, MyIUiListener())
                                } else if (tag == TAG_SHARE_QZONE) {
                                    val params = Bundle()
                                    params.putInt("req_type", 1)//分享类型
                                    params.putString("title", "创新支付个人版")//分享标题
                                    params.putString("summary", "创新支付个人版是针对批发零售、 连锁商店、餐饮娱乐及教育培训等各行各业有着收付款业务需求的商户推出的一款应用。它具有账户管理、查询、提现、修改密码等功能，致力于为中小企业提供便捷、高效、安全、贴心的服务。")//分享简述
                                    params.putString("targetUrl", "https://sj.qq.com/myapp/detail.htm?apkName=com.aft.hpay")//跳转路径
                                    val imgUrlList = ArrayList<String>()
                                    imgUrlList.add("http://img.example:20006/app_hxmerc/img/logo.png")
                                    // Qzone takes imageUrl as a string list, whereas the QQ branch
                                    // above passes a single string under the same key.
                                    params.putStringArrayList("imageUrl", imgUrlList)
                                    Tencent.createInstance("QQ_APP_ID", activity!!.getApplicationContext()).shareToQzone(activity, params, MyIUiListener())
                                }
                            }
                        }).build().show()
            }
            R.id.rl_call//联系方式
            -> {
                // AlertView reports the tapped entry of the other-buttons array by its position,
                // so position 0 is the 拨打电话 entry.
                AlertView("联系方式", null, "取消", null, arrayOf("拨打电话"), context, AlertView.Style.ActionSheet, OnItemClickListener { _, position ->
                    when (position) {
                        0 -> {
                            // 无拨打电话权限时先申请，结果在 onRequestPermissionsResult 中处理
                            if (ContextCompat.checkSelfPermission(context!!, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_DENIED) {
                                // Request code 0 must match the case handled in
                                // onRequestPermissionsResult, which sends the same call intent
                                // once permission is granted.
                                requestPermissions(arrayOf(Manifest.permission.CALL_PHONE), 0)
                            } else {
                                val uriTel = Uri.parse("tel:4000000000")
                                val intentTel = Intent()
                                // ACTION_CALL dials at once instead of opening the dialer, which
                                // is why CALL_PHONE is checked before it is used.
                                intentTel.action = Intent.ACTION_CALL
                                intentTel.data = uriTel
                                startActivity(intentTel)
                            }
                        }
                        1 -> {
                            try {
                                // startActivity throws ActivityNotFoundException when no installed
                                // app handles the mqqwpa scheme; the catch turns that into a toast
                                // instead of a crash.
                                val url = "mqqwpa://im/chat?chat_type=wpa&uin=123456789&version=1"
                                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                            } catch (e: Exception) {
                                e.printStackTrace()
                                ToastUtil.ToastShort(context, "请先安装QQ!")
                            }
                        }
                    }
                }).setCancelable(true).show()
            }

        }
    }

    //分享至微信好友和朋友圈所需的方法
    fun bmpToByteArray(bmp: Bitmap, needRecycle: Boolean): ByteArray? {
        // Compresses to PNG, where the quality argument 100 has no effect because PNG is lossless.
        // The bytes are copied out with toByteArray before close. Closing a ByteArrayOutputStream
        // does nothing, so the catch only satisfies the declared IOException.
        val output = ByteArrayOutputStream()
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output)
        // Recycling comes after compress because compress still reads the pixels; with needRecycle
        // true the caller's bitmap cannot be drawn afterwards.
        if (needRecycle) {
            bmp.recycle()
        }

        val result = output.toByteArray()
        try {
            output.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return result
    }

    fun buildTransaction(type: String?): String? {
        // A null type yields just the millisecond timestamp; otherwise type "webpage" at time 123
        // gives "webpage123". Two calls in the same millisecond with the same type return equal
        // strings.
        return if (type == null) System.currentTimeMillis().toString() else type + System.currentTimeMillis()
    }

    @SuppressLint("SetTextI18n")
    override fun init() {
        // Casts the fragment's context to Activity, so init must run while the fragment is
        // attached to an Activity host.
        QMUIStatusBarHelper.translucent(context as Activity)// 沉浸式状态栏
        view.findViewById<RelativeLayout>(R.id.rl_me_info).setOnClickListener(this)
        view.findViewById<RelativeLayout>(R.id.rl_me_card_manage).setOnClickListener(this)
        view.findViewById<RelativeLayout>(R.id.rl_share).setOnClickListener(this)
        view.findViewById<RelativeLayout>(R.id.rl_me_message).setOnClickListener(this)//通知
        view.findViewById<RelativeLayout>(R.id.rl_me_setting).setOnClickListener(this)
        view.findViewById<RelativeLayout>(R.id.rl_agent).setOnClickListener(this)
        view.findViewById<TextView>(R.id.tv_exit).setOnClickListener(this)
        view.findViewById<RelativeLayout>(R.id.rl_call).setOnClickListener(this)
        // Both labels use an empty-string default, so a missing stored value shows only the prefix
        // text.
        view.findViewById<TextView>(R.id.tv_business_name).setText("商户名称：" + BaseApplication.getInstance().get("business_name", ""))
        view.findViewById<TextView>(R.id.tv_business_number).setText("商户编号：" + BaseApplication.getInstance().get("business_number", ""))
        val phone = BaseApplication.getInstance().get("phone", "")
        // The info row is hidden only when the stored phone equals this exact literal; any other
        // value, including the empty default, keeps it visible.
        if (phone == "13800000000") {
            view.findViewById<RelativeLayout>(R.id.rl_me_info).visibility = View.GONE
        } else {
            view.findViewById<RelativeLayout>(R.id.rl_me_info).visibility = View.VISIBLE
        }

    }


    override fun initLayout(): View {
        // With a null parent, the root element's layout_ attributes are dropped, because there is
        // no parent to build layout params from.
        return LayoutInflater.from(context).inflate(R.layout.me_fragment, null)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            0 -> {
                // An empty grantResults, which Android delivers when the permission request is
                // interrupted, is treated the same as a denial.
                if (grantResults.isEmpty() || grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    ToastUtil.ToastShort(context, "请先授予拨打电话权限!")
                } else {
                    // Repeats the tel: intent from the click handler so the call goes through once
                    // the user grants the permission.
                    val uriTel = Uri.parse("tel:4000000000")
                    val intentTel = Intent()
                    intentTel.action = Intent.ACTION_CALL
                    intentTel.data = uriTel
                    startActivity(intentTel)
                }
            }
        }
    }
}
