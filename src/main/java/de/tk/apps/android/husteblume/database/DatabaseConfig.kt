/*
 * Holds the database schema version as a single Long constant, currently 3.
 */
package de.tk.apps.android.husteblume.database

object DatabaseConfig {
    val SCHEMA_VERSION: Long = 3
}
