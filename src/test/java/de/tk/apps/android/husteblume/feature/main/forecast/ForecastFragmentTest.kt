package de.tk.apps.android.husteblume.feature.main.forecast

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import de.tk.apps.android.husteblume.R
import de.tk.apps.android.husteblume.TestUser
import de.tk.apps.android.husteblume.database.RealmHelper
import de.tk.apps.android.husteblume.feature.main.MainActivity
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
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ForecastFragmentTest {

    private val levelIcons = listOf(R.drawable.ic_pollen_belastung_0_keine, R.drawable.ic_pollen_belastung_1_niedrig,
            R.drawable.ic_pollen_belastung_2_mittel, R.drawable.ic_pollen_belastung_3_hoch, R.drawable.ic_pollen_belastung_4_sehr_hoch)

    @Test
    fun showsTheSelectedAllergensByRelevanceWithTheServerLevels() {
        TestUser.register(listOf(AllergenBasic("POAC", "Gräser", true), AllergenBasic("CORY", "Hasel", false),
                AllergenBasic("BETU", "Birke", true)))
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val recycler = activity.findViewById<RecyclerView>(R.id.forecast_recycler)
        val today = { row: Int -> shadowOf((recycler.getChildAt(row).findViewById<ImageView>(R.id.img_allergy_str_today)).drawable).createdFromResId }

        assertTrue(TestUser.idleUntil { recycler.childCount == 2 && today(0) != R.drawable.ic_pollen_belastung_ka })

        assertEquals("Hamburg", activity.findViewById<TextView>(R.id.tv_location).text.toString())
        assertEquals(listOf(activity.getString(R.string.pollen_grasses), activity.getString(R.string.pollen_birch)),
                (0..1).map { recycler.getChildAt(it).findViewById<TextView>(R.id.tv_allergy).text.toString() })
        val server = TestUser.serverGet("forecast/DEHAMB").asJsonObject
        assertEquals(listOf("POAC", "BETU").map { levelIcons[server[it].asJsonArray[0].asInt] }, (0..1).map(today))
    }

    @Test
    fun serverErrorShowsAMessageAndTodaysCachedLevels() {
        val nowhere = Location("XXXX", "Nirgendwo")
        TestUser.register(listOf(AllergenBasic("POAC", "Gräser", true)), nowhere)
        RealmHelper.saveForecast("XXXX", listOf(Forecast(Allergen.POACEAE, listOf(AllergenStrength.STRONG, AllergenStrength.LIGHT, AllergenStrength.NONE), null, null)))
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val recycler = activity.findViewById<RecyclerView>(R.id.forecast_recycler)
        val message = ServerError(Errors.AUTOMATIC_LOCATION_FAILED_CODE).getErrorMessage(activity)

        assertTrue(TestUser.idleUntil { recycler.childCount == 1 && activity.findViewById<ViewGroup>(android.R.id.content).let { content ->
            (0 until content.childCount).any { (content.getChildAt(it) as? TextView)?.text == message } } })
        assertEquals(listOf(R.drawable.ic_pollen_belastung_3_hoch, R.drawable.ic_pollen_belastung_1_niedrig, R.drawable.ic_pollen_belastung_0_keine),
                listOf(R.id.img_allergy_str_today, R.id.img_allergy_str_tomorrow, R.id.img_allergy_str_day_after_tomorrow)
                        .map { shadowOf(recycler.getChildAt(0).findViewById<ImageView>(it).drawable).createdFromResId })
    }
}
