// Stand-in for Realm (io.realm): the model base types, backed by the in-memory store in Realm.kt.
package io.realm

/** Marker for classes Realm can store. */
interface RealmModel

/**
 * Base class of stored models. A stored (managed) object knows its store, so it can delete itself.
 */
abstract class RealmObject : RealmModel {

    @Transient
    internal var store: RealmStore? = null

    /** Removes this stored object from its store; only inside a write transaction. */
    fun deleteFromRealm() {
        val owner = store ?: throw IllegalStateException("Object is not managed by Realm or was already deleted")
        owner.delete(this)
    }
}

/** Sort order for RealmQuery.sort. */
enum class Sort { ASCENDING, DESCENDING }
