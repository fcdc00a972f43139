/*
 * It starts MainActivity with an explicit intent and then finishes, so Back from MainActivity does
 * not return here.
 */
package com.dorredor.ptable.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle

/**
 * The launcher activity: opens MainActivity and finishes.
 */
class SplashActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }
}
