/*
 * Realm-stored forecast values for a location, date and allergen covering today, tomorrow and the
 * day after, each possibly null.
 */
package de.tk.apps.android.husteblume.database.model

import io.realm.RealmObject

open class ForecastDB(
        var locationId : String = "",
        var date : String = "",
        var allergenId : String = "",
        var valueToday: Int? = null,
        var valueTomorrow: Int? = null,
        var valueDayAfterTomorrow: Int? = null
) : RealmObject()
