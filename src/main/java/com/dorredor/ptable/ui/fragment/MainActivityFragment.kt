/*
 * Shows one of several lookup tables as a grid with a fixed row header on the left, a fixed column
 * header on top and a scrollable body, filled from JSON assets chosen by the TableType in the
 * fragment arguments. onCreate reads that type, and onCreateView inflates the layout, wires the
 * four scroll views and builds an AdView before calling fillTables, which parses the header and
 * value files and inflates one TextView per cell. Tapping a row or column header stores its index
 * in selectedRow or selectedCol and repaints the headers and the body so the crossing row and
 * column stand out. The scroll callbacks copy each scroll offset onto the matching header or body,
 * and the lifecycle overrides pass resume, pause and destroy on to the banner.
 */
package com.dorredor.ptable.ui.fragment

import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.dorredor.ptable.PApplication
import com.dorredor.ptable.R
import com.dorredor.ptable.model.RowColModel
import com.dorredor.ptable.model.ValueModel
import com.dorredor.ptable.ui.view.ObservableHorizantalScrollView
import com.dorredor.ptable.ui.view.ObservableScrollView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.gson.Gson

/**
 * Implements both scroll listener interfaces, so this one object receives events from all four
 * scroll views and tells them apart by comparing references.
 */
class MainActivityFragment : Fragment(), ObservableScrollView.ScrollViewListener,
    ObservableHorizantalScrollView.HorizantalScrollViewListener {

    private val gson = Gson()
    /**
     * Null when no arguments were given, and fillTables then treats it the same as _01_10.
     */
    private var mType: TableType? = null

    private var svRow: ObservableScrollView? = null
    private var svMain: ObservableScrollView? = null
    private var hsvCol: ObservableHorizantalScrollView? = null
    private var hsvMain: ObservableHorizantalScrollView? = null
    private var tlRow: TableLayout? = null
    private var tlMain: TableLayout? = null
    private var tlCol: TableLayout? = null
    /**
     * Kept from onCreateView so that fillTables can inflate cells, and it stays null until then.
     */
    private var inflater: LayoutInflater? = null
    /**
     * Both lateinit fields are set in onCreateView, and the lifecycle overrides and adSize read
     * them, so those must not run before the view has been created.
     */
    private lateinit var mAdContainer: FrameLayout
    private lateinit var mAdView: AdView

    /**
     * -1 means nothing is selected, and since child indices start at 0, no cell matches it, so
     * every cell gets the plain border.
     */
    private var selectedRow = -1
    private var selectedCol = -1

    /**
     * Gives the row header cell at position the accent border and resets all others, then repaints
     * the body so the highlighted row follows the header.
     */
    private fun notifyRowDataSetChanged(position: Int) {
        selectedRow = position

        for (i in 0 until tlRow!!.childCount) {
            val rowView = tlRow!!.getChildAt(i) as TableRow
            val cellView = rowView.getChildAt(0) as TextView
            // While attached, the drawable goes into the foreground layer. When activity is null,
            // requireContext would throw, so the background resource is set instead.
            if (activity != null) {
                cellView.foreground = if (i == selectedRow) {
                    ContextCompat.getDrawable(requireContext(), R.drawable.background_accent_border)
                } else {
                    ContextCompat.getDrawable(requireContext(), R.drawable.background_border)
                }
            } else {
                if (i == selectedRow) {
                    cellView.setBackgroundResource(R.drawable.background_accent_border)
                } else {
                    cellView.setBackgroundResource(R.drawable.background_border)
                }
            }
        }

        notifyMainDataSetChanged()
    }

    /**
     * The column header holds a single TableRow, so column j is child j of that row, which matches
     * the column index used in the body.
     */
    private fun notifyColDataSetChanged(position: Int) {
        selectedCol = position

        // Child 0 exists only after fillTables has added the header row.
        val rowView = tlCol!!.getChildAt(0) as TableRow
        for (j in 0 until rowView.childCount) {
            val cellView = rowView.getChildAt(j) as TextView
            if (j == selectedCol) {
                cellView.setBackgroundResource(R.drawable.background_accent_border)
            } else {
                cellView.setBackgroundResource(R.drawable.background_border)
            }
        }

        notifyMainDataSetChanged()
    }

    // Highlights the selected cell and the cells sharing its row or column
    private fun notifyMainDataSetChanged() {
        for (i in 0 until tlMain!!.childCount) {
            val rowView = tlMain!!.getChildAt(i) as TableRow
            for (j in 0 until rowView.childCount) {
                val cellView = rowView.getChildAt(j) as TextView

                // Indices match the headers because fillTables adds header cells and body rows in
                // list order. For example, selectedRow 2 and selectedCol 3 give cell (2,3) the
                // solid accent, the rest of row 2 and column 3 the accent border, and every other
                // cell the plain border.
                if (i == selectedRow && j == selectedCol) {
                    cellView.setBackgroundResource(R.drawable.background_accent)
                } else if (i == selectedRow || j == selectedCol) {
                    cellView.setBackgroundResource(R.drawable.background_accent_border)
                } else {
                    cellView.setBackgroundResource(R.drawable.background_border)
                }
            }
        }
    }

    /**
     * Clearing both selections repaints the body twice, once per call, and leaves every cell with
     * the plain border.
     */
    private fun clearTable() {
        notifyRowDataSetChanged(-1)
        notifyColDataSetChanged(-1)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast yields null when there are no arguments or no stored type.
        mType = arguments?.getSerializable(ARGS_TYPE) as TableType?
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        this.inflater = inflater
        val view = inflater.inflate(R.layout.fragment_main, container, false)
        val textViewCorner = view.findViewById<View>(R.id.textView_corner)
        // The corner cell above the row header clears both selections.
        textViewCorner.setOnClickListener {
            clearTable()
        }
        hsvCol = view.findViewById(R.id.horizantalScrollView_cols)
        // Each scroll view reports to this fragment, and the onScrollChanged overloads mirror the
        // offsets.
        hsvCol?.setScrollViewListener(this)
        hsvMain = view.findViewById(R.id.horizantalScrollView_main)
        hsvMain?.setScrollViewListener(this)
        svMain = view.findViewById(R.id.scrollView_main)
        svMain?.setScrollViewListener(this)
        svRow = view.findViewById(R.id.scrollView_rows)
        svRow?.setScrollViewListener(this)

        tlMain = view.findViewById(R.id.tableLayout_main)
        tlRow = view.findViewById(R.id.tableLayout_rows)
        tlCol = view.findViewById(R.id.tableLayout_cols)

        mAdContainer = view.findViewById(R.id.relativeLayout_ad_container)
        // Created before fillTables because createBannerAd, called from inside fillTables,
        // configures this instance.
        mAdView = AdView(requireContext())

        fillTables()
        return view
    }

    /**
     * Reads the shared header file once, picks the row and column header lists and the value file
     * for mType, builds the three TableLayouts, and starts the banner ad for that table.
     */
    private fun fillTables() {
        val rcModel = gson
            .fromJson(PApplication.readFileFromAssets("row_col.json"), RowColModel::class.java)
        // Every branch below assigns this value, so the value file read later always belongs to
        // the same type as the headers.
        var valueJson = ""

        // The null case is grouped with _01_10, so a missing type shows the first table. Each
        // branch also starts the matching banner ad.
        val vTable = when (mType) {
            null, TableType._01_10 -> {
                valueJson = "_01_10.json"
                createBannerAd(R.string.ad_id_table_01_10_banner)
                rcModel.vertical_01_10
            }
            TableType._11_20 -> {
                valueJson = "_11_20.json"
                createBannerAd(R.string.ad_id_table_11_20_banner)
                rcModel.vertical_11_20
            }
            TableType._21_30 -> {
                valueJson = "_21_30.json"
                createBannerAd(R.string.ad_id_table_21_30_banner)
                rcModel.vertical_21_30
            }
            TableType._31_40 -> {
                valueJson = "_31_40.json"
                createBannerAd(R.string.ad_id_table_31_40_banner)
                rcModel.vertical_31_40
            }
            TableType._41_50 -> {
                valueJson = "_41_50.json"
                createBannerAd(R.string.ad_id_table_41_50_banner)
                rcModel.vertical_41_50
            }
            TableType._51_60 -> {
                valueJson = "_51_60.json"
                createBannerAd(R.string.ad_id_table_51_60_banner)
                rcModel.vertical_51_60
            }
            TableType._61_70 -> {
                valueJson = "_61_70.json"
                createBannerAd(R.string.ad_id_table_61_70_banner)
                rcModel.vertical_61_70
            }
            TableType._71_80 -> {
                valueJson = "_71_80.json"
                createBannerAd(R.string.ad_id_table_71_80_banner)
                rcModel.vertical_71_80
            }
            TableType._81_90 -> {
                valueJson = "_81_90.json"
                createBannerAd(R.string.ad_id_table_81_90_banner)
                rcModel.vertical_81_90
            }
            TableType._91_100 -> {
                valueJson = "_91_100.json"
                createBannerAd(R.string.ad_id_table_91_100_banner)
                rcModel.vertical_91_100
            }
            TableType._110_200 -> {
                valueJson = "_110_200.json"
                createBannerAd(R.string.ad_id_table_110_200_banner)
                rcModel.vertical_110_200
            }
        }

        // Picks the column header list for the same type as vTable.
        val hTable = when (mType) {
            null, TableType._01_10 -> rcModel.horizantal_01_10
            TableType._11_20 -> rcModel.horizantal_11_20
            TableType._21_30 -> rcModel.horizantal_21_30
            TableType._31_40 -> rcModel.horizantal_31_40
            TableType._41_50 -> rcModel.horizantal_41_50
            TableType._51_60 -> rcModel.horizantal_51_60
            TableType._61_70 -> rcModel.horizantal_61_70
            TableType._71_80 -> rcModel.horizantal_71_80
            TableType._81_90 -> rcModel.horizantal_81_90
            TableType._91_100 -> rcModel.horizantal_91_100
            TableType._110_200 -> rcModel.horizantal_110_200
        }

        // The !! throws if the header JSON has no list under the chosen field.
        for (i in vTable!!.indices) {
            val cell = vTable[i]

            val rowView = inflater!!.inflate(R.layout.container_cell_tablerow, tlRow, false) as TableRow
            val cellView = inflater!!.inflate(R.layout.container_cell_textview, rowView, false) as TextView
            cellView.text = cell
            // i is captured per iteration, so each row header reports its own index.
            cellView.setOnClickListener { notifyRowDataSetChanged(i) }
            rowView.addView(cellView)

            tlRow?.addView(rowView)
        }

        // All column headers share one TableRow, so they form a single line above the body.
        val rowView = inflater!!.inflate(R.layout.container_cell_tablerow, tlCol, false) as TableRow
        for ((colPos, cell) in hTable!!.withIndex()) {
            val cellView = inflater!!.inflate(R.layout.container_cell_textview, rowView, false) as TextView
            cellView.text = cell
            cellView.setOnClickListener { notifyColDataSetChanged(colPos) }
            rowView.addView(cellView)
        }

        tlCol?.addView(rowView)

        // values is a list of rows, each a list of cell strings. Body cells get no click listener,
        // so only the headers change the selection.
        val vModel = gson.fromJson(PApplication.readFileFromAssets(valueJson), ValueModel::class.java)
        for (row in vModel.values) {
            val rowView = inflater!!.inflate(R.layout.container_cell_tablerow, tlMain, false) as TableRow

            for (col in row) {
                val cellView = inflater!!.inflate(R.layout.container_cell_textview, rowView, false) as TextView
                cellView.text = col
                rowView.addView(cellView)
            }

            tlMain?.addView(rowView)
        }
    }

    // Keeps the column header and the table body scrolled together
    override fun onScrollChanged(scrollView: ObservableHorizantalScrollView, x: Int, y: Int, oldx: Int, oldy: Int) {
        if (scrollView == hsvCol) {
            // The column header scrolls only horizontally, so passing both offsets keeps the two
            // views aligned on x.
            hsvMain?.scrollTo(x, y)
        } else if (scrollView == hsvMain) {
            hsvCol?.scrollTo(x, y)
        }
    }

    // Keeps the row header and the table body scrolled together
    override fun onScrollChanged(scrollView: ObservableScrollView, x: Int, y: Int, oldx: Int, oldy: Int) {
        if (scrollView == svMain) {
            // The row header and the body share the vertical offset, so scrolling either one moves
            // the other.
            svRow?.scrollTo(x, y)
        } else if (scrollView == svRow) {
            svMain?.scrollTo(x, y)
        }
    }

    override fun onResume() {
        super.onResume()
        // The banner is resumed after the fragment, and in onPause it is paused before super,
        // mirroring that order.
        mAdView.resume()
    }

    override fun onPause() {
        mAdView.pause()
        super.onPause()
    }

    override fun onDestroy() {
        // Releases the banner when the fragment is destroyed.
        mAdView.destroy()
        super.onDestroy()
    }

    /**
     * Sets the size and the ad unit from the string resource, then requests an ad. The listener
     * swaps the container's contents for the banner only once an ad has loaded, so an empty
     * container stays empty if loading fails.
     */
    private fun createBannerAd(pAdId: Int) {
        mAdView.adSize = adSize
        mAdView.adUnitId = getString(pAdId)

        val adRequest = AdRequest.Builder().build()
        mAdView.loadAd(adRequest)
        mAdView.adListener = object : AdListener() {
            override fun onAdLoaded() {
                super.onAdLoaded()
                mAdContainer.removeAllViews()
                mAdContainer.addView(mAdView)
            }
        }
    }

    private fun loadBanner() {
        val adView = AdView(requireContext())
        adView.adSize = adSize
        adView.adUnitId = "ca-app-pub-0000000000000000/0000000000"

        val adRequest = AdRequest.Builder().build()
        adView.loadAd(adRequest)
    }

    /**
     * Converts the container width, or the screen width when the container has not been laid out
     * yet, from pixels to dp for an adaptive anchored banner. For example, 1080 px at density 2.75
     * gives 392 dp.
     */
    private val adSize: AdSize
        get() {
            val display = requireActivity().windowManager.defaultDisplay
            val outMetrics = DisplayMetrics()
            display.getMetrics(outMetrics)

            val density = outMetrics.density
            var adWidthPixels = mAdContainer.width.toFloat()
            // During onCreateView the container has no size yet, so the full display width is
            // used.
            if (adWidthPixels == 0f) {
                adWidthPixels = outMetrics.widthPixels.toFloat()
            }
            val adWidth = (adWidthPixels / density).toInt()
            return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(requireContext(), adWidth)
        }

    /**
     * Each constant selects an asset file, a pair of header lists and an ad unit in fillTables.
     */
    enum class TableType {
        _01_10,
        _11_20,
        _21_30,
        _31_40,
        _41_50,
        _51_60,
        _61_70,
        _71_80,
        _81_90,
        _91_100,
        _110_200
    }

    companion object {
        private const val ARGS_TYPE = "args_type"

        /**
         * Stores the type as a serializable argument, so onCreate can read it again when the
         * fragment is recreated.
         */
        fun newInstance(type: TableType): MainActivityFragment {
            val fragment = MainActivityFragment()
            val bundle = Bundle()
            bundle.putSerializable(ARGS_TYPE, type)
            fragment.arguments = bundle
            return fragment
        }
    }
}
