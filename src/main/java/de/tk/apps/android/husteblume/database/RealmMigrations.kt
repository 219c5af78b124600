/*
 * Upgrades the Realm schema step by step through the dynamic schema API. Each step checks the
 * current oldVersion, adds the tables that version lacks, and the first step advances the local
 * version so the next check runs in the same call. A database at version 1 therefore receives both
 * new tables in one migration. Every added field is REQUIRED, so it cannot hold null.
 */
package de.tk.apps.android.husteblume.database

import de.tk.apps.android.husteblume.database.model.DashboardSettingsDB
import de.tk.apps.android.husteblume.database.model.VideoDB
import io.realm.DynamicRealm
import io.realm.FieldAttribute
import io.realm.RealmMigration

/**
 * This class contains the Realm-Migrations
 */
class RealmMigrations : RealmMigration {

    override fun migrate(realm: DynamicRealm, oldVersion: Long, newVersion: Long) {
        var oldVersion = oldVersion

        val schema = realm.schema

        // Version 1 lacks the dashboard settings table. Incrementing oldVersion lets the version 2
        // step below run next.
        if (oldVersion == 1L) {

            var objectSchema = schema.create(DashboardSettingsDB::class.java.simpleName)
            objectSchema.addField("name", String::class.java, FieldAttribute.REQUIRED)
            objectSchema.addField("isSelected", Boolean::class.java, FieldAttribute.REQUIRED)
            objectSchema.addField("isSelectable", Boolean::class.java, FieldAttribute.REQUIRED)
            oldVersion++
        }

        // Adds the video table with the fields VideoRealmHelper stores.
        if (oldVersion == 2L) {
            var objectSchema = schema.create(VideoDB::class.java.simpleName)
            objectSchema.addField("id", Int::class.java, FieldAttribute.REQUIRED)
            objectSchema.addField("size", Int::class.java, FieldAttribute.REQUIRED)
            objectSchema.addField("title", String::class.java, FieldAttribute.REQUIRED)
            objectSchema.addField("created", String::class.java, FieldAttribute.REQUIRED)
            objectSchema.addField("videoUrl", String::class.java, FieldAttribute.REQUIRED)
            objectSchema.addField("thumbnailUrl", String::class.java, FieldAttribute.REQUIRED)
        }
    }
}
