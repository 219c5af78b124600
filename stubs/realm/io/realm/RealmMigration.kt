// Stand-in for Realm (io.realm): migration types. A store opened with a higher schema version
// than it holds runs the configuration's migration against its recorded schema.
package io.realm

interface RealmMigration {
    fun migrate(realm: DynamicRealm, oldVersion: Long, newVersion: Long)
}

class DynamicRealm internal constructor(val schema: RealmSchema)

enum class FieldAttribute { INDEXED, PRIMARY_KEY, REQUIRED }

/** The class names of a store and their fields. */
class RealmSchema internal constructor() {
    private val classes = LinkedHashMap<String, RealmObjectSchema>()

    fun create(className: String): RealmObjectSchema {
        require(!classes.containsKey(className)) { "Class already exists: $className" }
        return RealmObjectSchema(className).also { classes[className] = it }
    }

    internal fun contains(className: String) = classes.containsKey(className)
}

class RealmObjectSchema internal constructor(val className: String) {
    private val fields = LinkedHashMap<String, Pair<Class<*>, Set<FieldAttribute>>>()

    fun addField(fieldName: String, fieldType: Class<*>, vararg attributes: FieldAttribute): RealmObjectSchema {
        require(!fields.containsKey(fieldName)) { "Field already exists in '$className': $fieldName" }
        fields[fieldName] = fieldType to attributes.toSet()
        return this
    }
}
