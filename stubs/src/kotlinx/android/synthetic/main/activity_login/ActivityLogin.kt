// Stands in for the kotlin-android-extensions views of layout/activity_login.xml (the plugin does not load under Maven).
package kotlinx.android.synthetic.main.activity_login

import android.app.Activity
import android.widget.*
import com.melvino.hpay.R

/**
 * Each access calls findViewById anew, unlike the plugin's synthetic properties, which cache the
 * views.
 */
val Activity.login_phone: EditText get() = findViewById(R.id.login_phone)
val Activity.login_business: TextView get() = findViewById(R.id.login_business)
val Activity.login_password: EditText get() = findViewById(R.id.login_password)
val Activity.iv_eye: ImageView get() = findViewById(R.id.iv_eye)
val Activity.iv_delete: ImageView get() = findViewById(R.id.iv_delete)
val Activity.iv_login: Button get() = findViewById(R.id.iv_login)
val Activity.tv_forget: TextView get() = findViewById(R.id.tv_forget)
val Activity.tv_mercjoin: TextView get() = findViewById(R.id.tv_mercjoin)
val Activity.cb_service: CheckBox get() = findViewById(R.id.cb_service)
val Activity.tv_user: TextView get() = findViewById(R.id.tv_user)
val Activity.tv_service: TextView get() = findViewById(R.id.tv_service)
