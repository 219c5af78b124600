// Stand-in for Realm (io.realm): Realm's native store can't load on the desktop JVM, so this
// keeps one in-memory store per configuration file for the life of the process. Stored objects
// are the model instances themselves; write transactions are serialised per store and rolled
// back when an instance is closed inside one.
package io.realm

import android.content.Context
import io.realm.annotations.Ignore
import io.realm.annotations.PrimaryKey
import java.io.Closeable
import java.lang.reflect.Field
import java.lang.reflect.Modifier
import java.util.Collections
import java.util.IdentityHashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.locks.ReentrantLock

/**
 * Nothing ties an instance or the objects it returns to the thread that opened it, unlike Realm,
 * which throws IllegalStateException when either is used from another thread.
 */
class Realm private constructor(private val configuration: RealmConfiguration, private val store: RealmStore) : Closeable {

    private var inTransaction = false
    private var closed = false

    companion object {
        @Volatile
        internal var applicationContext: Context? = null
        @Volatile
        private var defaultConfiguration: RealmConfiguration? = null
        private val stores = HashMap<String, RealmStore>()

        @JvmStatic
        fun init(context: Context) {
            applicationContext = context.applicationContext ?: context
        }

        @JvmStatic
        fun setDefaultConfiguration(configuration: RealmConfiguration) {
            defaultConfiguration = configuration
        }

        @JvmStatic
        fun getDefaultInstance(): Realm = getInstance(defaultConfiguration
            ?: throw IllegalStateException("Call Realm.init(Context) and setDefaultConfiguration first"))

        @JvmStatic
        fun getInstance(configuration: RealmConfiguration): Realm {
            val store = synchronized(stores) {
                stores.getOrPut(configuration.file.absolutePath) { RealmStore(configuration) }
            }
            store.open(configuration)
            // Each call builds a new instance with its own transaction flag and closed state,
            // unlike Realm, which gives repeated calls on one thread the same reference-counted
            // instance, so closing one instance here leaves the others open.
            return Realm(configuration, store)
        }
    }

    fun beginTransaction() {
        checkOpen()
        check(!inTransaction) { "The Realm is already in a write transaction" }
        store.begin()
        inTransaction = true
    }

    fun commitTransaction() {
        checkOpen()
        check(inTransaction) { "Changing Realm data can only be done from inside a transaction." }
        inTransaction = false
        store.commit()
    }

    override fun close() {
        if (closed) return
        if (inTransaction) {
            inTransaction = false
            store.rollback()
        }
        closed = true
    }

    fun <E : RealmModel> where(clazz: Class<E>): RealmQuery<E> = RealmQuery(this, checkSchema(clazz))

    fun <E : RealmModel> createObject(clazz: Class<E>): E = store.create(checkSchema(clazz), false, null)

    fun <E : RealmModel> createObject(clazz: Class<E>, primaryKeyValue: Any?): E =
        store.create(checkSchema(clazz), true, primaryKeyValue)

    fun insert(obj: RealmModel) {
        checkSchema(obj.javaClass)
        store.insert(obj, false)
    }

    fun insertOrUpdate(obj: RealmModel) {
        checkSchema(obj.javaClass)
        store.insert(obj, true)
    }

    fun insertOrUpdate(objects: Collection<RealmModel>) {
        objects.forEach { insertOrUpdate(it) }
    }

    fun delete(clazz: Class<out RealmModel>) {
        store.deleteAll(checkSchema(clazz))
    }

    internal fun <E> rows(clazz: Class<E>): List<E> {
        checkOpen()
        return store.rows(clazz)
    }

    internal fun deleteManaged(obj: Any) = store.delete(obj)

    private fun checkOpen() = check(!closed) { "This Realm instance has already been closed" }

    private fun <C : Class<*>> checkSchema(clazz: C): C {
        checkOpen()
        val classes = configuration.modelClasses
        require(classes == null || clazz in classes) { "${clazz.simpleName} is not part of the schema for this Realm" }
        return clazz
    }
}

/** The stored fields of a model class: its own and inherited instance fields below RealmObject. */
internal object RealmFields {
    private val cache = ConcurrentHashMap<Class<*>, List<Field>>()

    fun of(clazz: Class<*>): List<Field> = cache.getOrPut(clazz) {
        generateSequence(clazz) { it.superclass }
            .takeWhile { it != RealmObject::class.java && it != Any::class.java }
            .flatMap { it.declaredFields.asSequence() }
            .filter { !Modifier.isStatic(it.modifiers) && !Modifier.isTransient(it.modifiers) }
            .filter { !it.isSynthetic && !it.isAnnotationPresent(Ignore::class.java) }
            .onEach { it.isAccessible = true }
            .toList()
    }

    fun named(clazz: Class<*>, name: String): Field =
        of(clazz).find { it.name == name } ?: throw IllegalArgumentException("Invalid field name: '$name' in ${clazz.simpleName}")

    fun primaryKey(clazz: Class<*>): Field? = of(clazz).find { it.isAnnotationPresent(PrimaryKey::class.java) }
}

/** The data of one store file. */
internal class RealmStore(configuration: RealmConfiguration) {
    private val key = configuration.encryptionKey
    private var version = configuration.schemaVersion
    private val schema = RealmSchema().apply { configuration.modelClasses?.forEach { create(it.simpleName) } }
    private val lock = ReentrantLock()
    private val rows = LinkedHashMap<Class<*>, MutableList<Any>>()
    private val managed: MutableSet<Any> = Collections.newSetFromMap(IdentityHashMap())
    private var snapshot: List<Pair<Any, List<Any?>>>? = null

    fun open(configuration: RealmConfiguration) {
        require(configuration.encryptionKey.contentEquals(key)) {
            "Unable to open a realm at: \"${configuration.file}\": invalid encryption key"
        }
        // Only the version number is compared, so model classes whose fields changed open at the
        // same version without a migration, unlike Realm, which throws
        // RealmMigrationNeededException for such a schema difference.
        if (configuration.schemaVersion == version) return
        lock.lock()
        try {
            require(configuration.schemaVersion > version) {
                "Provided schema version ${configuration.schemaVersion} is less than last set version $version"
            }
            val migration = configuration.migration
                ?: throw IllegalStateException("Migration is required due to schema version change")
            migration.migrate(DynamicRealm(schema), version, configuration.schemaVersion)
            version = configuration.schemaVersion
        } finally {
            lock.unlock()
        }
    }

    fun begin() {
        check(!lock.isHeldByCurrentThread) { "The Realm is already in a write transaction" }
        lock.lock()
        snapshot = synchronized(this) { rows.values.flatten().map { obj -> obj to RealmFields.of(obj.javaClass).map { it.get(obj) } } }
    }

    fun commit() {
        snapshot = null
        lock.unlock()
    }

    fun rollback() {
        synchronized(this) {
            managed.forEach { (it as? RealmObject)?.store = null }
            managed.clear()
            rows.clear()
            snapshot?.forEach { (obj, values) ->
                RealmFields.of(obj.javaClass).forEachIndexed { i, field -> field.set(obj, values[i]) }
                add(obj)
            }
        }
        commit()
    }

    @Suppress("UNCHECKED_CAST")
    fun <E> rows(clazz: Class<E>): List<E> = synchronized(this) { ArrayList(rows[clazz] ?: emptyList<Any>()) as List<E> }

    fun <E : Any> create(clazz: Class<E>, withPrimaryKey: Boolean, primaryKeyValue: Any?): E = synchronized(this) {
        checkWrite()
        val keyField = RealmFields.primaryKey(clazz)
        val obj = newInstance(clazz)
        if (withPrimaryKey) {
            checkNotNull(keyField) { "${clazz.simpleName} has no primary key defined" }
            keyField.set(obj, primaryKeyValue)
            require(findByKey(obj) == null) { "Primary key value already exists: $primaryKeyValue" }
        } else {
            check(keyField == null) { "${clazz.simpleName} has a primary key, use 'createObject(Class<E>, Object)' instead" }
        }
        add(obj)
        obj
    }

    /** Stores a copy of an unmanaged object; with update, a row holding its primary key takes its values. */
    fun insert(obj: Any, update: Boolean) = synchronized(this) {
        checkWrite()
        if (obj in managed) return
        val existing = findByKey(obj)
        if (existing != null) {
            require(update) { "Primary key value already exists: ${RealmFields.primaryKey(obj.javaClass)?.get(obj)}" }
            copyFields(obj, existing)
        } else {
            // copyFields is shallow: a linked model object or list is shared by reference and is
            // not stored itself, unlike Realm's insert, which also stores the objects an inserted
            // one links to.
            add(newInstance(obj.javaClass).also { copyFields(obj, it) })
        }
    }

    fun delete(obj: Any) = synchronized(this) {
        checkWrite()
        rows[obj.javaClass]?.removeIf { it === obj }
        managed.remove(obj)
        (obj as? RealmObject)?.store = null
    }

    fun deleteAll(clazz: Class<*>) = synchronized(this) {
        checkWrite()
        rows.remove(clazz)?.forEach {
            managed.remove(it)
            (it as? RealmObject)?.store = null
        }
    }

    private fun add(obj: Any) {
        rows.getOrPut(obj.javaClass) { ArrayList() }.add(obj)
        managed.add(obj)
        (obj as? RealmObject)?.store = this
    }

    private fun findByKey(obj: Any): Any? {
        val keyField = RealmFields.primaryKey(obj.javaClass) ?: return null
        val value = keyField.get(obj)
        return rows[obj.javaClass]?.find { it !== obj && keyField.get(it) == value }
    }

    private fun copyFields(from: Any, to: Any) = RealmFields.of(from.javaClass).forEach { it.set(to, it.get(from)) }

    private fun <E : Any> newInstance(clazz: Class<E>): E =
        clazz.getDeclaredConstructor().apply { isAccessible = true }.newInstance()

    private fun checkWrite() =
        check(lock.isHeldByCurrentThread) { "Cannot modify managed objects outside of a write transaction." }
}
