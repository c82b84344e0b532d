package com.norvitix.abhavpn.utils

import android.content.Context
import android.net.ConnectivityManager

object NetworkCheckUtil {
    /**
     * True when the device has a connected network.
     */
    fun isThereInternetConnection(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return cm.activeNetworkInfo?.isConnected == true
    }
}
