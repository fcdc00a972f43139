/*
 * Gson holder for a "values" array of string arrays, empty by default.
 */
package com.dorredor.ptable.model

import com.google.gson.annotations.Expose

class ValueModel {
    @Expose
    var values: ArrayList<ArrayList<String>> = ArrayList()
}
