/*
 * Keeps the running Application in a static field so the companion helpers can reach assets and
 * shared preferences without a Context argument. onCreate must run before readFileFromAssets is
 * used, and isFirstLaunch reads and then clears one stored flag.
 */
package com.dorredor.ptable

import android.app.Application
import android.content.Context
import android.util.Log
import com.dorredor.core.util.ESharedPref
import java.io.IOException
import java.io.InputStream

class PApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        // readFileFromAssets dereferences this field with !!, so calling it before this assignment
        // throws.
        context = this
    }

    companion object {

        @JvmField
        var context: Context? = null

        const val PREF_SHOW_HOW_TO_USE = "pref_show_how_to_use"

        /**
         * Returns true only on the first call: the flag defaults to true when it is absent and is
         * then written as false, so every later call returns false.
         */
        fun isFirstLaunch(): Boolean {
            return if (ESharedPref.getBoolean(PREF_SHOW_HOW_TO_USE, true)) {
                ESharedPref.putBoolean(PREF_SHOW_HOW_TO_USE, false)
                true
            } else {
                false
            }
        }

        fun readFileFromAssets(fileName: String?): String? {
            try {
                val inputStream: InputStream = context!!.assets.open(fileName!!)
                // The buffer is sized from available() and filled by a single read before the
                // bytes are decoded as UTF-8.
                val size: Int = inputStream.available()
                val buffer = ByteArray(size)
                inputStream.read(buffer)
                inputStream.close()
                return String(buffer, Charsets.UTF_8)
            } catch (e: IOException) {
                e.printStackTrace()
                Log.d("readFileFromAssets", "error: " + e.message)
            }
            // Reached only when opening or reading throws IOException, such as for an asset name
            // that does not exist.
            return null
        }
    }
}
