package de.tk.apps.android.husteblume.database.model

import io.realm.RealmObject

/**
 * Model for persisting a location to the database.
 */
open class LocationDB : RealmObject() {

    /**
     * No primary key is declared, so Realm allows several rows with the same locationId.
     */
    public var locationId: String? = null

    public var displayName: String? = null

    public var isActive: Boolean = false // defaults to false

    public var isAutomaticLocation: Boolean = false // defaults to false

    public var sendStatus: Int? = null
}
