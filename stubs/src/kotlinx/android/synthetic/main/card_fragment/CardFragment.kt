// Stands in for the kotlin-android-extensions views of layout/card_fragment.xml (the plugin does not load under Maven).
package kotlinx.android.synthetic.main.card_fragment

import android.support.v4.app.Fragment
import android.widget.*
import com.melvino.hpay.R

/**
 * Each property throws when the fragment has no view, where the plugin's properties give null, and
 * nothing is cached.
 */
val Fragment.img_frount: ImageView get() = view!!.findViewById(R.id.img_frount)
val Fragment.rl_frount: LinearLayout get() = view!!.findViewById(R.id.rl_frount)
val Fragment.rl_back: LinearLayout get() = view!!.findViewById(R.id.rl_back)
val Fragment.credit_card: EditText get() = view!!.findViewById(R.id.credit_card)
val Fragment.credit_name: EditText get() = view!!.findViewById(R.id.credit_name)
val Fragment.credit_phone: EditText get() = view!!.findViewById(R.id.credit_phone)
val Fragment.bank_name: TextView get() = view!!.findViewById(R.id.bank_name)
val Fragment.tv_code: TextView get() = view!!.findViewById(R.id.tv_code)
val Fragment.bt_submit: Button get() = view!!.findViewById(R.id.bt_submit)
