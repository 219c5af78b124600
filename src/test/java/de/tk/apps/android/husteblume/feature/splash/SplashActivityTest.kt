/*
 * Checks SplashActivity's choice of next screen. The launcher screen opens MainActivity for a user
 * with stored credentials. nextScreen adds the migrated extra only for a known user.
 * needsMigration stays false without a legacy identifier. Before each test the app identifier is
 * deleted, so a user counts as unknown until credentials are saved.
 */
package de.tk.apps.android.husteblume.feature.splash

import android.app.Activity
import android.content.Intent
import android.os.Looper
import de.tk.apps.android.husteblume.database.RealmHelper
import de.tk.apps.android.husteblume.database.model.AppIdentifierDB
import de.tk.apps.android.husteblume.feature.main.MainActivity
import de.tk.apps.android.husteblume.model.Credentials
import de.tk.apps.android.husteblume.utility.preferences.MigrationPreferences
import io.realm.Realm
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The start: the launcher's screen leads a known user to the main screen (first run: OnboardingActivityTest). */
@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    private val context = RuntimeEnvironment.getApplication()

    @Before
    fun clearUser() {
        Realm.getDefaultInstance().apply { beginTransaction(); delete(AppIdentifierDB::class.java); commitTransaction(); close() }
    }

    /** Starts the manifest's launcher activity and waits for the screen it opens next. */
    private fun launchAndWait(): Intent? {
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        val type = Class.forName(launch.component!!.className).asSubclass(Activity::class.java)
        val splash = Robolectric.buildActivity(type, launch).setup().get()
        // At most 100 rounds of 100 ms looper time each, with a short real sleep between rounds
        // for background threads; null means nothing was started.
        for (tick in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            // The splash must already be finishing when it starts the next screen.
            shadowOf(splash).nextStartedActivity?.let { return it.also { assertTrue(splash.isFinishing) } }
            Thread.sleep(20)
        }
        return null
    }

    @Test
    fun knownUserOpensTheMainScreen() {
        RealmHelper.saveCredentials(context, Credentials("app-1", "secret"))

        assertEquals(MainActivity::class.java.name, launchAndWait()?.component?.className)
    }

    @Test
    fun afterAMigrationAKnownUserSeesTheNewFeaturesButANewUserStartsOver() {
        // Built without setup, so onCreate does not run and nothing starts until nextScreen is
        // called directly.
        val splash = Robolectric.buildActivity(SplashActivity::class.java).get()
        splash.nextScreen(hasMigrated = true)
        // No credentials are stored yet, so this user is new and gets no migrated extra.
        assertFalse(shadowOf(splash).nextStartedActivity.hasExtra("migrated"))

        RealmHelper.saveCredentials(context, Credentials("app-1", "secret"))
        splash.nextScreen(hasMigrated = true)
        assertTrue(shadowOf(splash).nextStartedActivity.getBooleanExtra("migrated", false))
        // Without a legacy identifier there is nothing to migrate, whatever the stored flag says.
        MigrationPreferences.saveMigrationStatus(context, true)
        assertFalse(splash.needsMigration())
    }
}
