/*
 * Realm-stored dashboard entry with a name and flags for whether it is chosen and can be chosen.
 */
package de.tk.apps.android.husteblume.database.model

import io.realm.RealmObject

open class DashboardSettingsDB(
        var name: String = "",
        var isSelected: Boolean = false,
        var isSelectable: Boolean = false
) : RealmObject()
