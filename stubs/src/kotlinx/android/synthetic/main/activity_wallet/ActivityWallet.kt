// Stands in for the kotlin-android-extensions views of layout/activity_wallet.xml (the plugin does not load under Maven).
package kotlinx.android.synthetic.main.activity_wallet

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.widget.*
import com.melvino.hpay.R

val Activity.top_back: LinearLayout get() = findViewById(R.id.top_back)
val Activity.top_left: TextView get() = findViewById(R.id.top_left)
val Activity.top_title: TextView get() = findViewById(R.id.top_title)
val Activity.et_search: EditText get() = findViewById(R.id.et_search)
val Activity.tv_search: TextView get() = findViewById(R.id.tv_search)
val Activity.card_list: RecyclerView get() = findViewById(R.id.card_list)
val Activity.wallet_add: TextView get() = findViewById(R.id.wallet_add)
