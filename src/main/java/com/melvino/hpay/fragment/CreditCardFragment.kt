/*
 * Runs the credit card registration screen: it loads the merchant's stored card record, lets the
 * user attach front and back photos of the card, fill in the card details and submit them to the
 * server. getCard decides on load whether the form is locked (showing masked stored values) or
 * open for input, via openStatus, closeStatus and setEnable. Photos come in through
 * onActivityResult, either as a BankCardInfo from CameraActivity or as a Uri that
 * handleImageOnKitkat resolves to a file path, downsamples and Base64-encodes into mFrontBase64 or
 * mBackBase64. The submit branch of onClick reads those two strings together with the text fields.
 * mTipDialog must exist before any network call, so init calls getDialog before getCard.
 */
package com.melvino.hpay.fragment

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Activity
import android.app.ProgressDialog
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.CountDownTimer
import android.os.Environment
import android.os.Handler
import android.os.StrictMode
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.support.annotation.RequiresApi
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView

import com.melvino.hpay.BaseApplication
import com.melvino.hpay.Bean.BaseRequestBean
import com.melvino.hpay.Bean.CreditBandBean
import com.melvino.hpay.Bean.UploadRequestDTO
import com.melvino.hpay.R
import com.melvino.hpay.adapter.HeadAdapter
import com.melvino.hpay.base.BaseFragment
import com.melvino.hpay.scan.CameraActivity
import com.melvino.hpay.utils.BitmapUtils
import com.melvino.hpay.utils.Des3Util
import com.melvino.hpay.utils.HideNumberUtil
import com.melvino.hpay.utils.ToastUtil
import com.google.gson.Gson
import com.lidroid.xutils.util.LogUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import com.yunmai.cc.bank.card.controler.OcrManager
import com.yunmai.cc.bank.card.vo.BankCardInfo

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap

import kotlinx.android.synthetic.main.card_fragment.*

import okhttp3.Call
import okhttp3.Response

import org.json.JSONObject

/**
 * Acts as the click listener for the bank name, the two photo areas and the submit button, all
 * wired in init.
 */
class CreditCardFragment() : BaseFragment(), View.OnClickListener {
    lateinit var mTipDialog: QMUITipDialog
    private var timer: TimeCount? = null
    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult. On the
     * front side, 2 launches the gallery picker and 3 launches CameraActivity. On the back side, 4
     * launches the system camera and 5 the gallery picker.
     */
    private val UPLOAD_FROUNT_TAKE = 2
    private val UPLOAD_FROUNT_CHOICE = 3
    private val UPLOAD_BACK_TAKE = 4
    private val UPLOAD_BACK_CHOICE = 5
    var ocrManager: OcrManager? = null
    var valueDate: String = ""

    lateinit var mBuild: QMUIBottomSheet
    private var imageUri: Uri? = null
    /**
     * Base64 images that submit sends as creditFont and creditBack. Each stays an empty string
     * until a photo for that side has been decoded.
     */
    private var mFrontBase64 = ""
    private var mBackBase64 = ""
    var time: String = ""
    var mHeadID: String = ""
    override fun onClick(v: View?) {
        // The `!!` means a null view throws here, though Android always passes the clicked view.
        when (v!!.id) {
            R.id.bank_name -> {
                getCardHead()
            }

            // Back-of-card picker. Item 0 uses the camera and needs CAMERA; item 1 uses the
            // gallery and needs WRITE_EXTERNAL_STORAGE. If the permission is missing, the request
            // codes 0 and 1 are the ones onRequestPermissionsResult handles, and the user has to
            // tap again afterwards.
            R.id.rl_back->{
                QMUIBottomSheet.BottomListSheetBuilder(context)
                        .addItem("拍照")
                        .addItem("从图库选取")
                        .setOnSheetItemClickListener { dialog, itemView, position, tag ->
                            dialog.dismiss()
                            if (position == 0) {
                                if (ContextCompat.checkSelfPermission(context as Activity, android.Manifest.permission.CAMERA)
                                        == PackageManager.PERMISSION_GRANTED) {
                                    takePhoto(UPLOAD_BACK_TAKE)
                                } else {
                                    ActivityCompat.requestPermissions(context as Activity, arrayOf(android.Manifest.permission.CAMERA), 0)
                                }
                            } else {
                                if (ContextCompat.checkSelfPermission(context as Activity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                        == PackageManager.PERMISSION_GRANTED) {
                                    choicePhoto(UPLOAD_BACK_CHOICE)
                                } else {
                                    ActivityCompat.requestPermissions(context as Activity, arrayOf(android.Manifest.permission.WRITE_EXTERNAL_STORAGE), 1)
                                }
                            }

                        }
                        .build().show()
            }
            // Checks run in a fixed order: front image, card number, phone, name, bank. The first
            // gap shows a toast and returns, so no request is sent and the loading dialog is never
            // shown.
            R.id.bt_submit -> {
                // 提交信息到后台

                img_frount.apply {
                    // The front is treated as uploaded only when img_frount holds a drawable,
                    // which onActivityResult or handleImageOnKitkat set after a successful decode.
                    // The back photo is not checked, so creditBack can be sent as an empty string.
                    if (drawable==null){
                        ToastUtil.ToastCenter(this@CreditCardFragment.context, "请上传信用卡照片")
                        return
                    }
                }

                    credit_card.apply {
                        if (text.isEmpty()){
                            ToastUtil.ToastCenter(this@CreditCardFragment.context, "请输入卡号")
                            return
                        }
                    }
                    credit_phone.apply {
                        if (text.isEmpty()){
                            ToastUtil.ToastCenter(this@CreditCardFragment.context, "请输入手机号")
                            return
                        }
                    }
                    credit_name.apply {
                        if (text.isEmpty()){
                            ToastUtil.ToastCenter(this@CreditCardFragment.context, "请输入持卡人姓名")
                            return
                        }
                    }

                bank_name.apply {
                    if (text.isEmpty()){
                        ToastUtil.ToastCenter(this@CreditCardFragment.context, "请选择银行")
                        return
                    }
                }

                // Shown before the request. RegisterCallback receives this fragment, so it can
                // reach mTipDialog to dismiss it.
                mTipDialog.show()
                var params = HashMap<String, String>()
                // Each sensitive field is encoded separately. If Des3Util.encode throws, the
                // exception is ignored and that key is left out of the request instead of aborting
                // the submit.
                try {
                    params.put("userName", Des3Util.encode(credit_name.text.toString().trim()))
                }catch (e:Exception){
                }
                try {
                    params.put("phoneNum", Des3Util.encode(credit_phone.text.toString().trim()))
                }catch (e:Exception){
                }
                try {
                    params.put("cardNo", Des3Util.encode(credit_card.text.toString().trim()))
                }catch (e:Exception){
                }

                // The merchant number is read from the application's stored values under
                // "business_number", with an empty default.
                params.put("mercNum", BaseApplication.getInstance().get("business_number", ""))

                params.put("bankName", bank_name.text.toString().trim())
                params.put("validity", view!!.findViewById<EditText>(R.id.et_value).text.toString().trim())
                // validity and cvv2 are read straight from their EditTexts without any checks, and
                // cardType is always "1".
                params.put("cardType", "1")
                params.put("cvv2", view!!.findViewById<EditText>(R.id.et_cvv2).text.toString().trim())
                LogUtils.d(params.toString())
                // The two image strings are added after the LogUtils call, so the logged map holds
                // the text fields but not the long Base64 payloads.
                params.put("creditFont", mFrontBase64)
                params.put("creditBack", mBackBase64)

                // Sent as a form post through OkGo. RegisterCallback handles the reply.
                OkGo.post("http://203.0.113.10/pmsmerchantcreditcard/register.action")
                        .params(params)
                        .execute(RegisterCallback(this@CreditCardFragment))

            }

            // Front-of-card picker. Item 0 opens the gallery under code 2; item 1 opens
            // CameraActivity under code 3, which returns a recognised BankCardInfo instead of a
            // plain image.
            R.id.rl_frount -> {
                QMUIBottomSheet.BottomListSheetBuilder(context)
                        .addItem("选取相册")
                        .addItem("视频识别")
                        .setOnSheetItemClickListener { dialog, itemView, position, tag ->
                            dialog.dismiss()
                            // This branch checks CAMERA, even though choicePhoto only opens the
                            // gallery picker.
                            if (position == 0) {
                                if (ContextCompat.checkSelfPermission(context as Activity, android.Manifest.permission.CAMERA)
                                        == PackageManager.PERMISSION_GRANTED) {
                                    choicePhoto(UPLOAD_FROUNT_TAKE)
                                } else {
                                    ActivityCompat.requestPermissions(context as Activity, arrayOf(android.Manifest.permission.CAMERA), 0)
                                }

                            } else {
                                if (ContextCompat.checkSelfPermission(context as Activity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                        == PackageManager.PERMISSION_GRANTED) {
                                    // CameraActivity reports success with result code 200, and
                                    // only that code is accepted in onActivityResult.
                                    val intent = Intent(context, CameraActivity::class.java)
                                    startActivityForResult(intent, UPLOAD_FROUNT_CHOICE)
                                } else {
                                    ActivityCompat.requestPermissions(context as Activity, arrayOf(android.Manifest.permission.WRITE_EXTERNAL_STORAGE), 1)
                                }
                            }
                        }
                        .build().show()
            }

        }
    }

    /**
     * Opens a picker for any image type. The picked Uri comes back in the result Intent's data,
     * which onActivityResult passes on, so the empty outputImage.jpg created here and the imageUri
     * set here are not what gets read for gallery picks.
     */
    private fun choicePhoto(requestCode: Int) {
        val outputImage = File(Environment.getExternalStorageDirectory(), "outputImage.jpg")
        if (outputImage.exists()) {
            outputImage.delete()
        }
        try {
            outputImage.createNewFile()
        } catch (e: IOException) {
        }
        // Overwrites imageUri. Only the UPLOAD_BACK_TAKE path reads imageUri back, so it must hold
        // the camera file when that result arrives.
        imageUri = Uri.fromFile(outputImage)
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.type = "image/*"
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri)
        startActivityForResult(intent, requestCode)

    }

    /**
     * Recreates tempImage.jpg as an empty file at the root of external storage and asks the camera
     * app to write the full-size photo into it through EXTRA_OUTPUT.
     */
    private fun takePhoto(requestCode: Int) {
        val cacheImage = File(Environment.getExternalStorageDirectory(), "tempImage.jpg")

        try {
            if (cacheImage.exists()) {
                cacheImage.delete()
            }
            cacheImage.createNewFile()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        imageUri = Uri.fromFile(cacheImage)

        /**
         * 需要摄像头权限
         */
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri)
        startActivityForResult(intent, requestCode)

    }

    /**
     * Handles every startActivityForResult from this fragment. Cancelled results are ignored. A
     * CameraActivity result fills the front image and card number directly. The other three codes
     * go through handleImageOnKitkat.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        System.out.println(resultCode)
        System.out.println(requestCode)
        // RESULT_CANCELED is 0. Any other code, including the custom 200, gets past this gate.
        if (resultCode != Activity.RESULT_CANCELED) {
            // UPLOAD_FROUNT_CHOICE with any result code other than 200 does nothing, because the
            // `when` below does not list it.
            if (requestCode == UPLOAD_FROUNT_CHOICE && resultCode == 200) {
                if (data != null) {

                    try {
                        // A wrong or missing extra throws at this cast and falls into the catch
                        // block, which shows the recognition-failed toast. The decoded full-size
                        // bitmap is stored without compressBitmap.
                        var bankCardInfo = data.getSerializableExtra("bankcardinfo") as BankCardInfo
                        var bit = BitmapFactory.decodeFile(bankCardInfo.imgPath)
                        view!!.findViewById<ImageView>(R.id.img_frount).setImageBitmap(bit)
                        mFrontBase64 = BitmapUtils.bitmapToBase64(bit)
                        view!!.findViewById<LinearLayout>(R.id.ll_tag).visibility = View.GONE
                        view!!.findViewById<EditText>(R.id.credit_card).setText(bankCardInfo.num)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        ToastUtil.ToastCenter(context, "识别失败")
                    }
                } else {
                    ToastUtil.ToastCenter(context, "识别失败")
                }
            }


            @RequiresApi(api = 19)
            fun getPathFromData(data: Intent?): String? {
                var imagePath: String? = null
                if (data == null) {
                    imagePath = ""
                } else {
                    val uri = data.data
                    if (DocumentsContract.isDocumentUri(context, uri)) {
                        // 如果是document类型的Uri，则通过document id处理
                        val docId = DocumentsContract.getDocumentId(uri)
                        if ("com.android.providers.media.documents" == uri.authority) {
                            val id = docId.split(":".toRegex()).toTypedArray()[1] // 解析出数字格式的id
                            val selection = MediaStore.Images.Media._ID + "=" + id
                            imagePath = getImagePath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection)
                        } else if ("com.android.providers.downloads.documents" == uri.authority) {
                            val contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),
                                    java.lang.Long.valueOf(docId))
                            imagePath = getImagePath(contentUri, null)
                        }
                    } else if (uri.scheme != null && "content".equals(uri.scheme, ignoreCase = true)) {
                        // 如果是content类型的Uri，则使用普通的方法处理
                        imagePath = getImagePath(uri, null)
                    }
                }
                return imagePath
            }

            // Only the system camera result (code 4) is rebuilt from imageUri, because with
            // EXTRA_OUTPUT the photo is in that file and the returned Intent may carry no data.
            // Gallery picks (codes 2 and 5) use the Uri in the returned Intent.
            when (requestCode) {
                UPLOAD_FROUNT_TAKE, UPLOAD_BACK_TAKE, UPLOAD_BACK_CHOICE -> {
                    handleImageOnKitkat(if (requestCode == UPLOAD_BACK_TAKE) Intent().setData(imageUri) else data, requestCode)
                }
            }


        }


    }

    /**
     * 保存字符串到文件
     */
    fun writeTxt(str:String){
        // Deletes base64.txt at the root of external storage and writes the whole string to it as
        // UTF-8. An IOException from the stream is not caught here and reaches the caller.
        var path = Environment.getExternalStorageDirectory().absolutePath
        var txtFile = File(path,"base64.txt")
        if (txtFile.exists()){
            txtFile.delete()
        }
        var fos = FileOutputStream(txtFile)
        fos.write(str.toByteArray(Charsets.UTF_8))
        fos.close()
    }


    /**
     * Turns a result Uri into a filesystem path, then downsamples, shows and encodes the image for
     * the side given by requestCode. After that it starts OCR on the same path. If data is null or
     * no path is found, nothing changes and no message is shown.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private fun handleImageOnKitkat(data: Intent?, requestCode: Int) {

        var imagePath: String? = null
        if (data != null) {
            val uri = data.data

            // Storage Access Framework Uris carry a document id instead of a path, so the id has
            // to be mapped back to a MediaStore or Downloads row.
            if (DocumentsContract.isDocumentUri(context, uri)) {
                // 如果是document类型的Uri，则通过document id处理
                val docId = DocumentsContract.getDocumentId(uri)
                if ("com.android.providers.media.documents" == uri.authority) {
                    // Media document ids have the form "type:number". For example "image:42"
                    // splits into ["image","42"], giving the selection "_id=42". An id without a
                    // colon throws ArrayIndexOutOfBounds here.
                    val id = docId.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[1] // 解析出数字格式的id
                    val selection = MediaStore.Images.Media._ID + "=" + id
                    imagePath = getImagePath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection)
                } else if ("com.android.providers.downloads.documents" == uri.authority) {
                    // Download document ids are parsed as a Long and appended to the public
                    // downloads content Uri. A non-numeric id throws NumberFormatException.
                    val contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),
                            java.lang.Long.valueOf(docId))
                    imagePath = getImagePath(contentUri, null)
                }
            } else if ("content".equals(uri!!.scheme, ignoreCase = true)) {
                // 如果是content类型的Uri，则使用普通的方法处理
                imagePath = getImagePath(uri, null)
            } else if ("file".equals(uri.scheme, ignoreCase = true)) {
                imagePath = uri.path
            }
            // Failed lookups leave imagePath null, so nothing is shown or uploaded for that pick.
            if (imagePath != null) {
                var bitmap = compressBitmap(imagePath)

                // compressBitmap returns null when the file can't be decoded, for example an empty
                // camera file after the camera app closed without saving.
                if (bitmap == null) {
                    ToastUtil.ToastCenter(context, "照片错误，请重新选择！")
                } else {
                    val base64 = BitmapUtils.bitmapToBase64(bitmap)
                    // Code 2 fills the front slot; codes 4 and 5 fill the back slot. The matching
                    // hint layout is hidden once a picture is present.
                    when (requestCode) {
                        //筛选拍照还是相册
                        UPLOAD_FROUNT_TAKE -> {
                            view!!.findViewById<ImageView>(R.id.img_frount).setImageBitmap(bitmap)
                            view!!.findViewById<LinearLayout>(R.id.ll_tag).visibility = View.GONE
                            mFrontBase64 = base64
                        }
                        UPLOAD_BACK_TAKE, UPLOAD_BACK_CHOICE -> {
                            view!!.findViewById<ImageView>(R.id.img_back).setImageBitmap(bitmap)
                            view!!.findViewById<LinearLayout>(R.id.back_tag).visibility = View.GONE
                            mBackBase64 = base64

                        }
                    }

                    // A new OcrManager is created for each handled image, before the recognition
                    // task starts.
                    ocrManager = OcrManager(context)

                    scanCardByCC(imagePath)
                }


            }
        }
    }

    private var dialog: ProgressDialog? = null
    /**
     * Hides the spinner made by showProgressBar, if one has ever been made.
     */
    fun dismissDialog() {
        if (dialog != null) {
            dialog!!.dismiss()
        }
    }

    /**
     * Builds a new non-cancelable spinner each time. The `dialog` field keeps only the latest one,
     * so dismissDialog can close only that one.
     */
    private fun showProgressBar() {
        dialog = ProgressDialog(context)
        dialog!!.setProgressStyle(ProgressDialog.STYLE_SPINNER)
        dialog!!.setMessage("正在识别。。。")
        dialog!!.isIndeterminate = false
        dialog!!.setCancelable(false)
        dialog!!.setCanceledOnTouchOutside(false)
        dialog!!.show()
    }


    /**
     * Shows the spinner first, then starts ScanCardTask on the path. The `!!` throws if the path
     * is null, but handleImageOnKitkat only calls this with a non-null path.
     */
    private fun scanCardByCC(imagePath: String?) {
        // 显示进度条
        showProgressBar()

        val scanCardTask = ScanCardTask(this@CreditCardFragment, imagePath!!)
        scanCardTask.start()
    }


    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    private fun initPhotoError() {
        val builder = StrictMode.VmPolicy.Builder()
        StrictMode.setVmPolicy(builder.build())
        builder.detectFileUriExposure()
    }

    /**
     * 压缩图片
     *
     * @param pathName path path
     * @return file bitmap
     */
    private fun compressBitmap(pathName: String?): Bitmap? {
        // First pass: with inJustDecodeBounds set, decodeFile fills in outWidth and outHeight
        // without allocating pixels.
        val opts = BitmapFactory.Options()
        opts.inJustDecodeBounds = true
        BitmapFactory.decodeFile(pathName, opts)

        // 图片的宽度和高度
        val imgWidth = opts.outWidth.toFloat()
        val imgHeight = opts.outHeight.toFloat()

        // 分辨率。
        val ww = 480f
        val hh = 480f

        // 计算缩放比
        val widthRatio = Math.ceil((imgWidth / ww).toDouble()).toInt()
        val heightRatio = Math.ceil((imgHeight / hh).toDouble()).toInt()
        // Picks the larger of the two rounded-up ratios against a 480×480 box. For example
        // 1920×1080 gives widths ceil(4.0)=4 and heights ceil(2.25)=3, so the sample size is 4
        // (480×270). For 3000×2000 the ratios are 7 and 5; the decoder rounds 7 down to the power
        // of two 4.
        opts.inSampleSize = 1

        // If the bounds pass fails, outWidth and outHeight are -1, both ratios come out as 0, the
        // size stays 1, and the second decode returns null.
        if (widthRatio > 1 || heightRatio > 1) {
            if (widthRatio > heightRatio) {
                opts.inSampleSize = widthRatio
            } else {
                opts.inSampleSize = heightRatio
            }
        }

        // 设置了此属性一定要记得将值设置为false
        opts.inJustDecodeBounds = false
        // Second pass: decodes the real pixels at the chosen sample size, or returns null if the
        // file is not an image.
        return BitmapFactory.decodeFile(pathName, opts)
    }

    /**
     * Queries the Uri (optionally filtered by selection) and returns the MediaStore DATA column of
     * the first row. It returns null when the query gives no cursor or no rows. The `!!` on
     * context throws if the fragment is detached.
     */
    @SuppressLint("Recycle")
    private fun getImagePath(uri: Uri?, selection: String?): String? {

        var path: String? = null

        val contentResolver = context!!.contentResolver

        // A null uri throws here because of the `!!`.
        val cursor = contentResolver.query(uri!!, null, selection, null, null)
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA))
            }
            cursor.close()
        }
        return path
    }

    /**
     * Saves the bitmap as card.jpg at the root of external storage at JPEG quality 50, replacing
     * any earlier content. IOExceptions are printed and otherwise ignored.
     */
    fun saveBitmap(mBitmap: Bitmap) {
        val savePath: String = Environment.getExternalStorageDirectory().path
        try {
            val filePic = File(savePath, "card.jpg")
            if (!filePic.exists()) {
                filePic.parentFile.mkdirs()
                filePic.createNewFile()
            }
            val fos = FileOutputStream(filePic)
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 50, fos)
            fos.flush()
            fos.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }

    }


    /**
     * Sends a Base64 image for card-number recognition. It wraps it in UploadRequestDTO (action
     * "bankcard", ext "png") and BaseRequestBean, then posts the Gson JSON as the multipart field
     * requestData.
     */
    fun scanCard(base64: String) {
        mTipDialog.show()
        val uploadRequestDTO = UploadRequestDTO()
        uploadRequestDTO.base64 = base64
        uploadRequestDTO.action = "bankcard"
        uploadRequestDTO.ext = "png"


        // Gson serialises the wrapper's fields, so the server receives the DTO nested inside
        // whatever BaseRequestBean adds.
        val baseRequestBean = BaseRequestBean(uploadRequestDTO)
        val jsonParamsString = Gson().toJson(baseRequestBean)
        System.out.println(jsonParamsString)

        // Both replies dismiss mTipDialog, so scanCard's own show is always balanced.
        OkGo.post("http://203.0.113.10/Pmsimage/findImageInfo.action")
                .params("requestData", jsonParamsString)
                .isMultipart(true)
                .execute(object : StringCallback() {
                    override fun onSuccess(s: String, call: Call, response: Response) {
                        mTipDialog.dismiss()

                        System.out.println(s)

                        // Any JSON error, including a missing "response" object, lands in the
                        // catch block, which clears the card field and asks for manual input.
                        try {
                            var jsonObject = JSONObject(s)
                            // "response" is read before the code check, so an error reply without
                            // that object takes the exception path instead of the else branch.
                            var result = jsonObject.getJSONObject("response")

                            // Kotlin == calls equals here, so this matches only when "code" is the
                            // string "0000", not a number. A cardno equal to the literal "[]"
                            // means nothing was recognised.
                            if (jsonObject.get("code") == "0000") {
                                if (result.getString("cardno") != "[]") {
                                    view!!.findViewById<EditText>(R.id.credit_card).setText(result.getString("cardno"))
                                } else {
                                    ToastUtil.ToastCenter(context, "识别失败，请手动输入")
                                    view!!.findViewById<EditText>(R.id.credit_card).setText("")
                                }
                            } else {
                                ToastUtil.ToastCenter(context, "识别失败，请手动输入")
                                view!!.findViewById<EditText>(R.id.credit_card).setText("")
                            }
                        } catch (e: java.lang.Exception) {
                            e.printStackTrace()
                            view!!.findViewById<EditText>(R.id.credit_card).setText("")
                            ToastUtil.ToastCenter(context, "识别失败，请手动输入")

                        }

                    }

                    override fun onError(call: Call?, response: Response?, e: java.lang.Exception?) {
                        super.onError(call, response, e)
                        mTipDialog.dismiss()
                        ToastUtil.ToastCenter(context, "服务器异常,请稍后再试！")

                    }
                })


    }


    /**
     * Loads the bank list with an empty requestData. CardHeadCallback gets this fragment and
     * handles the reply, including dismissing the loading dialog shown here.
     */
    private fun getCardHead() {
        mTipDialog.show()
        val url = "http://203.0.113.10/pmssupportbankinfo/findPSBankInfo.action"

        OkGo.post(url)
                .params("requestData", "")
                .isMultipart(true)
                .execute(CardHeadCallback(this))

    }

    /**
     * toggleSoftInput flips the keyboard state, so if the keyboard is already hidden it may show
     * it instead.
     */
    fun hideSoftKey() {
        val im = activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        im.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS)
    }

    /**
     * Set-up entry point: wires the click listeners, pre-fills phone and name from stored values,
     * builds the tip dialog, loads the registration state and requests permissions after a delay.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    override fun init() {
        tv_code.setOnClickListener(this)
        bank_name.setOnClickListener(this)
        bt_submit.setOnClickListener(this)
        rl_frount.setOnClickListener(this)
        rl_back.setOnClickListener(this)
        // If a stored value is missing or fails to decode, the exception is ignored and the field
        // stays empty for the user to fill.
        try {
            credit_phone.setText(Des3Util.decode(BaseApplication.getInstance().get("phone", "")))
        }catch (e:Exception){

        }
        try {
            credit_name.setText(Des3Util.decode(BaseApplication.getInstance().get("corporatname", "")))
        }catch (e:Exception){

        }
        // Must come before getCard, which calls show on the lateinit mTipDialog immediately.
        getDialog()
        getCard()
        // Permission requests are posted 300 ms later instead of being made during set-up.
        Handler().postDelayed({
            checkPermission()
        }, 300)


    }

    /**
     * Asks for CAMERA first and for storage only once the camera is already granted. When the
     * camera is missing, the storage request is chained from onRequestPermissionsResult instead.
     */
    private fun checkPermission() {
        //相机
        if (ContextCompat.checkSelfPermission(context as Activity, android.Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED) {
            //读写文件
            if (ContextCompat.checkSelfPermission(context as Activity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {

            } else {
                ActivityCompat.requestPermissions(context as Activity, arrayOf(android.Manifest.permission.WRITE_EXTERNAL_STORAGE), 1)

            }

        } else {
            ActivityCompat.requestPermissions(context as Activity, arrayOf(android.Manifest.permission.CAMERA), 0)
        }
    }

    /**
     * Request code 0 is the camera and 1 is storage, matching every requestPermissions call in
     * this fragment. An empty grantResults array, as after an interrupted request, counts as a
     * denial for code 1. For code 0 it leads to the camera toast.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // After the camera is granted, storage is requested next if still missing. This completes
        // the sequence that checkPermission starts.
        if (requestCode == 0) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //读写文件
                if (ContextCompat.checkSelfPermission(context as Activity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(context as Activity, arrayOf(android.Manifest.permission.WRITE_EXTERNAL_STORAGE), 1)

                }
            } else {
                ToastUtil.ToastCenter(context, "请先授予相机权限")
            }
        }
        // Only a toast is shown on denial. The action that triggered the request is not retried.
        if (requestCode == 1) {
            println()
            if (grantResults.isEmpty() || grantResults[0] == PackageManager.PERMISSION_DENIED) {
                ToastUtil.ToastCenter(context, "请先授予SD卡权限")

            }
        }


    }

    lateinit var mItemAdapter: HeadAdapter

    lateinit var mProvince_search: TextView
    lateinit var mStation_key_words: EditText
    lateinit var mMListView: ListView


    /**
     * Asks the server whether this merchant already has a registered card and sets the form for
     * the returned status. "0000" means a record exists. Any other code opens the form for a new
     * registration.
     */
    fun getCard() {
        mTipDialog.show()
        OkGo.post("http://203.0.113.10/pmsmerchantcreditcard/isRegister.action")
                .params("mercNum", BaseApplication.getInstance().get("business_number", ""))
                .execute(object : StringCallback() {
                    @SuppressLint("SetTextI18n")
                    override fun onSuccess(s: String, call: Call?, response: Response?) {
                        // The root layout is made visible only when a reply, success or error,
                        // arrives.
                        view!!.findViewById<LinearLayout>(R.id.rl_root).visibility = View.VISIBLE
                        LogUtils.d(s)
                        mTipDialog.dismiss()
                        // The reply is parsed twice: once as a JSONObject for the code, and again
                        // with Gson into CreditBandBean.
                        if (JSONObject(s).getString("code") == "0000") {
                            var bean = Gson().fromJson(s, CreditBandBean::class.java)
                            view!!.findViewById<Button>(R.id.bt_submit).setBackgroundResource(R.drawable.up_grey)
                            var btn = view!!.findViewById<Button>(R.id.bt_submit)

                            btn.visibility = View.GONE
                            // The form is locked before the status is read. If getData or a status
                            // branch throws, the catch block keeps this locked state.
                            setEnable(false)



                            // Status values: "0" and "2" lock the form and show masked stored
                            // values. "1" and "3" reopen it, with a label in tv_info. Any other
                            // value reopens it with no label.
                            try {
                                var card = bean.getData()

                                // Each stored value is decoded and then masked through
                                // HideNumberUtil.hideCardNo, with different counts for name, card
                                // and phone. A failure leaves that field unchanged.
                                if (card.status == "0") {
                                    view!!.findViewById<LinearLayout>(R.id.ll_info).visibility = View.GONE
                                    closeStatus()

                                    try {
                                        view!!.findViewById<TextView>(R.id.credit_name).setText(HideNumberUtil.hideCardNo(1, 0, Des3Util.decode(card.username)))
                                    }catch (e:Exception){

                                    }
                                    try {
                                        view!!.findViewById<EditText>(R.id.credit_card).setText(HideNumberUtil.hideCardNo(6, 4, Des3Util.decode(card.cardNo)))
                                    }catch (e:Exception){

                                    }
                                    try {
                                        view!!.findViewById<EditText>(R.id.credit_phone).setText(HideNumberUtil.hideCardNo(3, 4, Des3Util.decode(card.mobile)))
                                    }catch (e:Exception){

                                    }

                                    view!!.findViewById<TextView>(R.id.bank_name).setText(card.bankName)
                                    view!!.findViewById<EditText>(R.id.et_value).setText(card.validity)

                                } else if (card.status == "1") {
                                    // Status "1" shows the label "注销" (cancelled) and reopens the
                                    // form, without filling in stored values.
                                    view!!.findViewById<LinearLayout>(R.id.ll_info).visibility = View.VISIBLE
                                    view!!.findViewById<TextView>(R.id.tv_info).setText("注销")
                                    openStatus()


                                } else if (card.status == "2") {

                                    // Status "2" shows the label "审核中" (under review). In this
                                    // branch, a phone value that fails to decode falls back to the
                                    // raw mobile string instead of being left unchanged.
                                    view!!.findViewById<LinearLayout>(R.id.ll_info).visibility = View.VISIBLE
                                    view!!.findViewById<TextView>(R.id.tv_info).setText("审核中")

                                    try {
                                        view!!.findViewById<TextView>(R.id.credit_name).setText(HideNumberUtil.hideCardNo(1, 0, Des3Util.decode(card.username)))
                                    }catch (e:Exception){

                                    }
                                    try {
                                        view!!.findViewById<EditText>(R.id.credit_card).setText(HideNumberUtil.hideCardNo(6, 4, Des3Util.decode(card.cardNo)))
                                    }catch (e:Exception){

                                    }

                                    view!!.findViewById<TextView>(R.id.bank_name).setText(card.bankName)
                                    view!!.findViewById<EditText>(R.id.et_value).setText(card.validity)

                                    try {
                                        view!!.findViewById<EditText>(R.id.credit_phone).setText(HideNumberUtil.hideCardNo(3, 4, Des3Util.decode(card.mobile)))
                                    }catch (e:Exception){
                                        view!!.findViewById<EditText>(R.id.credit_phone).setText(card.mobile)
                                    }

                                    closeStatus()


                                } else if (card.status == "3") {

                                    // Status "3" shows the server's rejectionMsg, or the default
                                    // "审核被驳回" (review rejected) text when that is null or empty,
                                    // and reopens the form for resubmission.
                                    view!!.findViewById<LinearLayout>(R.id.ll_info).visibility = View.VISIBLE
                                    if (TextUtils.isEmpty(card.rejectionMsg)){
                                        view!!.findViewById<TextView>(R.id.tv_info).setText("审核被驳回")
                                    }else{
                                        view!!.findViewById<TextView>(R.id.tv_info).setText(card.rejectionMsg)
                                    }

                                    openStatus()
                                }else{
                                    view!!.findViewById<LinearLayout>(R.id.ll_info).visibility = View.GONE
                                    openStatus()
                                }


                            } catch (e: Exception) {
                            }


                        } else {
                            // The else branch also covers a new merchant with no record, who gets
                            // the open form.
                            openStatus()
                        }


                    }

                    // The early return avoids touching the view and the Activity once the fragment
                    // has been detached by the time the error arrives.
                    override fun onError(call: Call?, response: Response?, e: java.lang.Exception?) {
                        super.onError(call, response, e)
                        mTipDialog.dismiss()
                        if (activity == null) return
                        view!!.findViewById<LinearLayout>(R.id.rl_root).visibility = View.VISIBLE
                        ToastUtil.ToastCenter(activity, "服务器异常")

                    }
                })


    }

    /**
     * Makes the submit button visible, gold and clickable, then enables every field through
     * setEnable(true).
     */
    fun openStatus(){
        var btn = view!!.findViewById<Button>(R.id.bt_submit)
        btn.visibility = View.VISIBLE
        view!!.findViewById<Button>(R.id.bt_submit).setBackgroundResource(R.drawable.round_gold_bg)
        btn.isClickable = true

        setEnable(true)

    }
    /**
     * Greys out and hides the submit button and disables the fields. rl_back is not touched here,
     * so the back-photo area stays visible.
     */
    fun closeStatus(){
         view!!.findViewById<Button>(R.id.bt_submit).setBackgroundResource(R.drawable.up_grey)
        var btn = view!!.findViewById<Button>(R.id.bt_submit)

        btn.visibility = View.GONE


        setEnable(false)

    }

    /**
     * Toggles the front photo area and the editable fields together. Passing true also makes the
     * submit button visible again. Hiding rl_frount blocks new front photos while the record is
     * locked.
     */
    private fun setEnable(b: Boolean) {
        if (!b){
            view!!.findViewById<LinearLayout>(R.id.rl_frount).visibility = View.GONE
        }else{
            view!!.findViewById<Button>(R.id.bt_submit).visibility = View.VISIBLE
            view!!.findViewById<LinearLayout>(R.id.rl_frount).visibility = View.VISIBLE
        }
        view!!.findViewById<Button>(R.id.bt_submit).isClickable  = b
        view!!.findViewById<TextView>(R.id.credit_name).isEnabled = b
        view!!.findViewById<TextView>(R.id.bank_name).isEnabled = b
        view!!.findViewById<EditText>(R.id.et_value).isEnabled = b
        view!!.findViewById<EditText>(R.id.et_cvv2).isEnabled = b
        view!!.findViewById<EditText>(R.id.credit_card).isEnabled = b
        view!!.findViewById<EditText>(R.id.credit_phone).isEnabled = b
    }

    @SuppressLint("SimpleDateFormat")
    private fun getTime(date: Date): String {
        return SimpleDateFormat("yyyy-MM-dd").format(date)
    }

    override fun initLayout(): View {
        return LayoutInflater.from(context).inflate(R.layout.card_fragment, null)
    }

    /**
     * Countdown for tv_code: each tick shows the remaining whole seconds and blocks clicks, and
     * onFinish restores the "重新获取" (get again) text and clickability.
     */
    private inner class TimeCount//参数为总时间(毫秒)和倒计时的间隔时间(毫秒)
    constructor(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {

        override fun onFinish() {//计时完毕
            view!!.findViewById<TextView>(R.id.tv_code).setText("重新获取")
            view!!.findViewById<TextView>(R.id.tv_code).isClickable = true
        }

        @SuppressLint("SetTextI18n")
        override fun onTick(millisUntilFinished: Long) {//显示剩余时间
            // Integer division truncates, so 59,500 ms left shows "59秒" (59 seconds).
            view!!.findViewById<TextView>(R.id.tv_code).setText((millisUntilFinished / 1000).toString() + "秒")
            view!!.findViewById<TextView>(R.id.tv_code).isClickable = false
        }
    }

    /**
     * Builds the loading dialog and stores it in mTipDialog. Every network call here and in the
     * callbacks shows and dismisses this same instance, so it must run before the first request.
     */
    private fun getDialog(): QMUITipDialog {
        mTipDialog = QMUITipDialog.Builder(context)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord("正在加载")
                .create()
        return mTipDialog
    }


}
