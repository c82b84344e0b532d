/*
 * Drives the app's launcher activity under Robolectric against a local VpnAdminServer that accepts
 * only PIN "1234". It checks toasts, the status text, the stored preferences and the activity
 * started next. Each test starts the server, points the api.url system property at it and launches
 * the activity, and the server stops after each test. The login helper treats the button reading
 * "Login" again as the end of a request.
 */
package com.norvitix.abhavpn

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup

import com.norvitix.abhavpn.utils.InjectorUtils
import com.norvitix.abhavpn.utils.SharedPrefsUtil

import java.net.ServerSocket

import kotlinx.android.synthetic.main.activity_login.*

import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast.getTextOfLatestToast

import vpnadmin.VpnAdminServer

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {
    /**
     * Port 0 lets the system choose a free port, which is read back through server.port. Any PIN
     * other than "1234" gets the refusal text "Invalid PIN".
     */
    private val server = VpnAdminServer(0, setOf("1234"))
    private lateinit var activity: Activity

    @Before
    fun launch() {
        server.start()
        // The path matches the contexts the server registers under /vpn_admin/api/.
        System.setProperty("api.url", "http://127.0.0.1:${server.port}/vpn_admin/api/")
        val app = RuntimeEnvironment.getApplication()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val launcher = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        activity = Robolectric.buildActivity(launcher, intent).setup().get()
        // The acceptance test expects the server to record this ANDROID_ID as the session's
        // unique_key.
        Settings.Secure.putString(activity.contentResolver, Settings.Secure.ANDROID_ID, "device-1")
    }

    @After
    fun stop() = server.stop()

    /** Types the PIN, clicks Login and waits until the button reads "Login" again. */
    private fun login(pin: String) {
        activity.loginPin.setText(pin)
        activity.loginButton.performClick()
        // Waits up to 15 seconds. If the button never reads "Login", the loop simply ends and the
        // caller's assertions decide.
        val end = System.currentTimeMillis() + 15_000
        while (activity.loginButton.text != "Login" && System.currentTimeMillis() < end) {
            // idle runs work posted to the main thread, and the sleep gives background threads
            // time to answer.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun blankPinOrNoNetworkSendsNothing() {
        login("   ")
        assertEquals("Please enter your pin", getTextOfLatestToast())
        val connectivity = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network, NetworkCheckUtil reports no connection, so the second login must
        // stop before sending. The empty sessions map shows that neither attempt reached the
        // server.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        login("1234")
        assertEquals("Please connect to internet to continue", getTextOfLatestToast())
        assertTrue(server.sessions.isEmpty())
    }

    @Test
    fun acceptedPinIsStoredAndOpensMainActivity() {
        // The session keyed "1234" shows that the padded PIN is trimmed before it is sent.
        login(" 1234 ")
        assertEquals("device-1", server.sessions["1234"])
        assertEquals("Logged in successfully", getTextOfLatestToast())
        assertTrue(SharedPrefsUtil.isUserLoggedIn(activity))
        assertEquals("1234", SharedPrefsUtil.getUserLoginPIN(activity))
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertTrue(activity.isFinishing)
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        assertEquals(1, main.findViewById<ViewGroup>(android.R.id.content)!!.childCount)

        SharedPrefsUtil.deleteAllUserPrefs(activity)
        assertFalse(SharedPrefsUtil.isUserLoggedIn(activity))
        assertEquals("", SharedPrefsUtil.getUserLoginPIN(activity))
    }

    @Test
    fun refusedPinShowsTheServersText() {
        login("9999")
        assertEquals("Invalid PIN", activity.textView.text.toString())
        assertEquals("Login", activity.loginButton.text.toString())
        assertEquals(View.GONE, activity.loginProgress.visibility)
        assertFalse(SharedPrefsUtil.isUserLoggedIn(activity))
    }

    @Test
    fun httpErrorAndFailedConnectionShowTheErrorText() {
        // The first URL hits the server root, which has no handler and so returns an HTTP error.
        // The closed port makes the connection itself fail.
        val closedPort = ServerSocket(0).use { it.localPort }
        for (url in listOf("http://127.0.0.1:${server.port}/", "http://127.0.0.1:$closedPort/")) {
            System.setProperty("api.url", url)
            login("1234")
            assertEquals("Error while logging in, try again", activity.textView.text.toString())
        }
    }

    @Test
    fun pinCheckAndLogoutReturnTheServersAnswers() {
        val api = InjectorUtils.provideRetrofitAdapter()
        // check/pin always refuses, so even the accepted PIN gets the refusal text as data.
        assertEquals("Your PIN has expired", api.checkPinExpiry("1234").execute().body()!!.data)
        assertEquals("Logged out successfully", api.logoutUser("1234").execute().body()!!.data)
    }
}
