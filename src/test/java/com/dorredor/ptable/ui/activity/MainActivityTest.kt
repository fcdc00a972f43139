/*
 * It drives the app from SplashActivity into MainActivity and checks the table screen: the header
 * and body numbers, the menu that switches tables, highlighting on header taps, scroll syncing
 * between the strips and the body, the first-launch dialog and the banner ad. Helpers turn the
 * three TableLayouts into lists of TextViews so cells can be addressed as [row][column].
 */
package com.dorredor.ptable.ui.activity

import android.graphics.drawable.Drawable
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView
import com.dorredor.ptable.R
import com.dorredor.ptable.ui.fragment.MainActivityFragment
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenu
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    /**
     * It asserts that the splash finished and then starts MainActivity with the very intent the
     * splash started, so every test goes through the launch path.
     */
    private fun start(): MainActivity {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertTrue(splash.isFinishing)
        val intent = shadowOf(splash).nextStartedActivity
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
    }

    private fun MainActivity.table(id: Int) = findViewById<TableLayout>(id)

    /**
     * Every child is cast to TableRow and every cell to TextView, so any other view type in these
     * tables fails here with a ClassCastException.
     */
    private fun TableLayout.cells(): List<List<TextView>> = (0 until childCount).map { i ->
        val row = getChildAt(i) as TableRow
        (0 until row.childCount).map { row.getChildAt(it) as TextView }
    }

    /**
     * Row headers are the first cell of each row, while column headers all sit in the single row
     * of the column strip.
     */
    private fun MainActivity.rows() = table(R.id.tableLayout_rows).cells().map { it[0].text.toString() }

    private fun MainActivity.cols() = table(R.id.tableLayout_cols).cells()[0].map { it.text.toString() }

    /**
     * Drawables are compared by the resource id Robolectric recorded when loading them, not by
     * instance.
     */
    private fun resId(drawable: Drawable?) = shadowOf(drawable).createdFromResId

    @Test
    fun splashOpensMainActivityWithTable1To10() {
        val activity = start()
        assertEquals((1..10).map { "$it" }, activity.rows())
        assertEquals((1..10).map { "$it" }, activity.cols())
        // Row index 2 is header 3 and column index 3 is header 4, so the cell holds 3 × 4 = 12.
        assertEquals("12", activity.table(R.id.tableLayout_main).cells()[2][3].text)
    }

    @Test
    fun pickerShowsEachTableWithItsProducts() {
        val activity = start()
        val menu = RoboMenu(activity)
        activity.onCreateOptionsMenu(menu)
        // There is one item per TableType, so this count must follow the enum's size.
        assertEquals(11, menu.size())
        for (k in 0 until menu.size()) {
            val item = menu.getItem(k)
            activity.onOptionsItemSelected(item)
            // showTable's commit runs later, and idling the main looper applies the transaction
            // before the views are read.
            shadowOf(Looper.getMainLooper()).idle()
            val rows = activity.rows()
            val cols = activity.cols()
            // The title must match the first and last row headers, for example 1-10 for rows 1 to
            // 10.
            assertEquals(item.title, rows.first() + "-" + rows.last())
            assertEquals((1..10).map { "$it" }, cols)
            val body = activity.table(R.id.tableLayout_main).cells()
            assertEquals(rows.size, body.size)
            for (i in rows.indices) {
                assertEquals(cols.size, body[i].size)
                for (j in cols.indices) {
                    // Every body cell must equal its row header times its column header, for
                    // example rows[2]=3 and cols[4]=5 give 15 on the first table.
                    assertEquals("${rows[i].toInt() * cols[j].toInt()}", body[i][j].text)
                }
            }
        }
    }

    @Test
    fun headerTapsHighlightAndCornerClears() {
        val activity = start()
        val rowHeaders = activity.table(R.id.tableLayout_rows).cells().map { it[0] }
        val colHeaders = activity.table(R.id.tableLayout_cols).cells()[0]
        val body = activity.table(R.id.tableLayout_main).cells()
        // Tapping row header 3 and column header 5 gives the crossing cell [2][4] the solid
        // accent, other cells in that row or column the accent border, and cells in neither the
        // plain border.
        rowHeaders[2].performClick()
        colHeaders[4].performClick()
        // Row headers carry the highlight in their foreground, while column headers and body cells
        // carry it in their background.
        assertEquals(R.drawable.background_accent_border, resId(rowHeaders[2].foreground))
        assertEquals(R.drawable.background_border, resId(rowHeaders[3].foreground))
        assertEquals(R.drawable.background_accent_border, resId(colHeaders[4].background))
        assertEquals(R.drawable.background_accent, resId(body[2][4].background))
        assertEquals(R.drawable.background_accent_border, resId(body[2][0].background))
        assertEquals(R.drawable.background_accent_border, resId(body[7][4].background))
        assertEquals(R.drawable.background_border, resId(body[7][0].background))

        // The corner view must reset every header and body cell to the plain border.
        activity.findViewById<View>(R.id.textView_corner).performClick()
        assertEquals(R.drawable.background_border, resId(rowHeaders[2].foreground))
        assertEquals(R.drawable.background_border, resId(colHeaders[4].background))
        assertTrue(body.flatten().all { resId(it.background) == R.drawable.background_border })
    }

    @Test
    fun headerStripsScrollWithTheBody() {
        val activity = start()
        val body = activity.findViewById<View>(R.id.horizantalScrollView_main)
        val bodyRows = activity.findViewById<View>(R.id.scrollView_main)
        // Scrolling must sync in both directions on both axes: the body moves the header strips,
        // and the header strips move the body back.
        body.scrollTo(30, 0)
        assertEquals(30, activity.findViewById<View>(R.id.horizantalScrollView_cols).scrollX)
        bodyRows.scrollTo(0, 20)
        assertEquals(20, activity.findViewById<View>(R.id.scrollView_rows).scrollY)
        activity.findViewById<View>(R.id.scrollView_rows).scrollTo(0, 10)
        assertEquals(10, bodyRows.scrollY)
        activity.findViewById<View>(R.id.horizantalScrollView_cols).scrollTo(5, 0)
        assertEquals(5, body.scrollX)
    }

    @Test
    fun howToUseShowsOnTheFirstLaunchOnly() {
        val activity = start()
        // The first start must show the how-to-use message.
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(activity.getString(R.string.how_to_use), shadowOf(dialog).message)
        dialog.dismiss()
        // A second start must not show a new dialog, so the latest dialog is still the first one.
        start()
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog())
    }

    @Test
    fun bannerAdOfTheTableShowsWhenLoaded() {
        val activity = start()
        val fragment = activity.supportFragmentManager.fragments[0] as MainActivityFragment
        // mAdView is private to the fragment, so it is read by reflection, and renaming that field
        // breaks this test.
        val adView = MainActivityFragment::class.java.getDeclaredField("mAdView")
            .apply { isAccessible = true }.get(fragment) as AdView
        assertEquals(activity.getString(R.string.ad_id_table_01_10_banner), adView.adUnitId)
        val metrics = activity.resources.displayMetrics
        // The expected width is the screen width in dp, pixels divided by density and truncated,
        // for example 1080 px at density 2.75 gives 392.
        val width = (metrics.widthPixels / metrics.density).toInt()
        assertEquals(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, width), adView.adSize)

        val container = activity.findViewById<FrameLayout>(R.id.relativeLayout_ad_container)
        // A placeholder child goes in first, so the checks below prove that onAdLoaded empties the
        // container before adding the ad view.
        container.addView(View(activity))
        adView.adListener.onAdLoaded()
        assertEquals(1, container.childCount)
        assertSame(adView, container.getChildAt(0))
    }
}
