package de.tk.apps.android.husteblume.database.model

import io.realm.RealmObject

/**
 * Model for persisting the user to the database.
 */
open class UserDB : RealmObject() {

    public var gender: String = "" // defaults to ""

    public var age_group: String = "" // defaults to ""

    /**
     * Not nullable, so 0 is stored until a month is set.
     */
    public var birth_month: Int = 0
}
