/*
 * Lists the merchant's saved credit cards, lets the user filter them, and opens a detail dialog
 * for each card. init wires the buttons and the RecyclerView layout, then calls getList. getList
 * posts the merchant number and the three encrypted search fields; on a "0000" reply it stores the
 * cards in list and binds a WalletAdapter whose clicks come back to onItemClick. onItemClick reads
 * list by position, so it relies on getList having filled it first. The search button rewrites the
 * search fields and reloads, while onRestart reloads only when the shared LIST flag is set.
 */
package com.melvino.hpay.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.OrientationHelper
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import com.melvino.hpay.BaseApplication
import com.melvino.hpay.Bean.CreditCardBean
import com.melvino.hpay.R
import com.melvino.hpay.adapter.WalletAdapter
import com.melvino.hpay.app.BaseActivity
import com.melvino.hpay.utils.AlertItemDialog
import com.melvino.hpay.utils.Des3Util
import com.melvino.hpay.utils.ToastUtil
import com.google.gson.Gson
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback

import kotlinx.android.synthetic.main.activity_wallet.*

import okhttp3.Call
import okhttp3.Response

class WalletActivity : BaseActivity(), View.OnClickListener, WalletAdapter.ItemClickListener {


    /**
     * Cards from the last successful reply, assigned only in getList; because it is lateinit,
     * reading it before the first successful reply throws.
     */
    lateinit var list: List<CreditCardBean.DataBean>

    /**
     * Banks whose cards are tinted blue.
     */
    private val blueColor = arrayOf("中国建设银行", "交通银行", "兴业银行", "中国民生银行", "浦发银行", "天津银行", "广东发展银行", "齐鲁银行", "威海市商业银行", "上海银行")

    /**
     * Banks whose cards are tinted red.
     */
    private val redColor = arrayOf("中国银行", "华夏银行", "中国人民银行", "招商银行", "广发银行", "大连银行", "青岛银行", "中信银行"
            , "北京银行", "中国工商银行", "南京银行")

    /**
     * Banks whose cards are tinted green.
     */
    private val greenColor = arrayOf("中国农业发展银行",
            "中国农业银行", "中国信合", "中国邮政储蓄银行", "烟台银行", "日照银行")

    /**
     * Banks whose cards are tinted yellow.
     */
    private val yellowColor = arrayOf("宁波银行", "浙商银行", "平安银行", "恒丰银行")

    /**
     * Banks whose cards are tinted violet.
     */
    private val violetColor = arrayOf("中国光大银行")

    /**
     * 名字  加密
     */
    private var mName = ""

    /**
     * 卡号  加密
     */
    private var mCardNo = ""

    /**
     * 还款日  加密
     */
    private var mRepaymentDay = ""

    /**
     * Builds an AlertItemDialog for the card at position, stretched to full width with 25px side
     * padding. If sizing the window fails, the error is printed and the dialog still shows at its
     * default size.
     */
    override fun onItemClick(position: Int) {

        val mAlert = AlertItemDialog(context)
        val window = mAlert.window
        try {
            window!!.setGravity(Gravity.CENTER)//显示的位置

            //必须的，否则Dialog内容不能全屏
            val decorView = window.decorView
            decorView.setPadding(25, 0, 25, 0)
            //这里就是宽和高的赋值，和其他的属性
            mLp = window.attributes
            mLp.width = ViewGroup.LayoutParams.MATCH_PARENT
            mLp.height = ViewGroup.LayoutParams.WRAP_CONTENT

            window.attributes = mLp
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // position comes from the adapter built from this same list, so it indexes the cards that
        // were bound.
        val dataBean = list[position]
        val bankName = dataBean.bankName

        mAlert.setBg(getBgColor(bankName))
        mAlert.setCardName(dataBean.bankName)

        // The stored card number goes through Des3Util.decode; if decoding throws, the raw value
        // is shown as it is.
        try {
            mAlert.setCard(Des3Util.decode("" + dataBean.cardNo))
        } catch (e: Exception) {
            mAlert.setCard("" + dataBean.cardNo)
        }

        mAlert.setName(dataBean.username)
        mAlert.setBellDay(dataBean.billDay)
        mAlert.setPayDay(dataBean.repaymentDay)
        mAlert.setTake("" + dataBean.monetary)
        mAlert.setLimit(dataBean.limit.toString())
        mAlert.setIv_bank(dataBean.bankIcon)
        // Confirming opens CardDetailActivity with the decoded card number (raw on decode
        // failure), holder name, phone and bank name, then closes the dialog.
        mAlert.setYesListener(object : AlertItemDialog.YesListener {

            override fun click() {

                val intent = Intent(context, CardDetailActivity::class.java)
                try {
                    intent.putExtra("cardnum", Des3Util.decode(dataBean.cardNo))
                } catch (e: Exception) {
                    intent.putExtra("cardnum", dataBean.cardNo)
                }

                intent.putExtra("name", dataBean.username)
                intent.putExtra("phone", "" + dataBean.mobile)
                intent.putExtra("bank_name", "" + dataBean.bankName)
                startActivity(intent)
                mAlert.dismiss()
                mAlert.callDismiss()
            }
        })
        mAlert.show()
    }

    /**
     * Window attributes of the most recently opened dialog; onItemClick assigns them before
     * reading them.
     */
    private lateinit var mLp: WindowManager.LayoutParams

    /**
     * Picks a card tint by checking, in the order blue, red, green, yellow, violet, whether a
     * listed bank name contains name. The first hit wins, and an unmatched name falls back to
     * green. Because the test is containment, a partial name matches too: "银行" is contained in the
     * first blue entry and so yields card_blue, while "交通银行" matches its own blue entry.
     */
    private fun getBgColor(name: String): Int {
        for (s in blueColor) {
            if (s.contains(name)) {
                return R.color.card_blue
            }
        }
        for (s in redColor) {
            if (s.contains(name)) {
                return R.color.card_red
            }
        }
        for (s in greenColor) {
            if (s.contains(name)) {
                return R.color.card_green
            }
        }
        for (s in yellowColor) {
            if (s.contains(name)) {
                return R.color.card_yellow
            }
        }
        for (s in violetColor) {
            if (s.contains(name)) {
                return R.color.card_violet
            }
        }
        return R.color.card_green
    }

    override fun initLayout(): Int = R.layout.activity_wallet

    @SuppressLint("SetTextI18n")
    override fun init() {

        // Registers this activity as the click handler for back, add and search, then loads the
        // list with whatever filter values the fields hold before any search.
        top_back.setOnClickListener(this)
        wallet_add.setOnClickListener(this)
        tv_search.setOnClickListener(this)

        top_left.text = resource.getString(R.string.main)
        top_title.text = resource.getString(R.string.wallet)

        card_list.layoutManager = LinearLayoutManager(context, OrientationHelper.VERTICAL, false)


        getList()
    }

    /**
     * Reloads only when LIST.isRefresh is set, then clears the flag so a later restart doesn't
     * fetch again.
     */
    override fun onRestart() {
        super.onRestart()

        if (LIST.isRefresh) {
            getList()
            LIST.isRefresh = false
        }
    }

    override fun onClick(v: View) {
        when (v.id) {

            // Encodes the trimmed query once and sends the same value as name, card number and
            // repayment day, so one term goes into all three filters. If encoding throws, the
            // previous filter values stay and the list is reloaded with them.
            R.id.tv_search -> {  //  搜索

                try {
                    val text = et_search.text.toString()
                    mName = Des3Util.encode(text.trim { it <= ' ' })
                    mCardNo = mName
                    mRepaymentDay = mName

                } catch (e: Exception) {
                }

                getList()
            }

            R.id.top_back -> {
                this.finish()

            }
            // The add screen is started without a result; coming back here goes through onRestart,
            // which reloads only if the flag is set.
            R.id.wallet_add -> {

                startActivity(Intent(context, WalletAddActivity::class.java))
            }

            else -> {
            }
        }
    }

    /**
     * Posts the merchant number, read from BaseApplication under "business_number", together with
     * the current filters. The tip dialog shown here is dismissed in onSuccess before parsing, or
     * in onError through showErrorInfo.
     */
    private fun getList() {

        mTipDialog.show()

        OkGo.post("http://203.0.113.10/pmsmerchantcreditcard/select.action")
                .params("mercNum", BaseApplication.getInstance().get("business_number", ""))
                .params("username", mName)
                .params("cardNo", mCardNo)
                .params("repaymentDay", mRepaymentDay)
                .params("telephone", "android")
                .execute(object : StringCallback() {
                    override fun onSuccess(s: String, call: Call, response: Response) {
                        println(s)

                        mTipDialog.dismiss()
                        val fromJson = Gson().fromJson(s, CreditCardBean::class.java)
                        // Only code "0000" counts as success; any other code shows the server
                        // message and leaves the previous list and adapter in place.
                        if (fromJson.code == "0000") {
                            list = fromJson.data
                            // An empty result hides the RecyclerView but keeps its old adapter; a
                            // non-empty one builds a new adapter each time.
                            if (!list.isEmpty()) {

                                findViewById<RecyclerView>(R.id.card_list).visibility = View.VISIBLE
                                val walletAdapter = WalletAdapter(context, list)
                                walletAdapter.mItemClickListener = this@WalletActivity
                                findViewById<RecyclerView>(R.id.card_list).adapter = walletAdapter
                            } else {
                                findViewById<RecyclerView>(R.id.card_list).visibility = View.GONE

                            }
                        } else {
                            ToastUtil.ToastShort(context, fromJson.msg)
                        }

                    }

                    override fun onError(call: Call?, response: Response?, e: Exception?) {
                        super.onError(call, response, e)
                        // The dialog shown by getList is handed to showErrorInfo together with the
                        // error.
                        showErrorInfo(e!!, mTipDialog)
                    }
                })
    }

    /**
     * Process-wide flag held in a singleton object, so it outlives this activity instance;
     * onRestart reads it and resets it.
     */
    object LIST {
        var isRefresh = false
    }
}
