/*
 * Realm-stored allergen with a name, an integer threshold and relevance, and a selection flag.
 */
package de.tk.apps.android.husteblume.database.model

import io.realm.RealmObject

open class AllergenDB(
        var id: String = "",
        var name: String = "",
        var threshold: Int = 0,
        var isSelected: Boolean = false,
        var relevance: Int = 0
) : RealmObject()
