/*
 * Converts dashboard settings between stored DashboardSettingsDB rows and DashboardSettingsItem
 * values, matching rows to enum constants by their itemName text.
 */
package de.tk.apps.android.husteblume.database.converters

import de.tk.apps.android.husteblume.database.model.DashboardSettingsDB
import de.tk.apps.android.husteblume.model.dashboarditems.DashboardSettingsItem

/**
 * A null list gives an empty list. A null element becomes a FORECAST item with both flags false.
 */
fun convertSettings(dbist: List<DashboardSettingsDB>?): List<DashboardSettingsItem> {
    return if (dbist != null) {
        dbist.map {
            val dbName: String? = it?.name
            DashboardSettingsItem.Names.values().toList().let {
                // Any stored name that matches no constant, including a null name, falls back to
                // FORECAST, so the result can contain FORECAST more than once.
                it.find { s -> s.itemName == dbName } ?: DashboardSettingsItem.Names.FORECAST
            }.let { validName ->
                DashboardSettingsItem(validName, it?.isSelected ?: false, it?.isSelectable ?:false)
            }

        }
    } else
        emptyList()
}

/**
 * Stores itemName so that convertSettings can match the row back to its constant.
 */
fun convertToDbSettings(dashboardSettings: List<DashboardSettingsItem>): List<DashboardSettingsDB> {
    return dashboardSettings.map {
        DashboardSettingsDB().also { dashboardSettingsDB ->
            dashboardSettingsDB.name = it.name.itemName
            dashboardSettingsDB.isSelectable = it.isSelectable
            dashboardSettingsDB.isSelected = it.isSelected
        }
    }
}
