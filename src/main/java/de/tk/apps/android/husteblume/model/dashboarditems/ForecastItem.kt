/*
 * Dashboard entry with today's, tomorrow's and the day after's date strings (empty by default), a
 * location, and the active forecasts (empty by default).
 */
package de.tk.apps.android.husteblume.model.dashboarditems

import de.tk.apps.android.husteblume.model.Forecast
import de.tk.apps.android.husteblume.model.Location

class ForecastItem(name: DashboardSettingsItem.Names,
                   var todayDate: String = "",
                   var tomorrowDate: String = "",
                   var afterTomorrowDate: String = "",
                   var location: Location,
                   var activeForecasts: List<Forecast> = emptyList()): DashboardItem(name)
