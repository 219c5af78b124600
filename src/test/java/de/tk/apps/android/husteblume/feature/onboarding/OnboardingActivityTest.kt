/*
 * Drives the first-run flow under Robolectric against a StubServer. The launcher activity hands
 * off to OnboardingActivity, whose intro and setup screens collect a location, gender, age group
 * and allergens. Saving registers the user and opens MainActivity. Before each test the default
 * Realm is emptied of app identifier, user, allergen, location and diary objects, so nothing from
 * another test makes the app treat the user as known. Background work here runs on real threads,
 * so steps that wait on it poll with waitUntil instead of a single looper idle.
 */
package de.tk.apps.android.husteblume.feature.onboarding

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Button
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import de.tk.apps.android.husteblume.R
import de.tk.apps.android.husteblume.database.DiaryRealmHelper
import de.tk.apps.android.husteblume.database.LocationRealmHelper
import de.tk.apps.android.husteblume.database.RealmHelper
import de.tk.apps.android.husteblume.database.model.AllergenDB
import de.tk.apps.android.husteblume.database.model.AppIdentifierDB
import de.tk.apps.android.husteblume.database.model.DiaryDB
import de.tk.apps.android.husteblume.database.model.LocationDB
import de.tk.apps.android.husteblume.database.model.UserDB
import de.tk.apps.android.husteblume.feature.main.MainActivity
import de.tk.apps.android.husteblume.feature.main.more.location.locationpicker.LocationPickerFragment
import de.tk.apps.android.husteblume.feature.onboarding.onboardingSetup.OnboardingSetupFragment
import de.tk.apps.android.husteblume.model.DiaryEntry
import de.tk.apps.android.husteblume.model.Gender
import de.tk.apps.android.husteblume.model.Location
import de.tk.apps.android.husteblume.model.SendStatus
import de.tk.apps.android.husteblume.model.User
import de.tk.apps.android.husteblume.network.repositories.AuthRepository
import de.tk.apps.android.husteblume.network.repositories.DiaryRepository
import de.tk.apps.android.husteblume.stubserver.StubServer
import de.tk.apps.android.husteblume.ui.LabeledSwitch
import io.realm.Realm
import kotlinx.coroutines.runBlocking
import org.joda.time.DateTime
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** First run: launcher, onboarding screens, setup with registration at the server, main screen. */
@RunWith(RobolectricTestRunner::class)
class OnboardingActivityTest {

    private val context = RuntimeEnvironment.getApplication()
    private lateinit var server: StubServer

    @Before
    fun start() {
        // The server takes a free port, and its base URL goes into the property the app's network
        // code reads. It is set before any activity is built.
        server = StubServer(0).start()
        System.setProperty(StubServer.SERVER_URL_PROPERTY, server.baseUrl())
        // All five tables are deleted inside one transaction. The instance is closed afterwards so
        // this thread holds no open Realm while the test runs.
        Realm.getDefaultInstance().apply {
            beginTransaction()
            listOf(AppIdentifierDB::class.java, UserDB::class.java, AllergenDB::class.java, LocationDB::class.java, DiaryDB::class.java)
                    .forEach { delete(it) }
            commitTransaction()
            close()
        }
    }

    @After
    fun stop() = server.stop()

    /** Idles the main looper until the condition holds (background work runs on real threads). */
    private fun waitUntil(condition: () -> Boolean): Boolean {
        // Each of the at most 500 rounds advances the looper by 20 ms and sleeps 20 ms, so a
        // condition that never holds returns false after about 10 s of real sleep.
        for (tick in 0 until 500) {
            // idleFor also moves the looper clock forward, so tasks posted with a delay run as
            // their time passes.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (condition()) return true
            // The real sleep gives background threads time to post their results to the main
            // looper.
            Thread.sleep(20)
        }
        return false
    }

    /**
     * Idling after the click lets the fragment transactions it starts finish before the next step
     * reads the screen.
     */
    private fun Activity.click(id: Int) {
        findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Returns the fragment in the onboarding container, which shows the step on screen, or null if
     * there is none.
     */
    private fun OnboardingActivity.current(): Fragment? = supportFragmentManager.findFragmentById(R.id.on_boarding_fragment_container)

    @Test
    fun firstRunFromTheLauncherThroughSetupAndRegistrationToTheMainScreen() {
        // The launcher activity is taken from the manifest's launch intent rather than named, so
        // the test follows whatever class it points to.
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        val splash = Robolectric.buildActivity(Class.forName(launch.component!!.className).asSubclass(Activity::class.java), launch).setup().get()
        var next: Intent? = null
        // The lambda stores the started intent in next as a side effect and answers whether one
        // was started.
        assertTrue(waitUntil { shadowOf(splash).nextStartedActivity?.also { next = it } != null })
        assertEquals(OnboardingActivity::class.java.name, next!!.component!!.className)

        // The captured intent is passed on, so any extras the splash set reach OnboardingActivity.
        val onboarding = Robolectric.buildActivity(OnboardingActivity::class.java, next).setup().get()
        onboarding.click(R.id.on_boarding_intro_screen_layout)
        onboarding.click(R.id.on_boarding_setup_screen_button)
        assertTrue(onboarding.current() is OnboardingSetupFragment)

        // The location: picked by postal code from the server's list.
        onboarding.click(R.id.location_selection_add_location)
        // The cast fails the test if tapping add-location did not show the picker.
        val picker = onboarding.current() as LocationPickerFragment
        // Waiting for a non-empty list makes sure the server's locations have loaded before a code
        // is submitted.
        assertTrue(waitUntil { (picker.view?.findViewById<RecyclerView>(R.id.location_picker_recyclerview)?.adapter?.itemCount ?: 0) > 0 })
        picker.onZipcodeSubmitted("20095")
        // Submitting a code returns to the setup step and stores that code's station as the active
        // location.
        assertTrue(waitUntil { onboarding.current() is OnboardingSetupFragment })
        assertEquals("DEHAMB", LocationRealmHelper.getActiveLocation()?.locationId)

        val save = onboarding.findViewById<Button>(R.id.setup_save)
        onboarding.click(R.id.radio_button_female)
        onboarding.click(R.id.radio_button_20_to_40)
        // Location, gender and age group are set but no allergen is chosen yet, so saving stays
        // disabled. Switching birch on enables it.
        assertFalse(save.isEnabled)
        onboarding.findViewById<LabeledSwitch>(R.id.switch_birch).isChecked = true
        assertTrue(save.isEnabled)

        onboarding.click(R.id.setup_save)
        // Registration runs in the background, so the test waits for the next activity to start.
        assertTrue(waitUntil { shadowOf(onboarding).nextStartedActivity?.also { next = it } != null })
        assertEquals(MainActivity::class.java.name, next!!.component!!.className)
        assertTrue(RealmHelper.userExists())
        assertEquals(Gender.FEMALE, RealmHelper.getUser().gender)
        // The birch switch is stored as the single allergen with id "BETU".
        assertEquals(listOf("BETU"), RealmHelper.getSelectedAllergens().map { it.id })
        // SendStatus.DONE shows the location was sent to the server as part of saving.
        assertEquals(SendStatus.DONE, LocationRealmHelper.getActiveLocation()?.sendStatus)
    }

    @Test
    fun aRecreatedOnboardingStaysOnItsStep() {
        // The controller is kept so that recreate can destroy the activity and rebuild it from its
        // saved state.
        val controller = Robolectric.buildActivity(OnboardingActivity::class.java).setup()
        controller.get().click(R.id.on_boarding_intro_screen_layout)
        controller.get().click(R.id.on_boarding_setup_screen_button)

        controller.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(controller.get().current() is OnboardingSetupFragment)
    }

    @Test
    fun failedRegistrationKeepsTheSetupOpenAndStoresNoUser() {
        // The location is saved and activated beforehand, so the setup step needs no picker or
        // location request.
        LocationRealmHelper.saveManualLocation(Location("DEHAMB", "Hamburg"), null)
        LocationRealmHelper.activateLocation(Location("DEHAMB", "Hamburg"))
        val onboarding = Robolectric.buildActivity(OnboardingActivity::class.java).setup().get()
        onboarding.click(R.id.on_boarding_intro_screen_layout)
        onboarding.click(R.id.on_boarding_setup_screen_button)
        onboarding.click(R.id.radio_button_male)
        onboarding.click(R.id.radio_button_over_40)
        onboarding.findViewById<LabeledSwitch>(R.id.switch_hazel).isChecked = true
        // Save is pressed only once it is enabled, so a failure below comes from registration and
        // not from an incomplete form.
        assertTrue(waitUntil { onboarding.findViewById<Button>(R.id.setup_save).isEnabled })
        // With the server stopped, the registration request cannot connect.
        server.stop()

        onboarding.click(R.id.setup_save)

        // The error appears as a message at the bottom of the screen.
        val content = onboarding.findViewById<ViewGroup>(android.R.id.content)
        // Either text counts, since a refused connection may be reported as a connection error or
        // as an unknown one.
        val messages = setOf(context.getString(R.string.error_general_connection), context.getString(R.string.error_unknown))
        // The message is searched as a TextView among the direct children of the content view.
        assertTrue(waitUntil { (0 until content.childCount).map(content::getChildAt).any { it is TextView && it.text.toString() in messages } })
        assertNull(shadowOf(onboarding).nextStartedActivity)
        assertTrue(onboarding.current() is OnboardingSetupFragment)
        // No user, gender or allergens are stored: the setup choices persist only when
        // registration succeeds.
        assertFalse(RealmHelper.userExists())
        assertNull(RealmHelper.getUser().gender)
        assertTrue(RealmHelper.getSelectedAllergens().isEmpty())
    }

    @Test
    fun afterAMigrationTheStartButtonDownloadsTheOnlineDiary() {
        // The account and a diary entry are created directly through the repositories, so they
        // exist online while the local Realm has no diary.
        val credentials = runBlocking { AuthRepository.registerUser(User()) }
        // The entry is dated two days back at the start of the day. The same value is used below
        // to look up its send status.
        val day = DateTime.now().withTimeAtStartOfDay().minusDays(2)
        runBlocking { DiaryRepository.submitDiaryEntry(credentials, DiaryEntry(submissionDay = day, locationId = "DEHAMB", vas = 2)) }
        RealmHelper.saveCredentials(context, credentials)

        // Passing true to createIntent starts onboarding in migration mode, which gives the setup
        // button the migration title checked below.
        val onboarding = Robolectric.buildActivity(OnboardingActivity::class.java, OnboardingActivity.createIntent(context, true)).setup().get()
        onboarding.click(R.id.on_boarding_intro_screen_layout)
        assertEquals(context.getString(R.string.intro_button_migration_title),
                onboarding.findViewById<Button>(R.id.on_boarding_setup_screen_button).text.toString())
        onboarding.click(R.id.on_boarding_setup_screen_button)

        // Pressing the button downloads the online diary and then starts the next screen.
        // Afterwards the local store holds exactly that entry, marked DONE, with vas 2.
        assertTrue(waitUntil { shadowOf(onboarding).nextStartedActivity != null })
        assertEquals(SendStatus.DONE, DiaryRealmHelper.getDiarySendStatus(day))
        assertEquals(2, DiaryRealmHelper.getAllEntries().single().vas)
    }
}
