/*
 * Gson model for a JSON object of 22 string lists, eleven under horizantal keys and eleven under
 * vertical keys. Each property binds to the key given in its SerializedName. The @Expose marks
 * take effect when Gson is built to exclude fields without that annotation.
 */
package com.dorredor.ptable.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class RowColModel {

    /**
     * The serialized name repeats the property name exactly, spelling included, so renaming the
     * property alone leaves the JSON key unchanged.
     */
    @SerializedName("horizantal_01_10")
    @Expose
    var horizantal_01_10: ArrayList<String> = ArrayList()

    @SerializedName("horizantal_11_20")
    @Expose
    var horizantal_11_20: ArrayList<String> = ArrayList()

    @SerializedName("horizantal_21_30")
    @Expose
    var horizantal_21_30: ArrayList<String> = ArrayList()

    @SerializedName("horizantal_31_40")
    @Expose
    var horizantal_31_40: ArrayList<String> = ArrayList()

    @SerializedName("horizantal_41_50")
    @Expose
    var horizantal_41_50: ArrayList<String> = ArrayList()

    @SerializedName("horizantal_51_60")
    @Expose
    var horizantal_51_60: ArrayList<String> = ArrayList()

    @SerializedName("horizantal_61_70")
    @Expose
    var horizantal_61_70: ArrayList<String> = ArrayList()

    @SerializedName("horizantal_71_80")
    @Expose
    var horizantal_71_80: ArrayList<String> = ArrayList()

    @SerializedName("horizantal_81_90")
    @Expose
    var horizantal_81_90: ArrayList<String> = ArrayList()

    @SerializedName("horizantal_91_100")
    @Expose
    var horizantal_91_100: ArrayList<String> = ArrayList()

    /**
     * Unlike the ten keys above, this one does not follow the step of ten; the string is matched
     * literally and must equal the source key as written.
     */
    @SerializedName("horizantal_110_200")
    @Expose
    var horizantal_110_200: ArrayList<String> =
        ArrayList()

    /**
     * The vertical group mirrors the horizantal group key for key.
     */
    @SerializedName("vertical_01_10")
    @Expose
    var vertical_01_10: ArrayList<String> = ArrayList()

    @SerializedName("vertical_11_20")
    @Expose
    var vertical_11_20: ArrayList<String> = ArrayList()

    @SerializedName("vertical_21_30")
    @Expose
    var vertical_21_30: ArrayList<String> = ArrayList()

    @SerializedName("vertical_31_40")
    @Expose
    var vertical_31_40: ArrayList<String> = ArrayList()

    @SerializedName("vertical_41_50")
    @Expose
    var vertical_41_50: ArrayList<String> = ArrayList()

    @SerializedName("vertical_51_60")
    @Expose
    var vertical_51_60: ArrayList<String> = ArrayList()

    @SerializedName("vertical_61_70")
    @Expose
    var vertical_61_70: ArrayList<String> = ArrayList()

    @SerializedName("vertical_71_80")
    @Expose
    var vertical_71_80: ArrayList<String> = ArrayList()

    @SerializedName("vertical_81_90")
    @Expose
    var vertical_81_90: ArrayList<String> = ArrayList()

    @SerializedName("vertical_91_100")
    @Expose
    var vertical_91_100: ArrayList<String> = ArrayList()

    /**
     * Like every field here, this starts as an empty list, so a document that lacks this key still
     * leaves a non-null list.
     */
    @SerializedName("vertical_110_200")
    @Expose
    var vertical_110_200: ArrayList<String> =
        ArrayList()
}
