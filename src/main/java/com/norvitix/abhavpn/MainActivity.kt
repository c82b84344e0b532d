package com.norvitix.abhavpn

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

/**
 * The screen LoginActivity opens after a login.
 */
class MainActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
    }
}
