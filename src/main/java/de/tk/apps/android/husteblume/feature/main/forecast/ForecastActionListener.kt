/*
 * Declares the navigation callbacks for diary with bottom sheet, allergen, location and forecast
 * strength info.
 */
package de.tk.apps.android.husteblume.feature.main.forecast

import de.tk.apps.android.husteblume.model.Forecast

interface ForecastActionListener {
    fun onGoToDiaryAndOpenBottomSheet()
    fun onGoToAllergen(currentForecast: Forecast)
    fun onGoToLocation()
    fun onGoToForecastStrengthInfo()
}
