/*
 * On a fresh start it shows the 1-10 table, and when saved state exists it keeps the fragment that
 * the system restores. The options menu maps each item back to a TableType by ordinal, and a
 * how-to-use dialog appears whenever PApplication reports a first launch.
 */
package com.dorredor.ptable.ui.activity

import android.app.AlertDialog
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.fragment.app.FragmentActivity
import com.dorredor.ptable.PApplication
import com.dorredor.ptable.R
import com.dorredor.ptable.ui.fragment.MainActivityFragment
import com.dorredor.ptable.ui.fragment.MainActivityFragment.TableType

/**
 * Hosts MainActivityFragment; its options menu switches between the tables.
 */
class MainActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Skipping this on recreation keeps the restored fragment instead of replacing it with
        // 1-10 again.
        if (savedInstanceState == null) {
            showTable(TableType._01_10)
        }
        // This runs on every onCreate, recreation included, so whether the dialog shows depends
        // only on what isFirstLaunch returns.
        if (PApplication.isFirstLaunch()) {
            AlertDialog.Builder(this)
                .setMessage(R.string.how_to_use)
                .setPositiveButton(android.R.string.ok, null)
                .show()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Each item reads as its range, e.g. _01_10 as 1-10, and its id is the type's ordinal.
        for (type in TableType.values()) {
            // substring(1) drops the leading underscore, and trimStart strips zeros only at the
            // very start, so the 0 of 10 stays.
            menu.add(Menu.NONE, type.ordinal, Menu.NONE, type.name.substring(1).replace('_', '-').trimStart('0'))
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The item id is the ordinal set in onCreateOptionsMenu, and an id outside the enum's
        // range throws ArrayIndexOutOfBoundsException.
        showTable(TableType.values()[item.itemId])
        return true
    }

    /**
     * replace leaves one table fragment in the content view, and commit only schedules the change.
     */
    private fun showTable(type: TableType) {
        supportFragmentManager.beginTransaction()
            .replace(android.R.id.content, MainActivityFragment.newInstance(type))
            .commit()
    }
}
