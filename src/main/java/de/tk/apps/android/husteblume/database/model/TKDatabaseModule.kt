package de.tk.apps.android.husteblume.database.model

import io.realm.annotations.RealmModule

/**
 * Database Module to register all classes for Realm database handling.
 */
@RealmModule(
    classes = [
        AppIdentifierDB::class,
        AllergenDB::class,
        UserDB::class,
        LocationDB::class,
        SelftestDB::class,
        DiaryDB::class,
        ForecastDB::class,
        DashboardSettingsDB::class,
        VideoDB::class
    ]
)
/**
 * Only the listed classes join the schema; adding or removing one changes it.
 */
class TKDatabaseModule
