/*
 * It passes each scroll position change to at most one listener, after the base class has handled
 * it, together with the new and old offsets, so a caller can follow the horizontal offset.
 */
package com.dorredor.ptable.ui.view

import android.content.Context
import android.util.AttributeSet
import android.widget.HorizontalScrollView

/**
 * A HorizontalScrollView that hands its own scroll changes to its listener.
 */
class ObservableHorizantalScrollView(context: Context, attrs: AttributeSet?) :
    HorizontalScrollView(context, attrs) {

    interface HorizantalScrollViewListener {
        fun onScrollChanged(scrollView: ObservableHorizantalScrollView, x: Int, y: Int, oldx: Int, oldy: Int)
    }

    /**
     * Calling the setter again replaces the listener, and with none set scrolling still works.
     */
    private var scrollViewListener: HorizantalScrollViewListener? = null

    fun setScrollViewListener(listener: HorizantalScrollViewListener) {
        scrollViewListener = listener
    }

    override fun onScrollChanged(x: Int, y: Int, oldx: Int, oldy: Int) {
        // The base call comes first so the view's own scroll handling runs before the listener is
        // told.
        super.onScrollChanged(x, y, oldx, oldy)
        scrollViewListener?.onScrollChanged(this, x, y, oldx, oldy)
    }
}
