/*
 * Holds one dashboard entry's settings: which entry it is, whether it is shown, and whether the
 * user may toggle it.
 */
package de.tk.apps.android.husteblume.model.dashboarditems

import android.content.Context

import de.tk.apps.android.husteblume.R

data class DashboardSettingsItem(var name: Names = Names.FORECAST,
                                 var isSelected: Boolean = false,
                                 var isSelectable: Boolean = false)
{

	enum class Names(val itemName: String)
	{

		HOW_ARE_YOU_TODAY("how_are_you_today"),
		FORECAST("forecast")
	}

	fun mapNameToString(context: Context?): String
	{
		return when (name)
		{
			// With a null context, this yields an empty string.
			Names.HOW_ARE_YOU_TODAY -> context?.getString(R.string.forecast_how_are_you_feeling_today)
				.orEmpty()
			Names.FORECAST          -> context?.getString(R.string.level_forecast).orEmpty()
		}
	}

	companion object
	{

		// This is a getter, so each access builds a fresh list, and changing one copy's var fields
		// leaves the defaults intact.
		val defaultConfig get() = listOf(
			DashboardSettingsItem(Names.HOW_ARE_YOU_TODAY, true, true),
			DashboardSettingsItem(Names.FORECAST, true, false))
	}

}
