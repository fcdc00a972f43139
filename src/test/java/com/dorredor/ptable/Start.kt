/*
 * It prints the first screen as text: the column headers on one line, then each row header
 * followed by that row's products. The splash's started intent is handed to MainActivity, so the
 * real launch path is followed.
 */
package com.dorredor.ptable

import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView
import com.dorredor.ptable.ui.activity.MainActivity
import com.dorredor.ptable.ui.activity.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The app's start on Robolectric, the Android host here (see README): launches SplashActivity,
 * follows it into MainActivity and prints the first screen's table.
 */
@RunWith(RobolectricTestRunner::class)
class Start {

    /**
     * Each cell is right-aligned in five characters and joined by spaces, and the cast assumes
     * every cell is a TextView.
     */
    private fun TableLayout.line(i: Int): String {
        val row = getChildAt(i) as TableRow
        return (0 until row.childCount).joinToString(" ") { "%5s".format((row.getChildAt(it) as TextView).text) }
    }

    @Test
    fun start() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val intent = shadowOf(splash).nextStartedActivity
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        val rows = main.findViewById<TableLayout>(R.id.tableLayout_rows)
        val body = main.findViewById<TableLayout>(R.id.tableLayout_main)
        // Six spaces, one padded cell plus a separator, line the column headers up over the body.
        println("      " + main.findViewById<TableLayout>(R.id.tableLayout_cols).line(0))
        for (i in 0 until rows.childCount) {
            // Row headers and body rows are paired by index, which assumes both tables have the
            // same row count.
            println(rows.line(i) + " " + body.line(i))
        }
    }
}
