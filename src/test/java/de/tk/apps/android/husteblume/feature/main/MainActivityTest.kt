/*
 * Starts MainActivity for a freshly registered user and checks three things: the bottom tabs, push
 * token registration and when the tracking consent dialog appears. registerUser starts a stub
 * server and points the app at it through a system property. It then registers a user, saves the
 * credentials, stores one selected allergen and starts the Firebase init provider. Every test
 * builds the activity on top of that state. tap and current read the fragment in the main
 * container once the main looper has run the work a click queued.
 */
package de.tk.apps.android.husteblume.feature.main

import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import de.tk.apps.android.husteblume.R
import de.tk.apps.android.husteblume.TestUser
import de.tk.apps.android.husteblume.database.RealmHelper
import de.tk.apps.android.husteblume.feature.main.diary.DiaryFragment
import de.tk.apps.android.husteblume.feature.main.evaluation.EvaluationFragment
import de.tk.apps.android.husteblume.feature.main.forecast.ForecastFragment
import de.tk.apps.android.husteblume.feature.main.knowledge.KnowledgeFragment
import de.tk.apps.android.husteblume.feature.main.more.MoreFragment
import de.tk.apps.android.husteblume.model.User
import de.tk.apps.android.husteblume.feature.main.more.allergenic.model.AllergenBasic
import com.google.firebase.provider.FirebaseInitProvider
import de.tk.apps.android.husteblume.network.repositories.AuthRepository
import de.tk.apps.android.husteblume.stubserver.StubServer
import de.tk.apps.android.husteblume.utility.preferences.TrackingPreferences
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The main shell: bottom tabs switch the screen, the tracking question comes on the second start. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    private val context = RuntimeEnvironment.getApplication()
    private lateinit var server: StubServer

    @Before
    fun registerUser() {
        server = StubServer(0).start()
        // The property must be set before the registration call below, because that call already
        // goes to the stub server.
        System.setProperty(StubServer.SERVER_URL_PROPERTY, server.baseUrl())
        // runBlocking waits for the registration, so the credentials are saved before any activity
        // starts.
        RealmHelper.saveCredentials(context, runBlocking { AuthRepository.registerUser(User()) })
        // A registered user has chosen at least one allergen in the setup.
        RealmHelper.insertOrUpdateAllergens(listOf(AllergenBasic("BETU", "Birke", true)))
        // What the system does at start from the manifest (Robolectric creates no providers).
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "${context.packageName}.firebaseinitprovider")
    }

    @After
    fun stopServer() = server.stop()

    /**
     * Returns null while no fragment sits in the main container.
     */
    private fun MainActivity.current(): Fragment? = supportFragmentManager.findFragmentById(R.id.main_fragment_container)

    private fun MainActivity.tap(tab: Int): Fragment? {
        findViewById<View>(tab).performClick()
        // Idling runs the work the click queued, so the fragment read next belongs to the tapped
        // tab.
        shadowOf(Looper.getMainLooper()).idle()
        return current()
    }

    @Test
    fun bottomTabsSwitchTheScreen() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The forecast screen is the first one shown; idling lets its fragment be added before it
        // is checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(main.current() is ForecastFragment)

        assertTrue(main.tap(R.id.main_action_knowledge) is KnowledgeFragment)
        assertTrue(main.tap(R.id.main_action_diary) is DiaryFragment)
        assertTrue(main.tap(R.id.main_action_evaluation) is EvaluationFragment)
        assertTrue(main.tap(R.id.main_action_more) is MoreFragment)
        // The sequence ends on the forecast tab again, so returning to the start screen is checked
        // after every other tab has been shown.
        assertTrue(main.tap(R.id.main_action_prediction) is ForecastFragment)
    }

    @Test
    fun startRegistersTheInstallsPushTokenWithTheServer() {
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // The appId comes from the registration in registerUser. The !! fails the test if the
        // saved credentials have none.
        val appId = RealmHelper.getCredentials().appId!!
        // The token reaches the server asynchronously. The test passes once the stub server holds
        // at least one push token for this app id, and assertTrue fails if idleUntil gives up
        // first.
        assertTrue(TestUser.idleUntil { server.pushTokens(appId).isNotEmpty() })
    }

    @Test
    fun trackingQuestionComesOnTheSecondStartOnly() {
        // The first start only records that the app has been started. It neither marks the popup
        // as shown nor shows a dialog holding the confirm button.
        Robolectric.buildActivity(MainActivity::class.java).setup()
        assertTrue(TrackingPreferences.hasUserStartedAppBefore(context))
        assertFalse(TrackingPreferences.wasTrackingPopupShownToUserBefore(context))
        assertTrue(ShadowDialog.getShownDialogs().none { it.findViewById<View>(R.id.tracking_consent_confirm) != null })

        // A second activity in the same test sees the preferences written by the first start, so
        // the question now appears. single fails unless exactly one shown dialog holds the confirm
        // button.
        Robolectric.buildActivity(MainActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()
        val question = ShadowDialog.getShownDialogs().single { it.findViewById<View>(R.id.tracking_consent_confirm) != null }
        // Confirming turns tracking on, closes the dialog and records that the popup was shown;
        // the three assertions below check each of these.
        question.findViewById<View>(R.id.tracking_consent_confirm).performClick()
        assertTrue(TrackingPreferences.getTrackingSetting(context))
        assertFalse(question.isShowing)
        assertTrue(TrackingPreferences.wasTrackingPopupShownToUserBefore(context))
    }
}
