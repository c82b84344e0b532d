/*
 * Stand-in for the view properties that the Kotlin Android Extensions plugin generated from
 * res/layout/activity_login.xml; that plugin can't compile against the Android used here.
 */
package kotlinx.android.synthetic.main.activity_login

import android.app.Activity
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView

import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

import com.norvitix.abhavpn.R

val Activity.id_number_input_layout: TextInputLayout
    get() = findViewById(R.id.id_number_input_layout)!!
val Activity.loginPin: TextInputEditText get() = findViewById(R.id.loginPin)!!
val Activity.textView: TextView get() = findViewById(R.id.textView)!!
val Activity.loginProgress: ProgressBar get() = findViewById(R.id.loginProgress)!!
val Activity.loginButton: Button get() = findViewById(R.id.loginButton)!!
