/*
 * Holds the legacy database encryption settings: keystore file name, passwords, key alias, schema
 * version, and where the key file and keystore file live.
 */
package de.tk.apps.android.husteblume.legacydatabase

import android.content.Context
import java.io.File

object LegacyDatabaseConfig {
    /**
     * Key store parameters.
     */
    val KEY_STORE_FILENAME = "keystoreTK"

    val KEY_STORE_PASSWORD = "KEY_STORE_PASSWORD_PLACEHOLDER"

    val KEY_STORE_PRIVATE_KEY_PASSWORD = "KEY_STORE_PASSWORD_PLACEHOLDER"

    /**
     * This is a var because the keystore alias lookup replaces it with any stored alias containing
     * the older package name.
     */
    var KEY_ALIAS = "RealmHelper"

    val SCHEMA_VERSION: Long = 1

    fun getKeyFile(context: Context): File {
        return File(context.filesDir, "default.realm.key")
    }

    fun getKeyStoreFile(context: Context): File {
        return LegacyMigration.getFilesDirInJava(context, KEY_STORE_FILENAME)
    }
}
