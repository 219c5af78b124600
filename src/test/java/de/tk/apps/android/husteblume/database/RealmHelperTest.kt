/*
 * Checks that RealmHelper orders allergens by their position in the list most recently passed to
 * insertOrUpdateAllergens. It also checks that the selected flags come from that list. The test
 * saves the same three ids twice in different orders. After each save it reads the allergens back
 * through the detailed, selected and threshold queries.
 */
package de.tk.apps.android.husteblume.database

import de.tk.apps.android.husteblume.database.model.AllergenDB
import de.tk.apps.android.husteblume.feature.main.more.allergenic.model.AllergenBasic
import io.realm.Realm
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Allergens come back in the order of the list last saved. */
@RunWith(RobolectricTestRunner::class)
class RealmHelperTest {

    @Before
    fun clear() {
        // Deleting every AllergenDB row before each test keeps rows saved by an earlier test out
        // of the ordering and the selection.
        Realm.getDefaultInstance().apply { beginTransaction(); delete(AllergenDB::class.java); commitTransaction(); close() }
    }

    @Test
    fun allergensAreSortedByTheirPositionInTheLastSavedList() {
        RealmHelper.insertOrUpdateAllergens(listOf(AllergenBasic("1", "Birke", true), AllergenBasic("2", "Erle"), AllergenBasic("3", "Gräser", true)))
        assertEquals(listOf("Birke", "Erle", "Gräser"), RealmHelper.getAllDetailedAllergens().map { it.name })

        // The same ids are saved again in a new order and with the selection moved. Relevance
        // follows the new position: Gräser goes from index 2 to 0, Birke to 1 and Erle to 2.
        RealmHelper.insertOrUpdateAllergens(listOf(AllergenBasic("3", "Gräser", true), AllergenBasic("1", "Birke"), AllergenBasic("2", "Erle", true)))
        assertEquals(listOf("Gräser" to 0, "Birke" to 1, "Erle" to 2), RealmHelper.getAllDetailedAllergens().map { it.name to it.relevance })
        // Both selected queries keep the relevance order, so Gräser (0) comes before Erle (2).
        // Birke drops out because it was saved this time without the true flag.
        assertEquals(listOf("Gräser", "Erle"), RealmHelper.getSelectedAllergens().map { it.name })
        assertEquals(listOf("Gräser", "Erle"), RealmHelper.getSelectedAllergensWithThreshold().map { it.name })
    }
}
