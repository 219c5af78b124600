// Stand-in for Realm (io.realm): configuration of one store, told apart by its file.
package io.realm

import io.realm.annotations.RealmModule
import java.io.File

class RealmConfiguration private constructor(
    val file: File,
    val schemaVersion: Long,
    internal val modelClasses: Set<Class<*>>?,
    internal val migration: RealmMigration?,
    internal val encryptionKey: ByteArray?
) {

    class Builder {
        private val directory: File = Realm.applicationContext?.filesDir
            ?: throw IllegalStateException("Call Realm.init(Context) before creating a RealmConfiguration")
        private var name = "default.realm"
        private var schemaVersion = 0L
        private var modelClasses: Set<Class<*>>? = null
        private var migration: RealmMigration? = null
        private var encryptionKey: ByteArray? = null

        /**
         * This stub accepts any file name as given, while Realm throws IllegalArgumentException
         * for a null or empty name.
         */
        fun name(name: String): Builder = apply { this.name = name }

        fun schemaVersion(schemaVersion: Long): Builder = apply {
            require(schemaVersion >= 0) { "Realm schema version numbers must be 0 (zero) or higher" }
            this.schemaVersion = schemaVersion
        }

        /** Only the classes named by the modules' @RealmModule belong to the store. */
        fun modules(baseModule: Any, vararg additionalModules: Any): Builder = apply {
            val classes = HashSet<Class<*>>()
            for (module in listOf(baseModule, *additionalModules)) {
                val annotation = module.javaClass.getAnnotation(RealmModule::class.java)
                    ?: throw IllegalArgumentException("${module.javaClass.name} is not a RealmModule")
                if (annotation.allClasses) return@apply
                annotation.classes.forEach { classes.add(it.java) }
            }
            modelClasses = classes
        }

        fun migration(migration: RealmMigration): Builder = apply { this.migration = migration }

        fun encryptionKey(key: ByteArray): Builder = apply {
            require(key.size == 64) { "The provided key must be 64 bytes. Yours was: ${key.size}" }
            encryptionKey = key.copyOf()
        }

        fun build(): RealmConfiguration =
            RealmConfiguration(File(directory, name), schemaVersion, modelClasses, migration, encryptionKey)
    }
}
