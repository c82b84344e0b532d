/*
 * Shows a PIN login screen. A tap on the button checks that a PIN was entered and that a
 * connection exists, then posts the PIN with the device's Android ID through the Retrofit
 * endpoints. The asynchronous callback restores the button and spinner. If the server returns the
 * exact success text, it stores the login flag and PIN with SharedPrefsUtil, opens MainActivity
 * and closes this screen. Any other outcome shows its error text in textView.
 */
package com.norvitix.abhavpn

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.norvitix.abhavpn.api.ApiCallback
import com.norvitix.abhavpn.utils.InjectorUtils
import com.norvitix.abhavpn.utils.KeyboardUtil
import com.norvitix.abhavpn.utils.NetworkCheckUtil
import com.norvitix.abhavpn.utils.SharedPrefsUtil

import kotlinx.android.synthetic.main.activity_login.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LoginActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        loginButton.setOnClickListener {
            // The PIN is trimmed, so input of only spaces counts as empty and is rejected by the
            // next check.
            val loginPin = loginPin.text.toString().trim()
            if (loginPin.isEmpty()) {
                Toast.makeText(this@LoginActivity, "Please enter your pin", Toast.LENGTH_LONG)
                    .show()
            } else if (NetworkCheckUtil.isThereInternetConnection(this@LoginActivity)) {
                // This runs only for a non-empty PIN when NetworkCheckUtil reports a connection,
                // and the request can still end in onFailure.
                loginUser(loginPin)
            } else {
                Toast.makeText(
                    this@LoginActivity,
                    "Please connect to internet to continue",
                    Toast.LENGTH_LONG
                )
                    .show()
            }
        }
    }


    private fun loginUser(loginPin: String) {
        showLoginProgress()
        // The value of Settings.Secure.ANDROID_ID for this device is sent as the unique_key form
        // field next to the PIN.
        val unique_key: String = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
        // enqueue runs the call off the main thread, and Retrofit on Android delivers onResponse
        // and onFailure on the main thread, so the callbacks can change views directly.
        InjectorUtils.provideRetrofitAdapter().loginUser(loginPin, unique_key)
            .enqueue(object : Callback<ApiCallback?> {
                override fun onResponse(
                    call: Call<ApiCallback?>,
                    response: Response<ApiCallback?>
                ) {
                    // The progress state is cleared before the branch below, so every HTTP
                    // response, successful or not, resets the button first.
                    hideLoginProgress()
                    if (response.isSuccessful) {
                        // Success is decided by an exact match on the data text, not by HTTP
                        // status or message; any other data text is shown as the error.
                        if (response.body()!!.data == "Logged in successfully") {
                            Toast.makeText(
                                this@LoginActivity,
                                "Logged in successfully",
                                Toast.LENGTH_LONG
                            ).show()

                            // apply() persists in the background, but the in-memory preferences
                            // already hold the flag and PIN when MainActivity starts.
                            SharedPrefsUtil.saveUserLogin(this@LoginActivity, true)
                            SharedPrefsUtil.saveUserLoginPIN(
                                this@LoginActivity,
                                loginPin
                            )
                            val intent = Intent(this@LoginActivity, MainActivity::class.java)
                            startActivity(intent)
                            // finish() removes the login screen from the back stack, so Back from
                            // MainActivity does not return here.
                            finish()

                        } else {
                            showLoginError(response.body()!!.data)
                        }
                    } else {
                        showLoginError("Error while logging in, try again")
                    }
                }

                override fun onFailure(call: Call<ApiCallback?>, t: Throwable) {
                    // hideLoginProgress is not called here; showLoginError hides the spinner and
                    // resets the button itself.
                    showLoginError("Error while logging in, try again")
                }
            })

    }

    private fun showLoginProgress() {
        // The field error and message are cleared before each new attempt.
        id_number_input_layout.error = ""
        textView.text = " "
        loginProgress.visibility = View.VISIBLE
        loginButton.text = "Logging you in..."
        KeyboardUtil.hideKeyboard(this)
    }

    private fun hideLoginProgress() {
        loginButton.text = "Login"
        loginProgress.visibility = View.GONE
        // The message is hidden here, and showLoginError makes it visible again if an error
        // follows.
        textView.visibility = View.GONE
        textView.text = " "
    }


    private fun showLoginError(error: String) {
        textView.visibility = View.VISIBLE
        textView.text = error
        loginProgress.visibility = View.GONE
        loginButton.text = "Login"
    }
}
