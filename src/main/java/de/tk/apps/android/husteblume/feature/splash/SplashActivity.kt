/*
 * Runs the app-start work behind the splash screen and then opens the next screen. init starts
 * Joda-Time warm-up, a fixed minimum delay, an optional legacy data migration shown behind a
 * progress dialog, and an automatic location refresh as concurrent coroutine jobs. It awaits all
 * of them and then calls nextScreen on the main dispatcher, passing whether migration was needed.
 * Location errors are caught inside updateAutoLocation, so they never hold up that transition.
 */
package de.tk.apps.android.husteblume.feature.splash

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import de.tk.apps.android.husteblume.MainApplication
import de.tk.apps.android.husteblume.R
import de.tk.apps.android.husteblume.architecture.BaseActivity
import de.tk.apps.android.husteblume.database.LocationRealmHelper
import de.tk.apps.android.husteblume.database.RealmHelper
import de.tk.apps.android.husteblume.feature.main.MainActivity
import de.tk.apps.android.husteblume.feature.main.Sync
import de.tk.apps.android.husteblume.feature.onboarding.OnboardingActivity
import de.tk.apps.android.husteblume.legacydatabase.LegacyRealmHelper
import de.tk.apps.android.husteblume.network.essentials.Client
import de.tk.apps.android.husteblume.network.essentials.ServerError
import de.tk.apps.android.husteblume.network.essentials.requesthelper.createProgressDialog
import de.tk.apps.android.husteblume.network.repositories.LocationsRepository
import de.tk.apps.android.husteblume.utility.LocationUtility
import de.tk.apps.android.husteblume.utility.MigrateUtility
import de.tk.apps.android.husteblume.utility.SingleShotGPSLocationProvider
import de.tk.apps.android.husteblume.utility.preferences.LocationPreferences
import de.tk.apps.android.husteblume.utility.preferences.MigrationPreferences
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.joda.time.DateTime
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

class SplashActivity : BaseActivity() {

    /**
     * Minimum splash time in milliseconds; it runs in parallel with the other jobs, so with an 800
     * ms location lookup the screen still shows for 1000 ms.
     */
    internal val SCREEN_DELAY = 1_000L
    /**
     * Passed to LocationUtility as the search length for the single location request.
     */
    private val GPS_SEARCH_LENGTH = 3_000L

    private var dialog: Dialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_splash)

        init()
    }

    /**
     * Order matters: a missing user wins over migration, so with hasMigrated true but no user the
     * plain onboarding intent is used, without the migration flag.
     */
    internal fun nextScreen(hasMigrated: Boolean) {
        when {
            RealmHelper.userExists().not() -> {
                finish()
                startActivity(Intent(this, OnboardingActivity::class.java))
            }
            hasMigrated -> {
                finish()
                startActivity(OnboardingActivity.createIntent(this, hasMigrated))
            }
            else -> {
                finish()
                startActivity(Intent(this, MainActivity::class.java))
            }
        }
    }

    internal fun showProgress() {
        // The dialog is kept in a field so hideProgress dismisses this same instance.
        dialog = createProgressDialog()
        dialog?.show()
    }

    internal fun hideProgress() {
        // Does nothing when no dialog is showing.
        dialog?.dismiss()
        dialog = null
    }

    private fun init() {
        launch {

            // All jobs are started with async before any await, so they overlap instead of running
            // one after another.
            val initJoda = async { initJodaTime() }

            val screenDelay = async { delay(SCREEN_DELAY) }

            // Checked before the location job starts, so the migration job is created first.
            val migrationNeeded = needsMigration()

            val migration = if (migrationNeeded) {
                async { migrate() }
            } else {
                // Clearing the flag means later starts skip the legacy identifier check entirely.
                MigrationPreferences.saveMigrationStatus(this@SplashActivity, false)
                null
            }

            val updateLocation = async { updateAutoLocation() }


            // show progress dialog
            if (migrationNeeded) {
                // Dialog calls are posted to the main dispatcher, because this coroutine is not
                // tied to it.
                launch(Dispatchers.Main) {
                    showProgress()
                }

                // wait for an optional migration before hiding the progress dialog
                migration?.await()

                // hide progress dialog again
                launch(Dispatchers.Main) {
                    hideProgress()
                }
            }

            //wait for rest to complete
            initJoda.await()
            // Awaiting every job makes the splash last at least SCREEN_DELAY and as long as the
            // slowest job.
            screenDelay.await()
            updateLocation.await()

            launch(Dispatchers.Main) {
                // Receives migrationNeeded, not a result from the migration job.
                nextScreen(migrationNeeded)
            }
        }
    }

    internal fun initJodaTime() {
        // Building a throwaway DateTime makes Joda-Time load its classes and default time zone
        // here instead of at the first later use.
        DateTime()
    }

    internal fun needsMigration(): Boolean {
        // True only when the stored flag is set and a legacy app identifier is also present.
        if (MigrationPreferences.getMigrationStatus(this)) {
            if (LegacyRealmHelper.hasLegacyAppIdentifier(application as MainApplication)) {
                return true
            }
        }
        return false
    }

    internal suspend fun migrate() {
        MigrateUtility.migrateAll(application as MainApplication)
        // The flag is cleared only after migrateAll returns, so an exception from migrateAll
        // leaves it set.
        MigrationPreferences.saveMigrationStatus(this@SplashActivity, false)

        Sync.sendLocation(LocationRealmHelper.getActiveLocation())
    }

    internal suspend fun updateAutoLocation() {
        try {
            val location = retrieveLocationCoordinates()

            // Coordinates go to the repository as strings, with the urgent timeout so app start is
            // not delayed long.
            val locationResponse = LocationsRepository.getLocationForCoordinate(location.first.toString(), location.second.toString(), Client.TimeOut.URGENT)
            LocationRealmHelper.saveAutomaticLocation(locationResponse)
            // Saving and then activating the response makes getActiveLocation below return this
            // location.
            LocationRealmHelper.activateLocation(locationResponse)

            Sync.sendLocation(LocationRealmHelper.getActiveLocation(), Client.TimeOut.URGENT)
        } catch (e: Exception) {
            // the automatic location update is optional, failures are ignored
        } catch (e: ServerError) {
            // the automatic location update is optional, failures are ignored
        }
    }

    internal suspend fun retrieveLocationCoordinates(): Pair<Double, Double> {
        // Turns the listener callbacks into one suspending result: a fix resumes with the
        // coordinates, and every failure path resumes with an exception that updateAutoLocation
        // catches.
        return suspendCoroutine { continiation ->
            if (LocationPreferences.getAutomaticLocationSetting(this)) {

                LocationUtility.requestLocationSilently(this, object : LocationUtility.LocationListener {
                    // Search start needs no handling here; only the final outcome resumes the
                    // coroutine.
                    override fun onStartSingleShotGPSLocationSearch(gpsSearch: SingleShotGPSLocationProvider.GPSSearch?) {

                    }

                    override fun onLocationRetrieved(lat: Double, lon: Double) {
                        continiation.resume(Pair(lat, lon))
                    }

                    override fun onFailureWhileGettingLocation() {
                        continiation.resumeWithException(RuntimeException("Failure while getting Location"))
                    }

                    override fun onPermissionDenied() {
                        continiation.resumeWithException(RuntimeException("Permission denied"))
                    }

                    override fun onNoGpsNorNetwork() {
                        continiation.resumeWithException(RuntimeException("Couldnt find GPS Signal"))
                    }
                }, GPS_SEARCH_LENGTH, isAppStart = true)
            } else {
                // With automatic location off, the call fails at once and no location request is
                // made.
                continiation.resumeWithException(RuntimeException("Autolocation is disabled"))
            }
        }
    }

}
