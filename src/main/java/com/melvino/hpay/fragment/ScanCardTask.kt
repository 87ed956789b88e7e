package com.melvino.hpay.fragment

import android.widget.EditText
import com.melvino.hpay.R
import com.melvino.hpay.utils.ToastUtil

/**
 * Runs card recognition off the UI thread and posts the result back to it.
 */
internal class ScanCardTask(private val fragment: CreditCardFragment, private val imagePath: String) : Thread() {
    override fun run() {
        super.run()
        val start = System.currentTimeMillis()
        println(imagePath)
        val recognResult = fragment.ocrManager!!.recognBC(imagePath, "/sdcard/abc_img.jpg")
        val elapsed = System.currentTimeMillis() - start
        val s = elapsed.toString()
        // Formats the elapsed milliseconds as seconds, e.g. 1234 becomes "1.2" and 456 becomes
        // "0.45"; under 100 ms it is "0.0x".
        fragment.time = if (s.length < 4) {
            "0." + s.padStart(3, '0').substring(0, 2)
        } else {
            s.substring(0, s.length - 3) + "." + s.substring(s.length - 3, s.length - 2)
        }
        // Views may only be touched on the UI thread; a screen already left gets nothing.
        fragment.activity?.runOnUiThread {
            try {
                if (recognResult.recStatus == 1) {
                    println(recognResult.num)
                    val etText = fragment.view!!.findViewById<EditText>(R.id.credit_card)
                    etText.setText(recognResult.num)
                } else {
                    ToastUtil.ToastCenter(fragment.getContext(), "识别失败")
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Runs whether recognition succeeded, failed or threw.
            fragment.dismissDialog()
        }
    }
}
