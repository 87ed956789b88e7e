/*
 * Binds a list of optimization fee options to RecyclerView rows and lets the user pick one. For
 * each row, onBindViewHolder shows the title and debit and credit card rates, and toggles a cover
 * overlay and an info icon. It fills a progress bar from the day's quota and usage figures and
 * wires a select button that posts the choice to the server. The server reply is decrypted, shown
 * as a toast, and, on success, reported through OnUpdateListener. The shared loading dialog is
 * built in onCreateViewHolder, so it exists before any select button can be bound or clicked.
 */
package com.melvino.hpay.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.melvino.hpay.BaseApplication
import com.melvino.hpay.Bean.BusinessFeeBean
import com.melvino.hpay.R
import com.melvino.hpay.utils.Des3Util
import com.melvino.hpay.utils.ToastUtil
import com.google.gson.Gson
import com.lidroid.xutils.util.LogUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog

import es.dmoral.toasty.Toasty

import java.math.RoundingMode
import java.text.DecimalFormat

import okhttp3.Call
import okhttp3.Response

import org.json.JSONObject

class FeeAdapter : RecyclerView.Adapter<FeeAdapter.Holder> {
    /**
     * Reassigned by every onCreateViewHolder call, so all rows show and dismiss whichever dialog
     * was built last.
     */
    lateinit var mTipDialog: QMUITipDialog
    /**
     * Must be set through setOnUpdateListener before a select request succeeds; reading it unset
     * throws inside the success handler's try, which then shows the generic data-error toast
     * instead of refreshing.
     */
    lateinit var updateListener: OnUpdateListener
    var context: Context
    /**
     * Read by position on every bind and click; the adapter keeps this reference and never copies
     * or changes it.
     */
    var list: List<BusinessFeeBean.ResponseBean.OptimizationFeeListBean>

    constructor(context: Context, list: List<BusinessFeeBean.ResponseBean.OptimizationFeeListBean>) : super() {
        this.context = context
        this.list = list
    }

    /**
     * Fills one row; every listener set here captures this bind's position and selectName.
     */
    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: Holder, position: Int) {
        // Measures the row with no size limit so the cover overlay below can take the row's
        // natural content height.
        val width: Int = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        val height: Int = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        holder.rl_root.measure(width, height)
        val params = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.height = holder.rl_root.measuredHeight
        // Gives the cover full width and exactly the measured root height, so it spans the whole
        // row.
        holder.rl_cover.layoutParams = params
        try {
            // Only the value "1" shows the cover; an empty value, any other value or an exception
            // while reading hides both the cover view and its image.
            val imageFlage = list[position].imageFlage
            if (TextUtils.isEmpty(imageFlage)) {
                holder.iv_cover.visibility = View.GONE
                holder.rl_cover.visibility = View.GONE
            } else {
                if (imageFlage == "1") {
                    holder.rl_cover.visibility = View.VISIBLE
                    holder.iv_cover.visibility = View.VISIBLE
                } else {
                    holder.iv_cover.visibility = View.GONE
                    holder.rl_cover.visibility = View.GONE
                }
            }
        } catch (e: Exception) {
            holder.iv_cover.visibility = View.GONE
            holder.rl_cover.visibility = View.GONE
        }


        // The info icon appears only for the two named price types; any other title hides it.
        val selectName = list[position].selectName
        if (selectName == "劲爆价" || selectName == "秒杀价") {
            holder.iv_info.visibility = View.VISIBLE
        } else {
            holder.iv_info.visibility = View.GONE
        }
        //问号点击事件
        holder.iv_info.setOnClickListener {

            val bottomListSheetBuilder = QMUIBottomSheet.BottomListSheetBuilder(context)
            // Falls back to an empty View when selectName matches neither type; the icon is hidden
            // in that case anyway.
            var inflate = View(context)
            if (selectName == "劲爆价") {
                inflate = LayoutInflater.from(context).inflate(R.layout.fee_question, null, false)
            } else if (selectName == "秒杀价") {
                inflate = LayoutInflater.from(context).inflate(R.layout.ms_question, null, false)
            }
            // The inflated layout is the sheet's only content, and tapping a list item just
            // dismisses the sheet.
            bottomListSheetBuilder
                    .addHeaderView(inflate)
                    .setOnSheetItemClickListener(QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener { dialog, itemView, position, tag ->
                        dialog.dismiss()
                    }
                    )
                    .build()
                    .show()
        }
        //标题
        holder.fee_title.text = selectName
        //刷卡费率
        holder.t0DebitCardFee.text = Html.fromHtml(
                "<font color=\"#363636\">T0 借记卡费率 </font>" +
                        "<font color=\"#6f7cff\">${list[position].t0DebitCardFee}%</font>")
        //刷卡费率
        holder.t0CreditCardFee.text = Html.fromHtml(
                "<font color=\"#363636\">T0 贷记卡费率 </font>" +
                        "<font color=\"#6f7cff\">${list[position].t0CreditCardFee}%</font>")
        //灌输图标url
        Glide.with(context).load(list[position].logoUrl)
                .placeholder(R.drawable.ic_launcher)
                .into(holder.iv_icon)
        //进度条
        try {
            // Each amount string keeps only the text before the first dot, so "1000.50" becomes
            // 1000; a non-numeric or null value jumps to the catch below.
            val sysDaySum = list[position].sysDaySum.split(".")[0].toInt()
            val sysDayFinishSum = list[position].sysDayFinishSum.split(".")[0].toInt()
            val realityDayFinishSum = list[position].realityDayFinishSum.split(".")[0].toInt()
            val total: Int
            val value: Int
            // The over-quota check comes first, so a zero quota with any positive usage still
            // lands here and shows a full bar. The sum shown is the exact decimal total, floored
            // to two places.
            if (sysDayFinishSum + realityDayFinishSum > sysDaySum) {
                val df = DecimalFormat("0.00")
                df.maximumFractionDigits = 2
                df.groupingSize = 0
                // FLOOR keeps the shown amount from rounding up, so 0.999 displays as 0.99.
                df.roundingMode = RoundingMode.FLOOR //取小得结果
                holder.tv_rest.text = "${df.format(list[position].sysDayFinishSum.toDouble() + list[position].realityDayFinishSum.toDouble())}元 100.00%"
                total = sysDaySum
                value = sysDaySum
                holder.tv_select.setBackgroundResource(R.drawable.fee_bg_false)
                holder.tv_select.setTextColor(ContextCompat.getColor(context, R.color.grey))
            } else if (sysDaySum == 0) {
                holder.tv_select.setBackgroundResource(R.drawable.fee_bg_false)
                holder.tv_select.setTextColor(ContextCompat.getColor(context, R.color.grey))
                total = 100
                value = 100
                holder.tv_rest.text = "0.00元 100.00%"
            } else if (sysDayFinishSum + realityDayFinishSum == sysDaySum) {
                val df = DecimalFormat("0.00")
                df.maximumFractionDigits = 2
                df.groupingSize = 0
                df.roundingMode = RoundingMode.FLOOR //取小得结果
                holder.tv_rest.text = "${df.format(list[position].sysDayFinishSum.toDouble() + list[position].realityDayFinishSum.toDouble())}元 100.00%"
                total = sysDaySum
                value = sysDaySum
                holder.tv_select.setBackgroundResource(R.drawable.fee_bg_false)
                holder.tv_select.setTextColor(ContextCompat.getColor(context, R.color.grey))
            } else {
                holder.tv_select.setBackgroundResource(R.drawable.fee_bg)
                holder.tv_select.setTextColor(ContextCompat.getColor(context, R.color.title))

                val df = DecimalFormat("0.00")
                df.maximumFractionDigits = 2
                df.groupingSize = 0
                df.roundingMode = RoundingMode.FLOOR //取小得结果
                // Example: sysDaySum "1000", sysDayFinishSum "250", realityDayFinishSum "100.75"
                // gives "350.75元 35.07%", and the bar gets max 1000 with progress 350 from the
                // truncated integers.
                holder.tv_rest.text = "${df.format(list[position].sysDayFinishSum.toDouble() + list[position].realityDayFinishSum.toDouble())}元 " +
                        "${df.format((list[position].sysDayFinishSum.toDouble() + list[position].realityDayFinishSum.toDouble()) / list[position].sysDaySum.toDouble() * 100)}%"

                total = sysDaySum
                value = sysDayFinishSum + realityDayFinishSum
            }

            holder.fee_progress.max = total
            holder.fee_progress.progress = value
        } catch (e: Exception) {
            // When parsing fails, tv_rest and the bar are not updated here, so a recycled row
            // keeps the values from its previous binding.
            e.printStackTrace()
        }

        // Blocks input with the non-cancelable loading dialog until the request finishes either
        // way.
        holder.tv_select.setOnClickListener {
            mTipDialog.show()
            // The body is the option's selectNum plus the agent and merchant numbers stored in
            // BaseApplication, each defaulting to empty. It is serialized to JSON and sent
            // encrypted as the single requestData field.
            var params = HashMap<String, String>()
            params.put("selectNum", list[position].selectNum)
            params.put("agentNum", BaseApplication.getInstance().get("agentNum", ""))
            params.put("mercNum", BaseApplication.getInstance().get("business_number", ""))
            val json = Gson().toJson(params)
            LogUtils.d(json)
            OkGo.post("http://203.0.113.10/pmsOptimizationFee/chooseFee.action")
                    .params("requestData", Des3Util.encode(json))
                    .execute(object : StringCallback() {
                        override fun onSuccess(s: String?, call: Call?, response: Response?) {

                            // Dismissed before parsing, so the dialog closes even when the reply
                            // cannot be read.
                            mTipDialog.dismiss()
                            try {
                                //1,进行状态吗判断 2，解密
                                val answer = JSONObject(s)
                                // The reply carries an encrypted responseData string whose
                                // decrypted JSON holds code and msg.
                                val responseData = answer.getString("responseData")
                                val decode = Des3Util.decode(responseData)
                                LogUtils.d(decode)
                                val result = JSONObject(decode)
                                // Only code "0000" counts as success; both outcomes show the
                                // server's msg, but only success notifies the listener so the host
                                // can reload.
                                if (result.getString("code") == "0000") {
                                    ToastUtil.ToastCenter(context, result.getString("msg"))
                                    updateListener.onClick()
                                } else {
                                    ToastUtil.ToastCenter(context, result.getString("msg"))
                                }
                            } catch (e: Exception) {
                                // Any parse or decryption failure, or an unset listener, ends here
                                // with a generic toast.
                                e.printStackTrace()
                                ToastUtil.ToastCenter(context, "数据异常")
                            }
                        }

                        override fun onError(call: Call?, response: Response?, e: java.lang.Exception?) {
                            // Transport or server failures also close the dialog, then show an
                            // error toast.
                            super.onError(call, response, e)
                            mTipDialog.dismiss()
                            Toasty.error(context, "服务器异常").show()
                        }
                    })

        }
    }

    /**
     * Also rebuilds the loading dialog, replacing the one held by mTipDialog.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        //实例化dialog
        initDialog()

        // Inflated with no parent, so root layout params from the XML are not applied.
        val itemLayout = LayoutInflater.from(context).inflate(R.layout.fee_item, null, false)
        return Holder(itemLayout)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * Returns the same dialog it stores in mTipDialog.
     */
    private fun initDialog(): QMUITipDialog {
        //实例化dialog
        mTipDialog = QMUITipDialog.Builder(context)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord("请稍等...")
                .create()
        // The dialog cannot be dismissed by back or outside touch; only the request callbacks
        // close it.
        mTipDialog.setCancelable(false)
        mTipDialog.setCanceledOnTouchOutside(false)
        return mTipDialog
    }

    /**
     * Holds each row's views, looked up once when the row view is created.
     */
    class Holder : RecyclerView.ViewHolder {
        var fee_title: TextView
        var t0DebitCardFee: TextView
        var t0CreditCardFee: TextView
        var fee_progress: ProgressBar
        var tv_rest: TextView
        var tv_select: TextView
        var iv_icon: ImageView
        var iv_info: ImageView
        var iv_cover: ImageView
        var rl_root: RelativeLayout
        var rl_cover: RelativeLayout

        constructor(itemView: View) : super(itemView) {
            fee_title = itemView.findViewById(R.id.fee_title)
            t0DebitCardFee = itemView.findViewById(R.id.t0DebitCardFee)
            t0CreditCardFee = itemView.findViewById(R.id.t0CreditCardFee)
            fee_progress = itemView.findViewById(R.id.fee_progress)
            tv_rest = itemView.findViewById(R.id.tv_rest)
            tv_select = itemView.findViewById(R.id.tv_select)
            iv_icon = itemView.findViewById(R.id.iv_icon)
            iv_info = itemView.findViewById(R.id.iv_info)
            iv_cover = itemView.findViewById(R.id.iv_cover)
            rl_root = itemView.findViewById(R.id.rl_root)
            rl_cover = itemView.findViewById(R.id.rl_cover)
        }
    }

    /**
     * Registers the callback run after a successful fee selection; call it before the user can
     * press a select button.
     */
    fun setOnUpdateListener(updateListener: OnUpdateListener) {
        this.updateListener = updateListener
    }

    /**
     * Notified only after the server accepts a selection with code "0000".
     */
    interface OnUpdateListener {
        fun onClick()
    }
}
