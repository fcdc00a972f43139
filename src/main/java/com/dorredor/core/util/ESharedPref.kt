/*
 * Every call looks up the private e_shared_pref file again, and each put is applied
 * asynchronously, so a read right after a put sees the new value before the disk write finishes.
 */
package com.dorredor.core.util

import android.content.Context
import android.content.SharedPreferences
import com.dorredor.ptable.PApplication

/**
 * Reads and writes the app's SharedPreferences through PApplication.context.
 */
object ESharedPref {

    /**
     * This is evaluated on every access, so PApplication.context must be set before any call, or
     * the !! throws.
     */
    private val prefs: SharedPreferences
        get() = PApplication.context!!.getSharedPreferences("e_shared_pref", Context.MODE_PRIVATE)

    fun getBoolean(key: String, defValue: Boolean): Boolean = prefs.getBoolean(key, defValue)

    fun putBoolean(key: String, value: Boolean) {
        prefs.edit().putBoolean(key, value).apply()
    }

    fun putString(key: String, value: String) {
        prefs.edit().putString(key, value).apply()
    }
}
