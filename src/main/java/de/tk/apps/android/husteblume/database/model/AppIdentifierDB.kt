/*
 * Realm-stored app identifier and password, both starting as null.
 */
package de.tk.apps.android.husteblume.database.model

import io.realm.RealmObject

open class AppIdentifierDB (
        var appId: String? = null,
        var pwd: String? = null
) : RealmObject()
