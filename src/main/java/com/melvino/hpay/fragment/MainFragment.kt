/*
 * Drives the home screen: init wires the menu tiles to onClick, fetches the notice list for the
 * marquee title, slows the banner ViewPager's page animation and calls getImage, which fetches the
 * banner list and installs ViewpagerAdapter. Banner items live in the shared images list, which
 * the adapter reads by position and the auto-advance handler reads for its wrap-around. The
 * handler loop posts message 0 every 3500 ms; onResume starts it only when none is pending, and
 * onPause, onDestroyView and onDestroy clear it. Remote-link banners and the iv_help tile both
 * fetch a customer number through Des3Util-encoded requests before opening a browser URL.
 */
package com.melvino.hpay.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.support.annotation.RequiresApi
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import com.bumptech.glide.Glide
import com.melvino.hpay.BaseApplication
import com.melvino.hpay.Bean.MainImageBean
import com.melvino.hpay.Bean.MessageBean
import com.melvino.hpay.R
import com.melvino.hpay.activity.BusinessChoiceActivity
import com.melvino.hpay.activity.BusinessFeeActivity
import com.melvino.hpay.activity.CardDealActivity
import com.melvino.hpay.activity.ColdActivity
import com.melvino.hpay.activity.D0LimitActivity
import com.melvino.hpay.activity.MerchantsJoinActivity
import com.melvino.hpay.activity.MessageActivity
import com.melvino.hpay.activity.OrderActivity
import com.melvino.hpay.activity.QuestionActivity
import com.melvino.hpay.activity.WalletActivity
import com.melvino.hpay.activity.WebActivity
import com.melvino.hpay.base.BaseFragment
import com.melvino.hpay.utils.Des3Util
import com.melvino.hpay.utils.FixedSpeedScroller
import com.melvino.hpay.utils.MarqueTextView
import com.melvino.hpay.utils.ToastUtil
import com.google.gson.Gson
import com.lidroid.xutils.util.LogUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback

import java.lang.reflect.Field

import okhttp3.Call
import okhttp3.Response

import org.json.JSONObject

@Suppress("DEPRECATION")
class MainFragment : BaseFragment(), View.OnClickListener {
    /**
     * Inflates main_fragment with a null root, so no parent layout params are applied at inflate
     * time.
     */
    override fun initLayout(): View {
        return LayoutInflater.from(context).inflate(
                R.layout.main_fragment, null
        )
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun init() {
        // context is cast to Activity, so a non-Activity context throws ClassCastException here;
        // the captured activity is used for the toasts in the notice callback.
        val activity = context as Activity
        // Every registered view routes to onClick below, which switches on the view id.
        requireView().findViewById<LinearLayout>(R.id.ll_wallet).setOnClickListener(this)  // 钱包
        requireView().findViewById<LinearLayout>(R.id.ll_buniss).setOnClickListener(this)  // 业务选择
        requireView().findViewById<LinearLayout>(R.id.ll_order).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_limit).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_title).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.top_right_tv).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_question).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_web).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_join).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_fee).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_web).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_help).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_cold).setOnClickListener(this)
        // Notice request with no parameters; the reply is plain JSON parsed straight into
        // MessageBean, unlike the Des3Util-wrapped requests further down.
        OkGo.post("http://203.0.113.1/tsysnoticeinfo/selectlist.action")                                         //得到消息
            .execute(object : StringCallback() {
                override fun onSuccess(s: String, call: Call, response: Response) {
                    LogUtils.d("MainFragment---$s")
                    try {
                        val messInfoDTO = Gson().fromJson(s, MessageBean::class.java)
                        // Only code "0000" counts as success; any other code shows the server's
                        // msg as a toast.
                        if (messInfoDTO.code == "0000") {
                            val notices = messInfoDTO.response
                            // Only the first notice is shown; an empty list falls back to the
                            // fixed welcome text.
                            if (notices.isNotEmpty()) {
                                requireView().findViewById<MarqueTextView>(R.id.tv_title).text =
                                        notices[0].content
                            } else {
                                requireView().findViewById<MarqueTextView>(R.id.tv_title).text =
                                        "欢迎使用样例应用个人版！"
                            }
                        } else {
                            ToastUtil.ToastCenter(activity, messInfoDTO.msg)
                        }
                    } catch (e: Exception) {
                        // Any parse or lookup failure, including a missing field that makes the
                        // list null, ends here with the generic server-error toast.
                        e.printStackTrace()
                        ToastUtil.ToastCenter(activity, "服务器异常")
                    }
                }

                // Network and HTTP failures get the same toast as parse failures.
                override fun onError(call: Call?, response: Response?, e: Exception?) {
                    super.onError(call, response, e)
                    ToastUtil.ToastCenter(activity, "服务器异常")
                }
            })

        //广告条切换时间
        try {
            // Reflection swaps the pager's private mScroller for a FixedSpeedScroller so page
            // changes animate over 1200 ms; if the field is missing or inaccessible the exception
            // is printed and the pager keeps its own scroller.
            val field: Field = ViewPager::class.java.getDeclaredField("mScroller")
            field.isAccessible = true
            val scroller = FixedSpeedScroller(requireView().findViewById<ViewPager>(
                    R.id.fragment_viewpager).context)
            field.set(requireView().findViewById<ViewPager>(R.id.fragment_viewpager), scroller)
            //这里可以自行设置你想要的速率
            scroller.setmDuration(1200)
        } catch (e: Exception) { //忽略异常 用默认速率
            e.printStackTrace()
        }
        requireView().findViewById<ViewPager>(R.id.fragment_viewpager)
                .addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                    override fun onPageScrolled(
                            position: Int,
                            positionOffset: Float,
                            positionOffsetPixels: Int
                    ) {
                    }

                    override fun onPageScrollStateChanged(state: Int) {
                    }

                    // Keeps mCurrentIndex in step and recolors the indicator dots: the loop covers
                    // children 0 and 1 of ll_container, giving page_now to the selected one and
                    // page to the other. A child that is not an ImageView throws
                    // ClassCastException here.
                    override fun onPageSelected(position: Int) {
                        mCurrentIndex = position
                        for (i in 0..1) {
                            val imageView = requireView().findViewById<LinearLayout>(
                                    R.id.ll_container).getChildAt(i) as ImageView
                            if (i == position) {
                                imageView.setImageResource(R.drawable.page_now)
                            } else {
                                imageView.setImageResource(R.drawable.page)
                            }
                            imageView.requestLayout()
                        }
                    }

                })
        // Auto-advance loop: each message moves one page forward with animation and posts the next
        // message 3500 ms later. Example: with 3 images and currentItem 2, position + 1 equals the
        // size, so position becomes -1 and the pager goes to item 0. Anything thrown before the
        // resend is swallowed and ends the loop until onResume posts again.
        handler = Handler(Handler.Callback {
            try {
                val viewPager = requireView().findViewById<ViewPager>(R.id.fragment_viewpager)
                var position = viewPager.currentItem
                if (position + 1 == images.size) position = -1
                requireView().findViewById<ViewPager>(R.id.fragment_viewpager)
                        .setCurrentItem(position + 1, true)
                handler.sendEmptyMessageDelayed(0, 3500)
            } catch (e: Exception) {
            }
            // Returning false lets the Handler's own handleMessage run afterwards; a plain Handler
            // does nothing more there.
            return@Callback false
        })

        // The adapter is installed only when the banner response arrives, so until then the pager
        // has no adapter.
        getImage()
    }

    private var mDotDis = 0
    /**
     * Index of the selected banner page, set only by onPageSelected.
     */
    var mCurrentIndex = 0

    /**
     * Builds a JSON request from the stored phone and fixed type fields, encrypts it with
     * Des3Util.encode into the requestData parameter, and expects a JSON reply whose responseData
     * field decodes back to a MainImageBean JSON string.
     */
    private fun getImage() {

        val requestMap = HashMap<String, String>()
        requestMap["appType"] = "merc"
        requestMap["agentNum"] = BaseApplication.getInstance().get("phone", "")
        requestMap["goalType"] = "carousel"
        val json = Gson().toJson(requestMap)
        println(json)
        try {
            OkGo.post("http://203.0.113.1:2005/app_cxagent/appiconimage/getAppIconList.action")
                    .params("requestData", Des3Util.encode(json))
                    .execute(object : StringCallback() {
                        override fun onSuccess(s: String, call: Call, response: Response) {
                            try {
                                val decode = Des3Util.decode(JSONObject(s).getString("responseData"))
                                val imageBean = Gson().fromJson(decode, MainImageBean::class.java)
                                // On code "0000" the list is replaced wholesale; with any other
                                // code the earlier contents stay.
                                if (imageBean.code == "0000") {
                                    images.clear()
                                    images.addAll(imageBean.response)
                                }
                                // A fresh adapter is set whatever the code was, so a non-success
                                // reply still rebuilds the pager from the current images, which
                                // may be empty.
                                requireView().findViewById<ViewPager>(R.id.fragment_viewpager).adapter =
                                        ViewpagerAdapter(requireContext())
                            } catch (e: Exception) {
                                // Parse, decode and view lookup failures are only printed; with no
                                // onError override, failed requests leave the pager as it was.
                                e.printStackTrace()
                            }
                        }
                    })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Shared banner list: filled by getImage, read by ViewpagerAdapter for pages and by the
     * auto-advance handler for the wrap-around.
     */
    var images = ArrayList<MainImageBean.ResponseBean>()
    private var mImgList = ArrayList<ImageView>()
    /**
     * lateinit and assigned in init; the lifecycle methods wrap every access in try/catch, so a
     * call before init swallows the UninitializedPropertyAccessException.
     */
    private lateinit var handler: Handler

    /**
     * Pages are plain ImageViews built on demand; as an inner class the adapter reads the
     * fragment's images list directly, so getCount follows that list.
     */
    inner class ViewpagerAdapter(val context: Context) : PagerAdapter() {

        override fun getCount(): Int {
            return images.size
        }

        /**
         * instantiateItem returns the page view itself as its key, so identity comparison is
         * enough.
         */
        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view === `object`
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }

        /**
         * Two kinds of item: appType "local" treats imageUrl as a drawable resource id (toInt
         * throws NumberFormatException if it is not numeric) and has no click action; any other
         * appType loads imageUrl through Glide and, when goalUrl is non-empty, opens a link on
         * click.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val imageView = ImageView(this@MainFragment.context)
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            val responseBean = images[position]
            if (responseBean.appType == "local") {
                imageView.setImageResource(responseBean.imageUrl.toInt())
                container.addView(imageView)
            } else {
                if (responseBean.goalUrl.isNotEmpty()) {
                    imageView.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            // Fetches the agency customer number for the stored business_number,
                            // then appends it with a platform flag to the banner's goalUrl.
                            // Example: goalUrl "x?a=1" and response "C9" give
                            // "x?a=1&platform=android&agencyCustNo=C9"; the appended parts start
                            // with &, so they extend a query string already present in goalUrl.
                            val requestMap = HashMap<String, String>()
                            requestMap["mercNum"] = BaseApplication.getInstance().get("business_number", "")
                            val json = Gson().toJson(requestMap)
                            try {
                                OkGo.post("http://203.0.113.1/DuiYuAbutment/getDuiYuRsaMercNum.action")
                                        .params("requestData", Des3Util.encode(json))
                                        .execute(object : StringCallback() {
                                            override fun onSuccess(
                                                    s: String,
                                                    call: Call,
                                                    response: Response
                                            ) {
                                                try {
                                                    val decode =
                                                            Des3Util.decode(JSONObject(s).getString("responseData"))
                                                    println(decode)
                                                    if (JSONObject(decode).getString("code") == "0000") {

                                                        try {
                                                            val cust = JSONObject(decode).getString("response")
                                                            val intent = Intent(
                                                                    Intent.ACTION_VIEW,
                                                                    Uri.parse(
                                                                            "${images[position].goalUrl}" +
                                                                                    "&platform=android" +
                                                                                    "&agencyCustNo=$cust"
                                                                    )
                                                            )
                                                            // ACTION_VIEW with a URI hands the link to whatever
                                                            // app handles it; with none installed startActivity
                                                            // throws ActivityNotFoundException, which is caught
                                                            // just below.
                                                            startActivity(intent)
                                                        } catch (e: Exception) {
                                                            e.printStackTrace()
                                                        }
                                                    } else {
                                                        // A non-"0000" code shows the server's msg; context
                                                        // here is the adapter's own constructor property.
                                                        ToastUtil.ToastCenter(context,
                                                                JSONObject(decode).getString("msg"))
                                                    }
                                                } catch (e: Exception) {
                                                    e.printStackTrace()
                                                }
                                            }

                                            override fun onError(
                                                    call: Call?,
                                                    response: Response?,
                                                    e: Exception?
                                            ) {
                                                super.onError(call, response, e)
                                                ToastUtil.ToastCenter(context, "服务器异常")
                                            }


                                        })
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    })
                }
                // Glide ties the load to the adapter's context and fills the view once the image
                // arrives.
                Glide.with(context).load(responseBean.imageUrl).into(imageView)
                container.addView(imageView)
            }
            // The returned view is the key later passed to isViewFromObject and destroyItem.
            return imageView
        }
    }

    /**
     * Stops the loop while the fragment is paused; removeCallbacksAndMessages(null) clears every
     * pending message and callback on this handler.
     */
    override fun onPause() {
        super.onPause()
        try {
            if (handler.hasMessages(0)) handler.removeCallbacksAndMessages(null)
        } catch (e: Exception) {
        }
    }

    override fun onResume() {
        super.onResume()
        try {
            // Posting only when no message 0 is pending keeps a single loop running, since each
            // message reposts itself.
            if (!handler.hasMessages(0)) handler.sendEmptyMessageDelayed(0, 3500)
        } catch (e: Exception) {
        }
    }

    /**
     * Clears pending messages when the view goes away, because the loop calls requireView, which
     * throws once there is no view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        try {
            handler.removeCallbacksAndMessages(null)
        } catch (e: Exception) {
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            handler.removeCallbacksAndMessages(null)
        } catch (e: Exception) {
        }
    }


    /**
     * Routes each registered view id to its screen; unmatched ids fall into the empty else branch.
     */
    override fun onClick(v: View) {
        when (v.id) {
            //钱包
            R.id.ll_wallet -> {
                startActivity(Intent(context, WalletActivity::class.java))
            }
            //业务
            R.id.ll_buniss -> {
                startActivity(Intent(context, BusinessChoiceActivity::class.java))
            }
            //订单
            R.id.ll_order -> {
                startActivity(Intent(context, OrderActivity::class.java))
            }
            //限额
            R.id.ll_limit -> {
                startActivity(Intent(context, D0LimitActivity::class.java))
            }

            // The title marquee and the top-right icon both open the message list.
            R.id.ll_title, R.id.top_right_tv -> {
                startActivity(Intent(context, MessageActivity::class.java))
            }

            R.id.iv_question -> {
                startActivity(Intent(context, QuestionActivity::class.java))
            }
            //商圈
            R.id.iv_help -> {
                    // Same customer-number lookup as a remote banner click, but the result is
                    // appended to a fixed mall URL instead of a banner's goalUrl.
                    val requestMap = HashMap<String, String>()
                    requestMap["mercNum"] = BaseApplication.getInstance().get("business_number", "")
                    val json = Gson().toJson(requestMap)
                    try {
                        OkGo.post("http://203.0.113.1/DuiYuAbutment/getDuiYuRsaMercNum.action")
                                .params("requestData", Des3Util.encode(json))
                                .execute(object : StringCallback() {
                                    override fun onSuccess(
                                            s: String,
                                            call: Call,
                                            response: Response
                                    ) {
                                        try {
                                            val decode =
                                                    Des3Util.decode(JSONObject(s).getString("responseData"))
                                            println(decode)
                                            if (JSONObject(decode).getString("code") == "0000") {

                                                try {
                                                    val cust = JSONObject(decode).getString("response")
                                                    val intent = Intent(
                                                            Intent.ACTION_VIEW,
                                                            Uri.parse(
                                                                    "https://mall.example/app-shop/agency?version=100000" +
                                                                            "&agencySno=AGENCY_SNO_PLACEHOLDER&platform=android" +
                                                                            "&agencyCustNo=$cust"
                                                            )
                                                    )
                                                    // Launch failures, such as no app able to handle the
                                                    // URI, are caught and printed below.
                                                    startActivity(intent)



                                                } catch (e: Exception) {
                                                    e.printStackTrace()
                                                }
                                            } else {
                                                // Non-success codes show the server's msg through
                                                // the fragment's context.
                                                ToastUtil.ToastCenter(context,
                                                        JSONObject(decode).getString("msg"))
                                            }
                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                        }
                                    }

                                    override fun onError(
                                            call: Call?,
                                            response: Response?,
                                            e: Exception?
                                    ) {
                                        super.onError(call, response, e)
                                        // Network and HTTP failures of the lookup show the generic
                                        // server-error toast.
                                        ToastUtil.ToastCenter(context, "服务器异常")
                                    }


                                })
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

            }
            //费率
            R.id.ll_fee -> {
                startActivity(Intent(context, BusinessFeeActivity::class.java))
            }
            //入网
            R.id.ll_join -> {
                startActivity(Intent(context, MerchantsJoinActivity::class.java))
            }
            //信用卡
            R.id.ll_card -> {
                startActivity(Intent(context, CardDealActivity::class.java))
            }
            //冷钱包
            R.id.ll_cold -> {
                startActivity(Intent(context, ColdActivity::class.java))
            }
            R.id.iv_web -> {
                // WebActivity receives the page title and URL as the extras named title and url.
                startActivity(Intent(context, WebActivity::class.java).apply {
                    putExtra("title", "有钱会刷")
                    putExtra("url", "http://203.0.113.1/helpDoc.html")
                })
            }
            else -> {
            }
        }


    }
}
