/*
 * Hosts the main screen's three tabs and runs a chain of server checks when the screen starts and
 * again on each restart; some of these checks stop the user until they act. init wires the tab bar
 * and a ViewPager of three fragments so that taps and swipes both end in changeState. It builds
 * the video dialog before calling videoCheck, because showVideoCheck needs that dialog. videoCheck
 * stores profile fields in BaseApplication, then either demands the video check or shows the first
 * notice once; confirming that notice leads to getAd and then showAd. Request code 0 covers both
 * the camera permission and the liveness screen, and isShowVideoDialog decides whether onRestart
 * runs videoCheck again.
 */
package com.melvino.hpay

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.support.v4.app.ActivityCompat
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView

import com.chmpay.liveness.silent.SilentLivenessImageHolder
import com.melvino.hpay.Bean.AdBean
import com.melvino.hpay.Bean.InfoBean
import com.melvino.hpay.Bean.MessageBean
import com.melvino.hpay.activity.ChangePwdCodeActivity
import com.melvino.hpay.activity.D0LimitActivity
import com.melvino.hpay.activity.LoginActivity
import com.melvino.hpay.activity.VideoResultActivity
import com.melvino.hpay.adapter.MainAdapter
import com.melvino.hpay.app.BaseActivity
import com.melvino.hpay.fragment.MainFragment
import com.melvino.hpay.fragment.MeFragment
import com.melvino.hpay.fragment.TransFragment
import com.melvino.hpay.utils.Des3Util
import com.melvino.hpay.utils.DoubleClickExitHelper
import com.melvino.hpay.utils.MessageDialog
import com.melvino.hpay.utils.ToastUtil
import com.melvino.hpay.view.ErrorDialog
import com.google.gson.Gson
import com.livedetect.LiveDetectActivity
import com.lidroid.xutils.util.LogUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.uuch.adlibrary.AdManager
import com.uuch.adlibrary.bean.AdInfo
import com.uuch.adlibrary.transformer.DepthPageTransformer

import okhttp3.Call
import okhttp3.Response

import org.json.JSONObject

class MainActivity : BaseActivity(), View.OnClickListener {

    /**
     * Lets the notice appear at most once per activity instance, because videoCheck runs again on
     * every restart while this flag stays false after the first showing.
     */
    var showMess = true
    /**
     * Created in init, so a back key before init has run would hit an uninitialised property.
     */
    private lateinit var mDoubleClickExit: DoubleClickExitHelper

    /**
     * Each tab moves the pager and then sets the tab look directly. setCurrentItem also fires
     * onPageSelected when the page really changes, so changeState may run twice; it only sets
     * fixed states, so the second run changes nothing.
     */
    override fun onClick(v: View) {
        when (v.getId()) {
            R.id.ll_home -> {
                val pager = findViewById<ViewPager>(R.id.main_vp)
                pager.setCurrentItem(0)
                changeState(0)
            }

            R.id.ll_trans -> {
                val pager = findViewById<ViewPager>(R.id.main_vp)
                pager.setCurrentItem(1)
                changeState(1)
            }

            R.id.ll_setting -> {
                val pager = findViewById<ViewPager>(R.id.main_vp)
                pager.setCurrentItem(2)
                changeState(2)
            }
        }
    }

    /**
     * Marks one of the three tabs as selected by checking its radio button and giving its label
     * the title colour, and greys out the other two. Positions outside 0..2 leave every tab as it
     * was.
     */
    private fun changeState(i: Int) {
        when (i) {
            0 -> {
                val button = findViewById<RadioButton>(R.id.radio_home)
                button.setChecked(true)
                val button1 = findViewById<RadioButton>(R.id.radio_trans)
                button1.setChecked(false)
                val button2 = findViewById<RadioButton>(R.id.radio_setting)
                button2.setChecked(false)
                findViewById<TextView>(R.id.tab_home).setTextColor(ContextCompat.getColor(context, R.color.title))
                findViewById<TextView>(R.id.tab_trans).setTextColor(0xFFACACAD.toInt())
                findViewById<TextView>(R.id.tab_setting).setTextColor(0xFFACACAD.toInt())
            }
            1 -> {
                val button = findViewById<RadioButton>(R.id.radio_home)
                button.setChecked(false)
                val button1 = findViewById<RadioButton>(R.id.radio_trans)
                button1.setChecked(true)
                val button2 = findViewById<RadioButton>(R.id.radio_setting)
                button2.setChecked(false)
                findViewById<TextView>(R.id.tab_home).setTextColor(0xFFACACAD.toInt())
                findViewById<TextView>(R.id.tab_trans).setTextColor(ContextCompat.getColor(context, R.color.title))
                findViewById<TextView>(R.id.tab_setting).setTextColor(0xFFACACAD.toInt())
            }
            2 -> {
                val button = findViewById<RadioButton>(R.id.radio_home)
                button.setChecked(false)
                val button1 = findViewById<RadioButton>(R.id.radio_trans)
                button1.setChecked(false)
                val button2 = findViewById<RadioButton>(R.id.radio_setting)
                button2.setChecked(true)
                findViewById<TextView>(R.id.tab_home).setTextColor(0xFFACACAD.toInt())
                findViewById<TextView>(R.id.tab_trans).setTextColor(0xFFACACAD.toInt())
                findViewById<TextView>(R.id.tab_setting).setTextColor(ContextCompat.getColor(context, R.color.title))
            }
            else -> {
            }
        }
    }

    /**
     * The back key goes to DoubleClickExitHelper, and its return value becomes the result, so
     * super never sees the back key. All other keys keep the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            mDoubleClickExit.onKeyDown(keyCode, event)
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    /**
     * Filled from the profile response in videoCheck; the local mercNum inside videoCheck is a
     * separate value read from storage.
     */
    var mercNum = ""


    /**
     * Built once by initVideoAlert and reused by every showVideoCheck call, so it must exist
     * before videoCheck's response can arrive.
     */
    lateinit var videoAlertDialog: AlertDialog
    /**
     * Posts the stored business_number and fetches the account profile, keeping mTipDialog up
     * until the reply or an error arrives. On code "0000" it copies the profile fields into
     * BaseApplication storage; getAd later reads agentNum from that storage. The videoCheck field
     * then picks the path: "0" shows the video dialog, any other non-empty value may show the
     * notice and the credit-card prompt, and an empty value shows nothing.
     */
    private fun videoCheck() {
        mTipDialog.show()
        val url = "http://203.0.113.75/merController/findByMercNum.action"
        val params = HashMap<String, String>()
        val mercNum = BaseApplication.getInstance().get("business_number", "")
        params["mercNum"] = mercNum
        params["telephone"] = "android"
        OkGo.post(url).params(params).execute(object : StringCallback() {
            override fun onSuccess(s: String, call: Call, response: Response) {
                mTipDialog.dismiss()
                LogUtils.d(TAG + s)
                // Any failure in parsing or in the dialog logic ends in a generic toast rather
                // than a crash.
                try {
                    val personalInfoEntity = Gson().fromJson(s, InfoBean::class.java)
                    if (personalInfoEntity.code == "0000") {
                        val videoCheck = personalInfoEntity.response.videoCheck
                        val crpIdNo = personalInfoEntity.response.crpIdNo
                        // A separate try block, so a missing profile field is only logged and the
                        // video and credit-card checks still run.
                        try {
                            val instance = BaseApplication.getInstance()
                            instance.set("id", crpIdNo)
                            instance.set("corporatname", personalInfoEntity.response.corporationName)
                            instance.set("phone", personalInfoEntity.response.phone)
                            instance.set("agentNum", personalInfoEntity.response.agentnum)
                            instance.set("provinceCity", personalInfoEntity.response.provinceCity)
                            instance.set("mercNum", personalInfoEntity.response.mercNum)
                            this@MainActivity.mercNum = personalInfoEntity.response.mercNum
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                        if (!TextUtils.isEmpty(videoCheck)) {
                            if (videoCheck == "0") {
                                showVideoCheck()
                            } else {
                                // The flag is cleared before the request starts, so a second
                                // videoCheck that arrives while the notice is still loading does
                                // not ask for it again.
                                if (showMess) {
                                    showMess = false
                                    showMess()
                                }
                                // The credit-card prompt cannot be cancelled: one button opens
                                // D0LimitActivity, and the other sends the user to LoginActivity
                                // and closes this screen.
                                if (personalInfoEntity.response.creditCardCheck == "1") {
                                    val builder = AlertDialog.Builder(context)
                                    builder.setIcon(R.mipmap.ic_launcher)
                                    builder.setCancelable(false)
                                    builder.setTitle("信用卡认证")
                                    builder.setMessage("您还没有信用卡认证，请先认证！")
                                    builder.setPositiveButton("立刻认证") { dialog, which ->
                                        dialog.dismiss()
                                        startActivity(Intent(this@MainActivity, D0LimitActivity::class.java))
                                    }
                                    builder.setNegativeButton("退出"
                                    ) { dialog, which ->
                                        dialog.dismiss()
                                        startActivity(Intent(this@MainActivity, LoginActivity::class.java))
                                        finish()
                                    }.show()
                                }
                            }
                        }
                    } else {
                        // A code other than "0000" shows the server's msg to the user.
                        ToastUtil.ToastShort(context, personalInfoEntity.msg)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    ToastUtil.ToastShort(context, "系统异常")
                }

            }

            // A network failure still dismisses the loading dialog, so the screen does not stay
            // blocked.
            override fun onError(call: Call?, response: Response?, e: Exception?) {
                super.onError(call, response, e)
                mTipDialog.dismiss()
                ToastUtil.ToastShort(context, "系统异常")
            }
        })
    }


    /**
     * Fetches the notices. A failed parse, a null list or an empty list goes straight to getAd.
     * Otherwise only the first notice is shown, and only its confirm button goes on to getAd; the
     * other button just closes the notice, so no ad appears.
     */
    fun showMess() {
        OkGo.post("http://203.0.113.75/tsysnoticeinfo/today.action")
                .execute(object : StringCallback() {
                    override fun onSuccess(s: String, call: Call, response: Response) {
                        LogUtils.d("弹出公告" + s)
                        val messageBean = try { Gson().fromJson(s, MessageBean::class.java) } catch (e: Exception) { null }
                        val data = messageBean?.response
                        if (data == null || data.size == 0) {
                            try {
                                getAd()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }

                        } else {
                            val content = data[0].content
                            val messageDialog = MessageDialog(context)

                            // window can be null, in which case the non-null assertion throws;
                            // that is caught, and the notice then shows without the centre
                            // gravity.
                            val window = messageDialog.window
                            try {
                                window!!.setGravity(Gravity.CENTER)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }

                            // Two leading spaces are added to the content before it is shown.
                            messageDialog.setContent("  " + content)
                            messageDialog.show()
                            messageDialog.setMessageListener(object : MessageDialog.MessageListener {
                                override fun Yes() {
                                    messageDialog.dismiss()
                                    try {
                                        getAd()
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }

                                }

                                override fun No() {
                                    messageDialog.dismiss()
                                }
                            })
                        }
                    }

                    // Errors are only passed to super, so a failed notice request shows nothing
                    // and never reaches getAd.
                    override fun onError(call: Call?, response: Response?, e: Exception?) {
                        super.onError(call, response, e)
                    }
                })
    }

    /**
     * Waits 100 ms on a Handler for the calling thread's looper, then shows the shared dialog only
     * if it is not already showing, so repeated calls never stack a second copy. Any exception
     * from show() is dropped.
     */
    fun showVideoCheck() {
        Handler().postDelayed({
            if (!videoAlertDialog.isShowing()) {
                try {
                    videoAlertDialog.show()
                } catch (e: Exception) {

                }
            }
        }, 100)
    }

    /**
     * true means the video check is still open, so onRestart asks the server again. A successful
     * liveness result sets it to false.
     */
    private var isShowVideoDialog = true
    /**
     * Request code 0 is the camera permission asked for by the dialog's confirm button. The button
     * click has already closed the AlertDialog, so a denial has to show it again. A grant starts
     * the liveness screen with the same settings bundle that initVideoAlert builds, and both
     * copies must stay identical.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 0) {
            // An empty grant array, as when the request is interrupted, counts as a denial.
            if (grantResults.isEmpty() || grantResults[0] == PackageManager.PERMISSION_DENIED) {
                ToastUtil.ToastShort(this, "请先授予相机权限")
                isShowVideoDialog = true
                showVideoCheck()
            } else {
                val intent = Intent(context, LiveDetectActivity::class.java)
                val bundle = Bundle()
                bundle.putBoolean("isRandomable", true)
                bundle.putString("actions", "01279")
                bundle.putString("selectActionsNum", "3")
                bundle.putString("singleActionDectTime", "8")
                bundle.putBoolean("isWaterable", false)
                bundle.putBoolean("openSound", true)
                intent.putExtra("comprehensive_set", bundle)
                // Code 0 here is the liveness screen, which onActivityResult tells apart from the
                // permission request through its own callback.
                startActivityForResult(intent, 0)
            }
        }
    }

    override fun onRestart() {
        super.onRestart()
        //执行activity  的重新启动操作
        if (isShowVideoDialog) {
            // Runs videoCheck again each time the activity comes back to the front while the flag
            // is still true, which also brings back the notice logic through the once-only
            // showMess flag.
            videoCheck()
        }
    }

    /**
     * Only an OK result for code 0, meaning the liveness screen, stops the next restart check.
     * Everything else sets the flag back to true, including every result for code 1 from
     * VideoResultActivity. An OK result with null data leaves the flag false, and an OK result
     * without a "result" bundle sets it back to true.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        println("onActivityResult")
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            isShowVideoDialog = false
            if (data != null) { // 处理返回数据....
                val resultData = data.getBundleExtra("result")
                if (resultData != null) {
                    val check_pass = resultData.getBoolean("check_pass")
                    println("check_pass$check_pass")
                    // The image bytes go to SilentLivenessImageHolder, and the intent carries only
                    // resultCode, so VideoResultActivity must read the image from that holder.
                    val pic_result = resultData.getByteArray("pic_result")
                    // 根据业务逻辑做后续处理....

                    SilentLivenessImageHolder.setmImageData(pic_result)
                    val intent = Intent(context, VideoResultActivity::class.java)
                    intent.putExtra("resultCode", resultCode)
                    startActivityForResult(intent, 1)
                } else {
                    isShowVideoDialog = true
                }
            }
        } else {
            isShowVideoDialog = true
        }
    }


    /**
     * Order matters here: the pager and listeners come first, initVideoAlert must run before
     * videoCheck, and checkPassword runs at the same time as the network check, so its dialog can
     * appear before the server's dialogs.
     */
    override fun init() {
        mDoubleClickExit = DoubleClickExitHelper(this)
        findViewById<LinearLayout>(R.id.ll_home).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_trans).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_setting).setOnClickListener(this)

        val lists = ArrayList<Fragment>()
        lists.add(MainFragment())
        lists.add(TransFragment())
        lists.add(MeFragment())
        // With three pages, a limit of 3 keeps every fragment alive while switching tabs.
        findViewById<ViewPager>(R.id.main_vp).setOffscreenPageLimit(3)
        findViewById<ViewPager>(R.id.main_vp).setAdapter(MainAdapter(supportFragmentManager, lists))
        // Swipes and tab taps both update the tab bar through this listener, so the bar follows
        // the pager whichever way the page changes.
        findViewById<ViewPager>(R.id.main_vp).addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                changeState(position)
            }
        })
        initVideoAlert()
        videoCheck()
        checkPassword()
    }

    private lateinit var errorDialog: ErrorDialog
    /**
     * Reads the saved password from the "login" preferences. When it equals the fixed value it
     * compares against, it shows a dialog that cannot be cancelled and whose confirm button opens
     * ChangePwdCodeActivity. Any other value, or none at all, shows nothing.
     */
    private fun checkPassword() {
        val preferences = getSharedPreferences("login", Context.MODE_PRIVATE)
        val password = preferences.getString("password", "")
        if (!TextUtils.isEmpty(password) && password == "123456") {

            errorDialog = ErrorDialog(this@MainActivity)
            errorDialog.setTitle("提示")
            errorDialog.setContent("为了您的账户安全，请修改初始密码！")
            errorDialog.setCancelable(false)
            errorDialog.setCanceledOnTouchOutside(false)
            errorDialog.setMessageListener(object : ErrorDialog.MessageListener {
                override fun Yes(mercNum: String) {
                    startActivity(Intent(this@MainActivity, ChangePwdCodeActivity::class.java))
                }

                override fun No() {
                }
            })
            errorDialog.show()
        }
    }

    companion object {
        var passwordChanged = false
    }

    /**
     * Builds the video dialog once and does not show it. Its confirm button either asks for the
     * camera, with the result going to onRequestPermissionsResult, or closes the dialog and starts
     * the liveness screen under code 0. Its other button goes back to LoginActivity and closes
     * this screen.
     */
    private fun initVideoAlert() {
        val builder = AlertDialog.Builder(this)
        builder.setIcon(R.mipmap.ic_launcher)
        builder.setCancelable(false)
        builder.setTitle("视频认证")
        builder.setMessage("您还没有视频认证，请先认证!")
        builder.setPositiveButton("立刻认证"
        ) { dialog, which ->
            if (ContextCompat.checkSelfPermission(this@MainActivity, Manifest.permission.CAMERA)
                    == PackageManager.PERMISSION_DENIED) {
                // The dialog is not dismissed on this branch, but an AlertDialog button closes it
                // anyway, which is why a denial shows it again.
                ActivityCompat.requestPermissions(this@MainActivity,
                        arrayOf(Manifest.permission.CAMERA), 0)
            } else {
                try {
                    dialog.dismiss()
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                val intent = Intent(context, LiveDetectActivity::class.java)
                val bundle = Bundle()
                bundle.putBoolean("isRandomable", true)
                bundle.putString("actions", "01279")
                bundle.putString("selectActionsNum", "3")
                bundle.putString("singleActionDectTime", "8")
                bundle.putBoolean("isWaterable", false)
                bundle.putBoolean("openSound", true)
                intent.putExtra("comprehensive_set", bundle)
                startActivityForResult(intent, 0)
            }
        }
        builder.setNegativeButton("退出"
        ) { dialog, which ->
            dialog.dismiss()
            startActivity(Intent(this@MainActivity, LoginActivity::class.java))
            finish()
        }
        videoAlertDialog = builder.create()
    }

    /**
     * Builds a JSON request of appType, the stored agentNum and goalType, encrypts it with
     * Des3Util and sends it as requestData. The reply's responseData is decrypted and parsed into
     * AdBean, and only entries whose imageStatus is "on" become AdInfo items. For example, three
     * entries with statuses on, off and on give two ads, while a list with no "on" entries shows
     * nothing.
     */
    fun getAd() {
        val map = HashMap<String, String>()
        map["appType"] = "merc"
        val agentNum = BaseApplication.getInstance().get("agentNum", "")
        map["agentNum"] = agentNum
        map["goalType"] = "bulletFrame"
        // agentNum comes from storage that videoCheck fills, and this method is only reached after
        // that has happened; before it, agentNum is sent as the empty default.
        val s = Gson().toJson(map)
        try {
            OkGo.post("http://203.0.113.75:2005/app_cxagent/appiconimage/getAppIconList.action")
                    .params("requestData", Des3Util.encode(s)).execute(object : StringCallback() {
                        // Every decode, parse and show error is only logged, so a bad reply just
                        // means no ad appears.
                        override fun onSuccess(s: String, call: Call, response: Response) {
                            try {
                                val decode = Des3Util.decode(JSONObject(s).getString("responseData"))
                                println("弹窗===$decode")
                                val adBean = Gson().fromJson(decode, AdBean::class.java)
                                if (adBean.code == "0000") {
                                    val response = adBean.response
                                    val advList = ArrayList<AdInfo>()
                                    for (responseBean in response) {
                                        if (responseBean.imageStatus == "on") {
                                            val info = AdInfo()
                                            info.title = responseBean.imageName
                                            info.activityImg = responseBean.imageUrl
                                            info.url = responseBean.goalUrl
                                            advList.add(info)
                                        }
                                    }
                                    if (advList.size != 0) {
                                        try {
                                            showAd(advList)
                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                        }

                                    }
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }

                        }

                        // Errors are passed to super and nothing is shown to the user.
                        override fun onError(call: Call?, response: Response?, e: Exception?) {
                            super.onError(call, response, e)
                        }
                    })
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Gives BaseActivity the layout resource for this screen.
     */
    override fun initLayout(): Int {
        return R.layout.activity_main
    }

    /**
     * Replaced on every showAd call; it stays uninitialised until the first ad is shown, and
     * onPause and onBackPressed depend on that.
     */
    private lateinit var adManager: AdManager
    /**
     * Shows the ads in AdManager's pager dialog. A tap on an ad with an empty url or title does
     * nothing. Any other tap fetches a customer number tied to the stored business_number, adds it
     * to the ad url as agencyCustNo together with platform=android, and opens the result with
     * ACTION_VIEW.
     */
    private fun showAd(advList: ArrayList<AdInfo>) {

        adManager = AdManager(context, advList)
        adManager.setOverScreen(true)//true:永远适配宽度
                .setPageTransformer(DepthPageTransformer())
                .setPadding(100)
                .setWidthPerHeight(0.5f)//设置宽高比,width/height
                .setBackViewColor(Color.parseColor("#AA333333"))//半透明的背景色
                .setAnimBackViewTransparent(false)//true使背景逐渐的透明
                .setDialogCloseable(true)//对话框是否可以点击Dialog之外关闭
                .setBounciness(10)
                .setSpeed(3)
                .setDialogCloseable(true)
                .setOnImageClickListener(object : AdManager.OnImageClickListener {
                    override fun onImageClick(view: View?, advInfo: AdInfo) {
                        try {
                            if (TextUtils.isEmpty(advInfo.url) || TextUtils.isEmpty(advInfo.title)) {

                            } else {
                                LogUtils.d(advInfo.url)
                                mTipDialog.show()
                                // The request sends only mercNum from storage, encrypted with
                                // Des3Util like getAd's request.
                                val map = HashMap<String, String>()
                                val mercNum = BaseApplication.getInstance().get("business_number", "")
                                map["mercNum"] = mercNum
                                val json = Gson().toJson(map)
                                println("http://203.0.113.75/DuiYuAbutment/getDuiYuRsaMercNum.action")
                                try {
                                    OkGo.post("http://203.0.113.75/DuiYuAbutment/getDuiYuRsaMercNum.action")
                                            .params("requestData", Des3Util.encode(json)).execute(object : StringCallback() {
                                                override fun onSuccess(s: String, call: Call, response: Response) {
                                                    mTipDialog.dismiss()
                                                    try {
                                                        val decode = Des3Util.decode(JSONObject(s).getString("responseData"))
                                                        println("解密商户号===$decode")
                                                        val jsonObject = JSONObject(decode)
                                                        // The reply is decrypted and parsed. On "0000" its
                                                        // response string becomes the agencyCustNo value;
                                                        // any other code shows the server's msg centred.
                                                        if (jsonObject.getString("code") == "0000") {
                                                            try {
                                                                val cust = JSONObject(decode).getString("response")
                                                                println(advInfo.url + "&platform=android&agencyCustNo=" + cust)
                                                                // The parameters are added with a leading '&', so
                                                                // they only form valid query parameters when the ad
                                                                // url already has a query string.
                                                                val uri = Uri.parse(advInfo.url + "&platform=android&agencyCustNo=" + cust)
                                                                val intent = Intent(Intent.ACTION_VIEW, uri)
                                                                startActivity(intent)
                                                            } catch (e: Exception) {
                                                                e.printStackTrace()
                                                            }

                                                        } else {
                                                            ToastUtil.ToastCenter(context, JSONObject(decode).getString("msg"))
                                                        }
                                                    } catch (e: Exception) {
                                                        e.printStackTrace()
                                                    }

                                                }

                                                // A failure here still dismisses the loading dialog
                                                // and shows a server-error toast.
                                                override fun onError(call: Call?, response: Response?, e: Exception?) {
                                                    super.onError(call, response, e)
                                                    mTipDialog.dismiss()
                                                    ToastUtil.ToastCenter(context, "服务器异常")
                                                }
                                            })
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }

                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                    }

                })
                .showAdDialog(-11)
    }

    /**
     * Runs the default back handling first, then closes any ad dialog.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        // the ad dialog exists only once an ad has been shown
        if (::adManager.isInitialized) {
            adManager.dismissAdDialog()
        }
    }

    /**
     * Closes the ad dialog whenever the screen is paused, for example when an ad link opens in
     * another app. The try catches the exception thrown when adManager has never been set because
     * no ad was shown yet.
     */
    override fun onPause() {
        super.onPause()
        try {
            adManager.dismissAdDialog()
        } catch (e: Exception) {
        }

    }
}
