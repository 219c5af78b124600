/*
 * Reads and replaces the dashboard settings list in Realm. The first read on an empty table writes
 * DashboardSettingsItem.defaultConfig, so later reads and saves work on stored rows.
 */
package de.tk.apps.android.husteblume.database

import de.tk.apps.android.husteblume.database.converters.convertSettings
import de.tk.apps.android.husteblume.database.converters.convertToDbSettings
import de.tk.apps.android.husteblume.database.model.DashboardSettingsDB
import de.tk.apps.android.husteblume.model.dashboarditems.DashboardSettingsItem
import io.realm.Realm

/**
 * Helper singleton to interact with the Realm database
 */
object SettingsRealmHelper {

    fun getDashboardSettings(): List<DashboardSettingsItem> {
        Realm.getDefaultInstance().apply {
            beginTransaction()
            var settingsFromDb = convertSettings(where(DashboardSettingsDB::class.java).findAll())
            // An empty table means settings were never saved. The defaults are returned and also
            // written, so the next read finds stored rows.
            if(settingsFromDb.isEmpty()) {
                settingsFromDb = DashboardSettingsItem.defaultConfig
                val settingsConvertedForDb = convertToDbSettings(settingsFromDb)
                insertOrUpdate(settingsConvertedForDb)
            }
            commitTransaction()
            close()
            return settingsFromDb
        }
    }

    fun saveDashboardSettings(dashboardSettings: List<DashboardSettingsItem>) {
        Realm.getDefaultInstance().apply {
            beginTransaction()
            // Clearing the table first removes items missing from the new list, so the stored rows
            // match it exactly.
            delete(DashboardSettingsDB::class.java)
            insertOrUpdate(convertToDbSettings(dashboardSettings))
            commitTransaction()
            close()
        }
    }
}
