/*
 * Checks that opening a screen records exactly one page request with the tracking SDK, and that
 * switching app analysis off stops further records. setUp turns tracking on in the preferences
 * before the main screen is built. It clears the recorded requests afterwards, so requests made
 * while starting up are not counted. The test then opens the FAQ, flips the switch on the app
 * analysis screen and opens the FAQ again.
 */
package de.tk.apps.android.husteblume.feature.main.more.app_analysis

import androidx.appcompat.widget.SwitchCompat
import com.webtrekk.webtrekksdk.Webtrekk
import de.tk.apps.android.husteblume.R
import de.tk.apps.android.husteblume.database.RealmHelper
import de.tk.apps.android.husteblume.feature.main.MainActivity
import de.tk.apps.android.husteblume.feature.main.idle
import de.tk.apps.android.husteblume.feature.main.mainScreenOfANewUser
import de.tk.apps.android.husteblume.feature.main.more.allergenic.model.AllergenBasic
import de.tk.apps.android.husteblume.stubserver.StubServer
import de.tk.apps.android.husteblume.utility.preferences.TrackingPreferences
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Page tracking follows the app analysis switch. */
@RunWith(RobolectricTestRunner::class)
class AppAnalysisFragmentTest {

    private val context = RuntimeEnvironment.getApplication()
    /**
     * Fetched once. The test relies on it being the list the SDK appends to, so clear() and later
     * reads see the app's requests.
     */
    private val tracked = Webtrekk.getInstance().trackedRequests
    private lateinit var server: StubServer
    private lateinit var activity: MainActivity

    @Before
    fun setUp() {
        RealmHelper.insertOrUpdateAllergens(listOf(AllergenBasic("BETU", "Birke", true)))
        TrackingPreferences.saveTrackingSetting(context, true)
        mainScreenOfANewUser(context).let { (server, _, activity) -> this.server = server; this.activity = activity }
        tracked.clear()
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun anOpenedScreenIsTrackedUntilAppAnalysisIsSwitchedOff() {
        activity.onGoToFaq()
        idle()
        // single() fails unless exactly one request was recorded for the FAQ visit.
        val page = tracked.single()
        assertEquals("apps.husteblume.mehr.faq", page.pageName)
        // Keys 1 to 4 hold the page name's dot-separated parts, and key 7 holds the content type.
        assertEquals(mapOf("1" to "apps", "2" to "husteblume", "3" to "mehr", "4" to "faq", "7" to "Content-Information"), page.pageCategories)

        activity.onGoToAppAnalysis()
        idle()
        val switch = activity.findViewById<SwitchCompat>(R.id.app_analysis_switch)
        // The switch starts on because setUp saved tracking as enabled.
        assertTrue(switch.isChecked)
        switch.performClick()
        // The click writes the preference at once, without leaving the screen.
        assertFalse(TrackingPreferences.getTrackingSetting(context))

        activity.onGoToFaq()
        idle()
        // Still one request: the second FAQ visit added none.
        assertEquals(1, tracked.size)
    }
}
