// Stand-in for Realm (io.realm): queries over the stored objects of one class and their results.
// Field names are the model's Java/Kotlin field names; natural order is insertion order.
package io.realm

import java.util.AbstractList

class RealmQuery<E : RealmModel> internal constructor(private val realm: Realm, private val clazz: Class<E>) {

    private val conditions = ArrayList<(Any) -> Boolean>()
    private var sortComparator: Comparator<Any>? = null

    fun equalTo(fieldName: String, value: String?): RealmQuery<E> = matching(fieldName) { same(it, value) }

    fun equalTo(fieldName: String, value: Boolean?): RealmQuery<E> = matching(fieldName) { same(it, value) }

    fun equalTo(fieldName: String, value: Int?): RealmQuery<E> = matching(fieldName) { same(it, value) }

    fun equalTo(fieldName: String, value: Long?): RealmQuery<E> = matching(fieldName) { same(it, value) }

    /** '?' stands for exactly one character and '*' for any run of characters. */
    fun like(fieldName: String, value: String): RealmQuery<E> {
        val pattern = Regex(value.map {
            when (it) {
                '?' -> "."
                '*' -> ".*"
                else -> Regex.escape(it.toString())
            }
        }.joinToString(""), RegexOption.DOT_MATCHES_ALL)
        return matching(fieldName) { it is String && pattern.matches(it) }
    }

    fun `in`(fieldName: String, values: Array<String?>): RealmQuery<E> = matching(fieldName) { it in values }

    fun and(): RealmQuery<E> = this

    @Suppress("UNCHECKED_CAST")
    fun sort(fieldName: String, sortOrder: Sort): RealmQuery<E> {
        val field = RealmFields.named(clazz, fieldName)
        val ascending = Comparator<Any> { a, b -> compareValues(field.get(a) as Comparable<Any>?, field.get(b) as Comparable<Any>?) }
        sortComparator = if (sortOrder == Sort.ASCENDING) ascending else ascending.reversed()
        return this
    }

    fun count(): Long = matches().size.toLong()

    fun findFirst(): E? = matches().firstOrNull()

    /**
     * The list is a copy taken at this call and does not change when the store does, unlike
     * Realm's RealmResults, which are live and show later writes.
     */
    fun findAll(): RealmResults<E> = RealmResults(realm, matches().toMutableList())

    private fun matching(fieldName: String, test: (Any?) -> Boolean): RealmQuery<E> {
        val field = RealmFields.named(clazz, fieldName)
        conditions.add { test(field.get(it)) }
        return this
    }

    private fun same(stored: Any?, value: Any?): Boolean =
        if (stored is Number && value is Number) stored.toLong() == value.toLong() else stored == value

    private fun matches(): List<E> {
        val found = realm.rows(clazz).filter { row -> conditions.all { it(row as Any) } }
        return sortComparator?.let { comparator -> found.sortedWith { a, b -> comparator.compare(a as Any, b as Any) } } ?: found
    }
}

/** The objects a query found, as a list; deleting through it removes them from the store. */
class RealmResults<E : RealmModel> internal constructor(
    private val realm: Realm,
    private val items: MutableList<E>
) : AbstractList<E>() {

    override val size: Int
        get() = items.size

    override fun get(index: Int): E = items[index]

    fun deleteFromRealm(location: Int) {
        realm.deleteManaged(items[location] as Any)
        items.removeAt(location)
    }

    fun deleteAllFromRealm(): Boolean {
        if (items.isEmpty()) return false
        items.forEach { realm.deleteManaged(it as Any) }
        items.clear()
        return true
    }
}
