/*
 * Runs the merchant login screen: the user types a phone number, picks a merchant from a
 * server-supplied list, and signs in with a password. Typing an 11-character phone number calls
 * getBusinessList, which fills the RecyclerView inside listDialog. Tapping a row in that list sets
 * businessNumber and the displayed merchant name through onLoginListItemClick. The login click
 * checks its inputs, saves them to the "login" preferences, sends the DES3-encoded password and
 * opens MainActivity when the reply code is "0000". init must run before any of this, because it
 * restores saved fields, builds listDialog and mLoginList, attaches the text watcher and starts
 * the update check.
 */
package com.melvino.hpay.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.support.v4.app.ActivityCompat
import android.support.v4.content.FileProvider
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View

import com.melvino.hpay.BaseApplication
import com.melvino.hpay.Bean.LoginBean
import com.melvino.hpay.Bean.UpdateBean
import com.melvino.hpay.MainActivity
import com.melvino.hpay.R
import com.melvino.hpay.adapter.LoginAdapter
import com.melvino.hpay.app.BaseActivity
import com.melvino.hpay.utils.Des3Util
import com.melvino.hpay.utils.StatusBarUtil
import com.melvino.hpay.utils.ToastUtil
import com.google.gson.Gson
import com.lidroid.xutils.HttpUtils
import com.lidroid.xutils.exception.HttpException
import com.lidroid.xutils.http.ResponseInfo
import com.lidroid.xutils.http.callback.RequestCallBack
import com.lidroid.xutils.util.LogUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback

import es.dmoral.toasty.Toasty

import java.io.File
import java.util.HashMap

import kotlinx.android.synthetic.main.activity_login.*

import okhttp3.Call
import okhttp3.Response

import org.json.JSONObject

class LoginActivity : BaseActivity(), TextWatcher, LoginAdapter.ItemClickListener, View.OnClickListener {

    /**
     * Created in init and reused for every merchant lookup; getBusinessList shows it only after a
     * non-empty list has been bound.
     */
    lateinit var listDialog: AlertDialog
    lateinit var mLoginList: RecyclerView
    /**
     * Assigned only by a successful getBusinessList; onLoginListItemClick indexes into this same
     * list, which is also the list given to the adapter.
     */
    lateinit var responseBean: List<LoginBean.ResponseBean>
    /**
     * Merchant number of the selected merchant; an empty string means none is selected, and both
     * login and the forgot-password path refuse to go on while it is empty.
     */
    private var businessNumber: String = ""
    private lateinit var mAlertDialog: AlertDialog
    private lateinit var pdialog: ProgressDialog
    private val INSTALL = 50

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_mercjoin -> {
                startActivity(Intent(getContext(), MerchantsJoinActivity::class.java))
            }
            R.id.iv_delete -> {
                login_phone.setText("")
                login_business.setText("")
                login_password.setText("")
                businessNumber = ""
            }
            R.id.iv_login -> {

                // The checks run in order (agreement ticked, phone, password), and each one stops
                // at its first failure with a centred toast.
                if (!cb_service.isChecked) {
                    ToastUtil.ToastCenter(this, "请勾选协议")
                    return
                }

                if (login_phone.text.isEmpty()) {
                    ToastUtil.ToastCenter(getContext(), "请输入手机号")
                    return
                }


                if (login_password.text.isEmpty()) {
                    ToastUtil.ToastCenter(getContext(), "请输入密码")
                    return
                }


                // The fields are saved before the merchant check below, so a tap made without a
                // merchant still keeps the typed phone and password for the next init.
                val mSharedPreferences = getSharedPreferences("login", Context.MODE_PRIVATE)
                val editor = mSharedPreferences.edit()

                editor.putString("phone", login_phone.text.toString().trim())

                try {
                    editor.putString("password", login_password.text.toString().trim())
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                editor.putString("business_number", businessNumber)
                editor.putString("business_name", login_business.text.toString().trim())
                editor.apply()

                // The server request needs a merchant number; without one the user is sent back to
                // the merchant picker.
                if (businessNumber.isEmpty()) {
                    Toasty.warning(getContext(), "请选择商户").show()
                    return
                }
                // Recording the ticked agreement here lets init pre-tick cb_service on the next
                // launch.
                BaseApplication.getInstance().set("service", "true")
                val params = HashMap<String, String>()
                params["mercNum"] = businessNumber
                // The password is encoded with Des3Util before it is sent; the copy saved in
                // preferences above is the trimmed plain text.
                val pwd = Des3Util.encode(login_password.text.toString().trim())

                params["passWord"] = pwd

                params["telephone"] = "android"

                mTipDialog.show()
                OkGo.post("http://203.0.113.10/merController/loginMerUser.action")
                        .params(params)
                        .execute(object : StringCallback() {
                            override fun onSuccess(s: String, call: Call?, response: Response) {
                                LogUtils.d(s)
                                mTipDialog.dismiss()
                                try {
                                    val json = JSONObject(s)
                                    val code = json.getString("code")

                                    // "0000" is the success code. The phone, merchant number and
                                    // merchant name are copied into BaseApplication, and the
                                    // activity is closed so Back from MainActivity does not return
                                    // here.
                                    if (code == "0000") {
                                        startActivity(Intent(getContext(), MainActivity::class.java))
                                        BaseApplication.getInstance().set("business_number", businessNumber)
                                        BaseApplication.getInstance().set("phone", login_phone.text.toString())
                                        BaseApplication.getInstance().set("num", businessNumber)
                                        BaseApplication.getInstance().set("business_name", login_business.text.toString())
                                        finish()
                                    } else {
                                        // One specific server message is replaced with a prompt to
                                        // choose the merchant again. Any other message is shown as
                                        // sent, and a reply that cannot be parsed or lacks "code"
                                        // falls to the catch block.
                                        if (json.getString("msg") == "信息错误") {
                                            ToastUtil.ToastCenter(getContext(), "请重新选择商户")
                                        } else {
                                            ToastUtil.ToastCenter(getContext(), json.getString("msg"))
                                        }

                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    ToastUtil.ToastCenter(getContext(), "数据异常")
                                }
                            }

                            override fun onError(call: Call?, response: Response?, e: Exception?) {
                                super.onError(call, response, e)
                                mTipDialog.dismiss()
                                ToastUtil.ToastCenter(getContext(), "服务器异常")
                            }
                        })


            }
            // The merchant list depends on the phone number, so tapping the merchant field with an
            // empty phone only shows a prompt.
            R.id.login_business -> {
                if (login_phone.text.toString().isEmpty()) {
                    ToastUtil.ToastCenter(getContext(), "请输入手机号")
                    return
                }
                getBusinessList()

            }
            R.id.iv_eye -> {
                // Only the exact hidden-password type switches to visible. Any other inputType,
                // including the visible one, is set to hidden, so each tap flips between the two.
                // requestFocus keeps the cursor in the field after the type changes.
                if (login_password.inputType == InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD) {
                    login_password.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                    login_password.requestFocus()
                } else {
                    login_password.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                    login_password.requestFocus()
                }
            }
            R.id.tv_forget -> {
                // Both checks are needed: the displayed name can be present while businessNumber
                // is empty, and ForgetPwdActivity receives the number, the name and the trimmed
                // phone.
                if (login_business.text.toString() == "") {
                    ToastUtil.ToastCenter(getContext(), "请先选择要修改密码的商户")
                    return
                }

                if (businessNumber.isEmpty()) {
                    ToastUtil.ToastCenter(getContext(), "请重新选择商户")
                    return
                }
                val intent = Intent(getContext(), ForgetPwdActivity::class.java)
                intent.putExtra("buniss_num", businessNumber)
                intent.putExtra("buniss_name", login_business.text.toString())
                intent.putExtra("phone", login_phone.text.toString().trim())

                startActivity(intent)
            }


        }
    }

    /**
     * Called by LoginAdapter with the row position. responseBean is the list that adapter was
     * built from, so position indexes the same entries. The dialog is closed once a merchant is
     * chosen.
     */
    override fun onLoginListItemClick(position: Int) {

        if (!responseBean.isEmpty()) {
            login_business.text = responseBean[position].mercName
            businessNumber = responseBean[position].mercNum
            if (listDialog.isShowing) {
                listDialog.dismiss()
            }
        }
    }


    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    /**
     * Registered only on login_phone, so s is the phone text. Reaching exactly 11 characters
     * fetches the merchant list, and it fetches again whenever an edit leaves the length at 11.
     * Any other length clears the merchant name, the password and businessNumber, so a merchant
     * picked for one number cannot be used with another.
     */
    override fun afterTextChanged(s: Editable) {
        if (login_phone.text.length == 11) {

            getBusinessList()

        } else {
            login_business.text = ""
            login_password.setText("")
            businessNumber = ""
        }

        // An empty phone also hides the delete icon, and any text shows it again.
        if (s.toString().isEmpty()) {
            login_business.text = ""
            login_password.setText("")
            iv_delete.visibility = View.GONE
        } else {
            iv_delete.visibility = View.VISIBLE
        }

    }


    /**
     * Posts the phone number as multipart form data and reports the result on the UI callbacks. A
     * "0000" reply with merchants binds a fresh LoginAdapter to mLoginList and shows listDialog. A
     * "0000" reply with no merchants clears the merchant and password fields. Any other code shows
     * the server's msg.
     */
    private fun getBusinessList() {
        mTipDialog.show()
        OkGo.post("http://203.0.113.10/merController/findMerByPhone.action")
                .params("telephone", "android")
                .params("phone", login_phone.text.toString().trim())
                .isMultipart(true)
                .execute(object : StringCallback() {
                    override fun onSuccess(s: String, call: Call, response: Response) {
                        mTipDialog.dismiss()
                        LogUtils.d(s)
                        try {
                            val gson = Gson()
                            val loginResponse = gson.fromJson(s, LoginBean::class.java)
                            val code = loginResponse.code
                            if (code == "0000") {
                                responseBean = loginResponse.response
                                if (responseBean.isEmpty()) {
                                    ToastUtil.ToastCenter(getContext(), "没有商户")
                                    login_business.text = ""
                                    login_password.setText("")
                                    // Returning here keeps listDialog from opening over an empty
                                    // list.
                                    return
                                }
                                val loginAdapter = LoginAdapter(getContext(), responseBean)
                                // The activity is the click listener, so tapping a row routes to
                                // onLoginListItemClick.
                                loginAdapter.setMItemClickListener(this@LoginActivity)
                                mLoginList.adapter = loginAdapter

                            } else {
                                ToastUtil.ToastCenter(getContext(), loginResponse.msg)
                                return
                            }
                            // Guarded so a second lookup while the dialog is already open reuses
                            // it instead of calling show again.
                            if (!listDialog.isShowing) {
                                listDialog.show()
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            ToastUtil.ToastCenter(getContext(), "数据异常")
                        }
                    }

                    override fun onError(call: Call?, response: Response?, e: Exception?) {
                        super.onError(call, response, e)
                        showErrorInfo(e!!, mTipDialog)
                    }
                })
    }

    @SuppressLint("MissingPermission", "ServiceCast")
    override fun init() {
        try {
            // The light status bar flag needs API 23. It makes the status bar icons dark over the
            // transparent bar, and a failure is only logged so the rest of init still runs.
            if (Build.VERSION.SDK_INT >= 23) {
                val window = window
                val decorView = window.decorView
                decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                StatusBarUtil.setStatusBarColor(this, R.color.transparent)
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        iv_login.setOnClickListener(this)
        login_business.setOnClickListener(this)
        iv_eye.setOnClickListener(this)
        iv_delete.setOnClickListener(this)
        tv_forget.setOnClickListener(this)
        tv_mercjoin.setOnClickListener(this)
        val mSharedPreferences = getSharedPreferences("login", Context.MODE_PRIVATE)
        val phone = mSharedPreferences.getString("phone", "")

        // Restored text is set before the text watcher is attached below. That way, restoring an
        // 11-digit phone does not start a lookup, and restoring any other length does not wipe the
        // restored merchant and password.
        if (!phone.isEmpty()) {
            login_phone.setText(phone)
        }

        val password = mSharedPreferences.getString("password", "")
        if (!password.isEmpty()) {
            login_password.setText(password)
        }

        val businessName = mSharedPreferences.getString("business_name", "")

        if (!businessName.isEmpty()) {
            login_business.text = businessName
        }



        // Restoring the stored number lets the saved merchant log in again without reopening the
        // picker.
        val storedNumber = mSharedPreferences.getString("business_number", "")
        if (!storedNumber.isEmpty()) {
            businessNumber = storedNumber
        }

        if (!login_phone.text.isEmpty()) {
            iv_delete.visibility = View.VISIBLE
        }


        // The list dialog is built once, with a vertical RecyclerView taken from login_dialog,
        // before the watcher can call getBusinessList, which needs both listDialog and mLoginList.
        listDialog = AlertDialog.Builder(getContext()).create()
        val contentView = LayoutInflater.from(getContext()).inflate(R.layout.login_dialog, null)
        mLoginList = contentView.findViewById(R.id.login_list)
        mLoginList.layoutManager = LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false)
        listDialog.setTitle("请选择登录商户")
        listDialog.setView(contentView)
        listDialog.setCancelable(true)
        // Attached last so the restore steps above do not run afterTextChanged.
        login_phone.addTextChangedListener(this)


        updateApp()

        tv_user.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val intent = Intent(getContext(), WebActivity::class.java)
                intent.putExtra("title", "用户协议")
                intent.putExtra("url", "http://203.0.113.10/agreement.html")
                startActivity(intent)
            }
        })

        tv_service.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val intent = Intent(getContext(), WebActivity::class.java)
                intent.putExtra("title", "隐私权规则")
                intent.putExtra("url", "http://203.0.113.10/ys.html")
                startActivity(intent)
            }
        })

        // Reads the flag that a login attempt stores in BaseApplication, so the agreement box
        // stays ticked after it has been accepted once.
        val isCheck = BaseApplication.getInstance().get("service", "false")
        if (isCheck == "true") {
            cb_service.isChecked = true
        }
    }


    private fun updatelocation(mLocation: Location?) {
        mLocation?.let {

            println(it.longitude.toString() + "-----------------------")
        }
    }

    override fun initLayout(): Int {
        return R.layout.activity_login
    }

    private fun checkPermission() {

        ActivityCompat.requestPermissions(getContext(), arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE), 0)
    }

    /**
     * Asks the app-store endpoint for the latest release and shows the update dialog only when the
     * server's versionCode is greater than the installed one. For example, server 12 against
     * installed 10 shows it, and 10 against 10 does not.
     */
    private fun updateApp() {
        val params = HashMap<String, String>()
        params["type"] = "3"
        params["telephone"] = "android"

        OkGo.post("http://203.0.113.10/appstore/info.action").params(params).execute(object : StringCallback() {
            override fun onSuccess(s: String, call: Call, response: Response) {
                LogUtils.d(s)

                try {
                    val gson = Gson()
                    val updateResponse = gson.fromJson(s, UpdateBean::class.java)
                    val code = updateResponse.code
                    if (code == "0000") {
                        val appBean = updateResponse.response.app
                        // If getVersionCode returns an empty string, Integer.parseInt throws. The
                        // catch block below handles that, and no dialog is shown.
                        if (appBean.versionCode > Integer.parseInt(getVersionCode(getContext()))) {
                            showDownDialog(appBean)
                        }

                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    mTipDialog.dismiss()
                }

            }

            override fun onError(call: Call?, response: Response?, e: Exception?) {
                super.onError(call, response, e)
                mTipDialog.dismiss()
                ToastUtil.ToastCenter(getContext(), "服务器异常")
            }
        })
    }

    override fun onRestart() {
        super.onRestart()
    }


    /**
     * Returns the installed versionCode as text, for example "10". The result stays an empty
     * string if the package lookup fails, and callers that parse it must allow for that.
     */
    fun getVersionCode(context: Context): String {
        var versionCode: String = ""
        val manager = context.packageManager
        try {
            versionCode = manager.getPackageInfo(context.packageName, 0).versionCode.toString()
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return versionCode
    }

    /**
     * Builds a dialog that cannot be cancelled, showing the version name and release notes. A
     * "later" button is added only when flag is "0", so for any other flag the only way out is the
     * update button.
     */
    private fun showDownDialog(appBean: UpdateBean.ResponseBean.AppBean) {

        val mBuilder = AlertDialog.Builder(this)
        mBuilder.setTitle("更新")
        mBuilder.setCancelable(false)
        mBuilder.setMessage("发现新版本 v${appBean.versionName}（使用移动网络升级将产生数据流量）\n\n*${appBean.content}")

        if (appBean.flag == "0") {
            mBuilder.setNegativeButton("下次再说", DialogInterface.OnClickListener { dialog, _ ->

                dialog.dismiss()


            })
        }
        // The update button opens appBean.url with an ACTION_VIEW intent, which hands the download
        // to whatever app handles that URI.
        mBuilder.setPositiveButton("立即更新", object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface?, which: Int) {
                val downUrl = appBean.url
                LogUtils.d(downUrl)
                dialog?.dismiss()

                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse(downUrl)
                startActivity(intent)
            }

        })
        // A new dialog is created on every call and stored in mAlertDialog, replacing any earlier
        // reference.
        mAlertDialog = mBuilder.create()

        if (!mAlertDialog.isShowing) {
            mAlertDialog.show()
        }
    }

    private fun downloadAPKFile(url: String) {
        val fileName = url.substring(url.lastIndexOf("/") + 1, url.lastIndexOf(".")) + ".apk"


        val utils = HttpUtils()
        utils.download(url, "/sdcard/download/$fileName", false, true, object : RequestCallBack<File>() {
            override fun onStart() {
                pdialog = ProgressDialog(getContext(), 0)
                pdialog.setIcon(android.R.drawable.stat_sys_download)
                pdialog.setTitle("下载中...")
                pdialog.setCancelable(false)
                pdialog.max = 100
                pdialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
                pdialog.show()
            }

            override fun onLoading(total: Long, current: Long, isUploading: Boolean) {
                pdialog.progress = (100 * current / total).toInt()
            }

            override fun onFailure(error: HttpException, msg: String) {
                pdialog.dismiss()
                ToastUtil.ToastCenter(getContext(), "服务器异常")
            }

            override fun onSuccess(responseInfo: ResponseInfo<File>) {
                pdialog.dismiss()

                doInstall(Environment.getExternalStorageDirectory().toString() + "/download/" + fileName)
            }
        })
    }

    /**
     * Opens the system installer for an APK at the given path.
     */
    fun doInstall(apkFilePath: String) {
        val intent = Intent(Intent.ACTION_VIEW)

        if (Build.VERSION.SDK_INT >= 24) {
            intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            val contentUri = FileProvider.getUriForFile(getContext(), "com.melvino.hpay.fileProvider", File(apkFilePath))
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive")
        } else {
            // Below API 24 a plain file URI is used. Assigning flags replaces any earlier value,
            // so only NEW_TASK is set on this branch.
            intent.setDataAndType(Uri.fromFile(File(apkFilePath)), "application/vnd.android.package-archive")
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        startActivity(intent)
    }
}
