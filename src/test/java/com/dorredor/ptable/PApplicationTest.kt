/*
 * It checks that readFileFromAssets returns an existing asset's text and returns null, rather than
 * throwing, for a name with no asset.
 */
package com.dorredor.ptable

import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PApplicationTest {

    @Test
    fun readFileFromAssetsReturnsTheAssetOrNull() {
        assertTrue(PApplication.readFileFromAssets("row_col.json")!!.contains("\"vertical_110_200\""))
        assertNull(PApplication.readFileFromAssets("missing.json"))
    }
}
