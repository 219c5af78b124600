/*
 * Checks the forecast list of the main screen in three set-ups, each registering a fresh test user
 * through TestUser before building the main activity. The first compares each row's today icon
 * with the stub server's forecast for the user's location. The second uses a location the server
 * has no forecast for, so the list falls back to a forecast saved in Realm. The third rebuilds the
 * activity under three dashboard settings to see which how-are-you card slot shows. Icons are
 * compared by the resource id Robolectric records for each drawable, and TestUser.idleUntil polls
 * until a condition holds.
 */
package de.tk.apps.android.husteblume.feature.main.forecast

import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import de.tk.apps.android.husteblume.R
import de.tk.apps.android.husteblume.TestUser
import de.tk.apps.android.husteblume.database.DiaryRealmHelper
import de.tk.apps.android.husteblume.database.RealmHelper
import de.tk.apps.android.husteblume.database.SettingsRealmHelper
import de.tk.apps.android.husteblume.feature.main.impactlevel.ImpactLevelDialogFragment
import de.tk.apps.android.husteblume.model.DiaryEntry
import de.tk.apps.android.husteblume.model.Vas
import de.tk.apps.android.husteblume.model.dashboarditems.DashboardSettingsItem
import org.joda.time.DateTime
import de.tk.apps.android.husteblume.feature.main.MainActivity
import de.tk.apps.android.husteblume.feature.main.assertTextsWhole
import de.tk.apps.android.husteblume.model.Allergen
import de.tk.apps.android.husteblume.model.AllergenStrength
import de.tk.apps.android.husteblume.model.Forecast
import de.tk.apps.android.husteblume.model.Location
import de.tk.apps.android.husteblume.network.essentials.Errors
import de.tk.apps.android.husteblume.network.essentials.ServerError
import de.tk.apps.android.husteblume.feature.main.more.allergenic.model.AllergenBasic
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
class ForecastFragmentTest {

    /**
     * The list index equals the pollen level, so a server level picks its icon directly: 0 gives
     * the keine icon and 4 the sehr_hoch icon.
     */
    private val levelIcons = listOf(R.drawable.ic_pollen_belastung_0_keine, R.drawable.ic_pollen_belastung_1_niedrig,
            R.drawable.ic_pollen_belastung_2_mittel, R.drawable.ic_pollen_belastung_3_hoch, R.drawable.ic_pollen_belastung_4_sehr_hoch)

    @Test
    fun showsTheSelectedAllergensByRelevanceWithTheServerLevels() {
        // Only the two allergens with true as third argument are expected as rows, Birke before
        // Gräser.
        TestUser.register(listOf(AllergenBasic("BETU", "Birke", true), AllergenBasic("CORY", "Hasel", false),
                AllergenBasic("POAC", "Gräser", true)))
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val recycler = activity.findViewById<RecyclerView>(R.id.forecast_recycler)
        // Reads which drawable resource the today image of the row at that child position was
        // created from.
        val today = { row: Int -> shadowOf((recycler.getChildAt(row).findViewById<ImageView>(R.id.img_allergy_str_today)).drawable).createdFromResId }

        // Waits for both rows and for the first to show something other than
        // ic_pollen_belastung_ka before any text or icon is compared.
        assertTrue(TestUser.idleUntil { recycler.childCount == 2 && today(0) != R.drawable.ic_pollen_belastung_ka })

        assertEquals("Hamburg", activity.findViewById<TextView>(R.id.tv_location).text.toString())
        assertEquals(listOf(activity.getString(R.string.pollen_birch), activity.getString(R.string.pollen_grasses)),
                (0..1).map { recycler.getChildAt(it).findViewById<TextView>(R.id.tv_allergy).text.toString() })
        // Fetches the same forecast from the stub server; each allergen code maps to an array
        // whose element 0 is today's level.
        val server = TestUser.serverGet("forecast/DEHAMB").asJsonObject
        // For example, if the server sends BETU with level 3 first, row 0 must show levelIcons[3],
        // the hoch icon.
        assertEquals(listOf("BETU", "POAC").map { levelIcons[server[it].asJsonArray[0].asInt] }, (0..1).map(today))
    }

    @Test
    fun serverErrorShowsAMessageAndTodaysCachedLevels() {
        // XXXX is a location code the test expects the server to reject, which makes the app show
        // the message built below.
        val nowhere = Location("XXXX", "Nirgendwo")
        TestUser.register(listOf(AllergenBasic("POAC", "Gräser", true)), nowhere)
        // Three days of levels, STRONG, LIGHT and NONE, are stored for XXXX so the screen has
        // cached data to fall back on.
        RealmHelper.saveForecast("XXXX", listOf(Forecast(Allergen.POACEAE, listOf(AllergenStrength.STRONG, AllergenStrength.LIGHT, AllergenStrength.NONE), null, null)))
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val recycler = activity.findViewById<RecyclerView>(R.id.forecast_recycler)
        // The message is built from the same ServerError class the app uses, so its text matches
        // what the app displays.
        val message = ServerError(Errors.AUTOMATIC_LOCATION_FAILED_CODE).getErrorMessage(activity)

        assertTrue(TestUser.messageShown(activity, message))
        // One row, since only POAC was registered.
        assertTrue(TestUser.idleUntil { recycler.childCount == 1 })
        // STRONG, LIGHT and NONE are expected as the hoch, niedrig and keine icons for today,
        // tomorrow and the day after.
        assertEquals(listOf(R.drawable.ic_pollen_belastung_3_hoch, R.drawable.ic_pollen_belastung_1_niedrig, R.drawable.ic_pollen_belastung_0_keine),
                listOf(R.id.img_allergy_str_today, R.id.img_allergy_str_tomorrow, R.id.img_allergy_str_day_after_tomorrow)
                        .map { shadowOf(recycler.getChildAt(0).findViewById<ImageView>(it).drawable).createdFromResId })
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as on a phone of 360 x 640 dp
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun howAreYouCardFollowsTheDashboardSettingsAndInfoOpensTheImpactLevels() {
        TestUser.register()
        // Today's diary entry with VAS 4 supplies the card text that vasText is derived from.
        DiaryRealmHelper.saveDiaryEntry(DiaryEntry(vas = 4, submissionDay = DateTime.now()))
        // Settings are saved first and a new activity built after, so each configuration is seen
        // by a fresh screen.
        val open = { settings: List<DashboardSettingsItem> ->
            SettingsRealmHelper.saveDashboardSettings(settings)
            Robolectric.buildActivity(MainActivity::class.java).setup().get()
        }
        // Lists which of the two card slots is visible, top before bottom; an empty list means
        // neither.
        val shown = { activity: MainActivity -> listOf(R.id.top_how_are_you, R.id.bottom_how_are_you).filter { activity.findViewById<View>(it).visibility == View.VISIBLE } }
        val text = { activity: MainActivity, card: Int -> activity.findViewById<View>(card).findViewById<TextView>(R.id.tv_diary_thumbnail).text.toString() }
        val vasText = RuntimeEnvironment.getApplication().getString(Vas.getVasValue(4).forecastVasTextId)
        val how = DashboardSettingsItem.Names.HOW_ARE_YOU_TODAY
        // The forecast item is placed before or after the card in the lists below to move the card
        // between slots.
        val forecast = DashboardSettingsItem(DashboardSettingsItem.Names.FORECAST, true, false)

        // The default configuration puts the card in the top slot.
        val top = open(DashboardSettingsItem.defaultConfig)
        assertTrue(TestUser.idleUntil { shown(top) == listOf(R.id.top_how_are_you) && text(top, R.id.top_how_are_you) == vasText })
        // With false as the card's first flag neither slot is visible, though the top card's text
        // is still filled in.
        val none = open(listOf(DashboardSettingsItem(how, false, true), forecast))
        assertTrue(TestUser.idleUntil { text(none, R.id.top_how_are_you) == vasText })
        assertEquals(listOf<Int>(), shown(none))
        // Card enabled and listed after the forecast: only the bottom slot shows.
        val bottom = open(listOf(forecast, DashboardSettingsItem(how, true, true)))
        assertTrue(TestUser.idleUntil { shown(bottom) == listOf(R.id.bottom_how_are_you) && text(bottom, R.id.bottom_how_are_you) == vasText })

        bottom.findViewById<View>(R.id.img_btn_allergen_strength_info).performClick()
        // Idling lets the click's dialog fragment transaction run before the fragment is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle()
        assertTextsWhole(bottom.supportFragmentManager.fragments.filterIsInstance<ImpactLevelDialogFragment>().single().requireDialog().window!!.decorView)
    }
}
