/*
 * Drives the manual location picker. The setup registers a user, opens the picker with a null
 * argument, waits for the row labelled with the zip-code picking type and clicks it, then waits
 * until a zip-code entry field appears among the rows. Rows are read from the RecyclerView's
 * attached children, so only rows currently laid out are seen. Each helper returns an empty list
 * or null once the list is gone. submit types a code and fires the IME done action. Results are
 * checked in Realm and through the messages shown.
 */
package de.tk.apps.android.husteblume.feature.main.more.location.locationpicker

import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import de.tk.apps.android.husteblume.R
import de.tk.apps.android.husteblume.TestUser
import de.tk.apps.android.husteblume.database.LocationRealmHelper
import de.tk.apps.android.husteblume.feature.main.MainActivity
import de.tk.apps.android.husteblume.feature.main.more.location.locationpicker.model.LocationPickingTypes
import de.tk.apps.android.husteblume.model.SendStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LocationPickerFragmentTest {

    private lateinit var activity: MainActivity

    @Before
    fun openZipCodeEntry() {
        TestUser.register()
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.onGoToManualLocationPicker(null)
        // The row label is the string resource of the zip-code picking type, so the match follows
        // the current locale.
        val zipCode = activity.getString(LocationPickingTypes.ZIPCODE.textId)
        assertTrue(TestUser.idleUntil { rows().any { it.findViewById<TextView>(R.id.item_location_type_name)?.text == zipCode } })
        rows().first { it.findViewById<TextView>(R.id.item_location_type_name)?.text == zipCode }.performClick()
        assertTrue(TestUser.idleUntil { zipCodeEntry() != null })
    }

    /**
     * Nullable lookup because the list disappears after a successful pick, in which case an empty
     * list is returned.
     */
    private fun rows(): List<View> = activity.findViewById<RecyclerView?>(R.id.location_picker_recyclerview)
            ?.let { list -> (0 until list.childCount).map { list.getChildAt(it) } } ?: emptyList()

    /**
     * The entry field sits in a single row. This is null until that row is bound.
     */
    private fun zipCodeEntry() = rows().mapNotNull { it.findViewById<EditText>(R.id.item_zipcode_entry) }.firstOrNull()

    private fun submit(zipCode: String) {
        // The done action is what the tests use to submit the typed code.
        zipCodeEntry()!!.apply { setText(zipCode) }.onEditorAction(EditorInfo.IME_ACTION_DONE)
    }

    private fun messageShown(text: Int) = TestUser.messageShown(activity, activity.getString(text))

    @Test
    fun postalCodeIsSavedActivatedAndSent() {
        // The test expects this code to resolve to München.
        submit("80331")

        // The picker list disappears once the pick is saved.
        assertTrue(TestUser.idleUntil { activity.findViewById<View?>(R.id.location_picker_recyclerview) == null })
        assertEquals("München", LocationRealmHelper.getActiveLocation()?.displayName)
        // The registered user already has Hamburg as a manual location, and the new one is added
        // after it.
        assertEquals(listOf("Hamburg", "München"), LocationRealmHelper.getManualLocations().map { it.displayName })
        assertTrue(TestUser.idleUntil { LocationRealmHelper.getActiveLocation()?.sendStatus == SendStatus.DONE })
    }

    @Test
    fun blankUnknownAndAlreadyPickedPostalCodesAreRefused() {
        // A blank code and an unknown code are refused as invalid. Hamburg's code is refused as
        // already picked.
        submit(" ")
        assertTrue(messageShown(R.string.error_invalid_postcode))
        submit("12345")
        assertTrue(messageShown(R.string.error_invalid_postcode))
        submit("20095")
        assertTrue(messageShown(R.string.error_location_already_picked))

        // Nothing was added, and the entry stays visible for another try.
        assertEquals(listOf("Hamburg"), LocationRealmHelper.getManualLocations().map { it.displayName })
        assertEquals(View.VISIBLE, zipCodeEntry()?.visibility)
    }

    @Test
    @Config(qualifiers = "h1000dp")
    fun stationListOffersTheUnpickedStationsByNameAndPicksOne() {
        val stations = activity.getString(LocationPickingTypes.STATIONS.textId)
        val names = { rows().mapNotNull { it.findViewById<TextView>(R.id.item_region_station_name)?.text?.toString() } }
        rows().first { it.findViewById<TextView>(R.id.item_location_type_name)?.text == stations }.performClick()

        // More than three names means the station rows have loaded.
        assertTrue(TestUser.idleUntil { names().size > 3 })
        // Stations are sorted by name, and Hamburg, already picked, is left out.
        assertEquals(listOf("Berlin", "Frankfurt am Main", "Kassel", "München"), names())
        rows().first { it.findViewById<TextView>(R.id.item_region_station_name)?.text == "Kassel" }.performClick()
        // Picking a station from the list makes it the active location.
        assertTrue(TestUser.idleUntil { LocationRealmHelper.getActiveLocation()?.displayName == "Kassel" })
    }
}
