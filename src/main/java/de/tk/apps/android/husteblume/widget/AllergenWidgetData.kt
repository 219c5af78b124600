/*
 * Gson-mapped widget entry holding a display text id and today's value.
 */
package de.tk.apps.android.husteblume.widget

import com.google.gson.annotations.SerializedName

data class AllergenWidgetData(
    @SerializedName("displayTextId") val displayTextId: Int,
    @SerializedName("todayValue") val todayValue: Int
)
