/*
 * Gson-serialized payload that carries the widget's allergen rows and the location name.
 */
package de.tk.apps.android.husteblume.widget

import com.google.gson.annotations.SerializedName

data class ForecastWidgetModel(
    @SerializedName("widgetAllergenWidgetData")
    val widgetAllergenData: List<AllergenWidgetData>,
    @SerializedName("locationDisplayName")
    val locationDisplayName: String
)
