/*
 * Keeps the login state in the private preferences file named user. It holds a boolean logged-in
 * flag and the PIN string, both written with apply() and read back with defaults when absent.
 */
package com.norvitix.abhavpn.utils

import android.content.Context
import android.content.SharedPreferences

object SharedPrefsUtil {
    private const val userLoggedIn = "isUserLoggedIn"
    private const val loginPin = "pin_number"
    private const val userPrefName = "user"
    private const val defaultBooleanValue = false
    private fun userPrefs(c: Context): SharedPreferences {
        return c.getSharedPreferences(userPrefName, Context.MODE_PRIVATE)
    }

    /**
     * clear() removes both keys, so afterwards isUserLoggedIn returns false and getUserLoginPIN
     * returns its default.
     */
    fun deleteAllUserPrefs(c: Context) {
        c.getSharedPreferences(userPrefName, Context.MODE_PRIVATE).edit().clear().apply()
    }

    fun getUserLoginPIN(c: Context): String? {
        // A PIN that was never saved comes back as the given default rather than as null.
        return userPrefs(c).getString(loginPin, "")
    }

    fun saveUserLoginPIN(c: Context, user_pin: String) {
        userPrefs(c).edit().putString(loginPin, user_pin).apply()
    }


    fun isUserLoggedIn(context: Context): Boolean {
        return userPrefs(context).getBoolean(userLoggedIn, defaultBooleanValue)
    }

    fun saveUserLogin(c: Context, login: Boolean) {
        userPrefs(c).edit().putBoolean(userLoggedIn, login).apply()
    }


}
