/*
 * Shows a searchable bottom-sheet list of banks for CreditCardFragment from a JSON reply, and
 * stores the user's choice back in the fragment. The body is parsed into CardHeadDTO, and its list
 * feeds a QMUI bottom sheet whose header holds a search field above a ListView. Picking a row
 * writes the bank name into the fragment's bank_name view and the bank id into mHeadID, then
 * dismisses the sheet. Typing filters the list by bank name and swaps in a new adapter and click
 * listener. Several fragment fields are written here, and mTipDialog must already exist because
 * both outcomes dismiss it.
 */
package com.melvino.hpay.fragment

import android.app.Activity
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.AdapterView
import android.widget.TextView
import com.melvino.hpay.Bean.CardHeadDTO
import com.melvino.hpay.R
import com.melvino.hpay.adapter.HeadAdapter
import com.melvino.hpay.utils.ToastUtil
import com.melvino.hpay.utils.ViewUtils
import com.google.gson.Gson
import com.lidroid.xutils.util.LogUtils
import com.lzy.okgo.callback.StringCallback
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet
import okhttp3.Call
import okhttp3.Response

class CardHeadCallback(private val fragment: CreditCardFragment) : StringCallback() {
    override fun onSuccess(s: String, call: Call, response: Response) {
        // The loading dialog is closed before the context check, so it closes even when the
        // fragment has already detached.
        fragment.mTipDialog.dismiss()
        // A detached fragment has no context, and the inflation and toasts below need one.
        if (fragment.context == null) return
        LogUtils.d(s)
        // On a malformed body no sheet appears and a data error is shown.
        try {
            val bean = Gson().fromJson(s, CardHeadDTO::class.java)
            val rspData = bean.getResponse().getList()
            val mBottomListSheetBuilder = QMUIBottomSheet.BottomListSheetBuilder(fragment.getContext())
            val searchLayout = View.inflate(fragment.getContext(), R.layout.search_layout, null)
            fragment.mStation_key_words = searchLayout.findViewById(R.id.station_key_words)
            // This listener is registered before mMListView is assigned further down, but it reads
            // that field only when text changes, which happens after the sheet is shown.
            fragment.mStation_key_words.addTextChangedListener(object : TextWatcher{
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int,
                                               after: Int) {
                    }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int,
                                           count: Int) {
                    }

                override fun afterTextChanged(s: Editable) {
                        //创建新数组用于存储搜索到的数据
                        val data: MutableList<CardHeadDTO.ResponseBean.ListBean> = java.util.ArrayList()
                        for (i in rspData.indices) {
                            val value = rspData[i].getBankname()
                            // The match is a case-sensitive substring test on the trimmed query.
                            // For example, " Bank " becomes "Bank", which matches "City Bank" but
                            // not "bank of x". An empty query matches every name, so clearing the
                            // field restores the full list.
                            if (value.contains(s.toString().trim())) {
                                data.add(rspData[i])
                            }
                        }
                        // When nothing matches, the list keeps its previous adapter and listener,
                        // and only a toast appears.
                        if (data.size == 0) {
                            ToastUtil.ToastCenter(fragment.getContext(), "暂无数据")
                        } else {
                            val adapter = HeadAdapter(fragment.getActivity(), data)
                            fragment.mMListView.setAdapter(adapter)
                            adapter.notifyDataSetChanged()
                            // The row count has changed, so the list height is computed again, as
                            // it is for the first adapter.
                            ViewUtils.setListViewHeightBasedOnChildren(fragment.mMListView)
                            fragment.mMListView.setFocusable(true)
                            fragment.mMListView.setClickable(true)
                            // A fresh listener is required because positions now index the
                            // filtered data. The earlier listener would map a position to the
                            // wrong entry in rspData.
                            fragment.mMListView.onItemClickListener = object : AdapterView.OnItemClickListener {
                                override fun onItemClick(parent: AdapterView<*>?, itemView: View?, position: Int, id: Long) {
                                    fragment.hideSoftKey()
                                    val tv = fragment.view!!.findViewById<TextView>(R.id.bank_name)
                                    tv.text = data[position].getBankname()
                                    fragment.mHeadID = data[position].getBankid()
                                    fragment.mBuild.dismiss()
                                }
                            }
                        }
                    }
            })

            fragment.mProvince_search = searchLayout.findViewById(R.id.tv_search)
            fragment.mMListView = searchLayout.findViewById(R.id.lv_search)
            fragment.mMListView.setFocusable(true)
            fragment.mMListView.setClickable(true)
            // The cast requires the fragment's context to be an Activity; a failed cast falls into
            // the catch below.
            fragment.mItemAdapter = HeadAdapter(fragment.getContext() as Activity, rspData)
            fragment.mMListView.setAdapter(fragment.mItemAdapter)
            ViewUtils.setListViewHeightBasedOnChildren(fragment.mMListView)

            mBottomListSheetBuilder.addHeaderView(searchLayout)
            // mBuild must be set here, because every row click dismisses it.
            fragment.mBuild = mBottomListSheetBuilder.build()
            fragment.mBuild.show()
            // This listener indexes the full rspData and stays in place until a search with
            // matches replaces it.
            fragment.mMListView.onItemClickListener = object : AdapterView.OnItemClickListener {
                override fun onItemClick(parent: AdapterView<*>?, itemView: View?, position: Int, id: Long) {
                    val tv = fragment.view!!.findViewById<TextView>(R.id.bank_name)
                    tv.text = rspData[position].getBankname()
                    fragment.mHeadID = rspData[position].getBankid()
                    fragment.mBuild.dismiss()
                }
            }
        } catch (e: Exception) {
            ToastUtil.ToastCenter(fragment.getContext(), "数据异常")
        }
    }

    override fun onError(call: Call?, response: Response?, e: Exception?) {
        super.onError(call, response, e)
        // The dialog is dismissed even for a detached fragment, and the toast is skipped.
        fragment.mTipDialog.dismiss()
        if (fragment.context == null) return
        ToastUtil.ToastCenter(fragment.getContext(), "服务器异常")
    }
}
