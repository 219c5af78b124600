/*
 * Runs Sync against a stub server. Each test starts with the credentials, diary and location
 * tables cleared and one unsent diary entry for yesterday. The view object keeps the last
 * ServerError that Sync reports and counts how many it reports. syncInBackground runs a whole sync
 * on a worker thread while the main looper keeps running. The tests vary the saved credentials:
 * with a registered user the entry is sent and marked DONE. With unknown credentials the entry
 * keeps its status and each rejected entry is reported. A location only counts as sent once a user
 * is registered.
 */
package de.tk.apps.android.husteblume.feature.main

import android.os.Looper
import de.tk.apps.android.husteblume.database.DiaryRealmHelper
import de.tk.apps.android.husteblume.database.LocationRealmHelper
import de.tk.apps.android.husteblume.database.RealmHelper
import de.tk.apps.android.husteblume.database.model.AppIdentifierDB
import de.tk.apps.android.husteblume.database.model.DiaryDB
import de.tk.apps.android.husteblume.database.model.LocationDB
import de.tk.apps.android.husteblume.model.Credentials
import de.tk.apps.android.husteblume.model.DiaryEntry
import de.tk.apps.android.husteblume.model.Location
import de.tk.apps.android.husteblume.model.SendStatus
import de.tk.apps.android.husteblume.model.User
import de.tk.apps.android.husteblume.network.essentials.ServerError
import de.tk.apps.android.husteblume.network.repositories.AuthRepository
import de.tk.apps.android.husteblume.network.repositories.DiaryRepository
import de.tk.apps.android.husteblume.stubserver.StubServer
import io.realm.Realm
import kotlinx.coroutines.runBlocking
import org.joda.time.DateTime
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import kotlin.concurrent.thread

/** The periodic sync sends what is still unsent and keeps what failed for the next run. */
@RunWith(RobolectricTestRunner::class)
class SyncTest {

    private val context = RuntimeEnvironment.getApplication()
    private lateinit var server: StubServer
    /**
     * Yesterday at midnight. The entry is saved for this day, and its send status is looked up by
     * the same day.
     */
    private val day = DateTime.now().withTimeAtStartOfDay().minusDays(1)
    /**
     * The last error Sync passed to the view; null means none was reported.
     */
    private var error: ServerError? = null
    /**
     * The number of onError calls. One test expects one call for each rejected entry.
     */
    private var errors = 0
    private val view = object : Sync.View {
        override fun showProgress() {}
        override fun hideProgress() {}
        override fun onError(serverError: ServerError) { error = serverError; errors++ }
    }

    @Before
    fun start() {
        server = StubServer(0).start()
        System.setProperty(StubServer.SERVER_URL_PROPERTY, server.baseUrl())
        Realm.getDefaultInstance().apply {
            beginTransaction()
            // Clears the credentials, diary entries and locations so that no row from another test
            // is sent or changes the error count.
            listOf(AppIdentifierDB::class.java, DiaryDB::class.java, LocationDB::class.java).forEach { delete(it) }
            commitTransaction()
            close()
        }
        // READY_OR_FAILED is the status that makes this entry one that a sync sends.
        DiaryRealmHelper.saveDiaryEntry(DiaryEntry(submissionDay = day, locationId = "DEHAMB", vas = 4,
                sendStatus = SendStatus.READY_OR_FAILED.status))
    }

    @After
    fun stop() = server.stop()

    /** Runs a sync off the main thread, as the activity's timer does, idling the main looper meanwhile; returns what it threw. */
    private fun syncInBackground(): Throwable? {
        var failure: Throwable? = null
        // runCatching catches whatever Sync.sync throws on the worker, so the caller can assert
        // that nothing escaped.
        val worker = thread { failure = runCatching { runBlocking { Sync.sync(view) } }.exceptionOrNull() }
        // Until the worker finishes, the main looper clock is advanced and idled in 10 ms steps,
        // and the worker gets up to 10 ms to join. Work the sync posts to the main thread
        // therefore runs while the worker is still alive.
        while (worker.isAlive) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            worker.join(10)
        }
        return failure
    }

    @Test
    fun unsentDiaryEntryReachesTheServer() {
        val credentials = runBlocking { AuthRepository.registerUser(User()) }
        RealmHelper.saveCredentials(context, credentials)

        syncInBackground()

        assertEquals(SendStatus.DONE, DiaryRealmHelper.getDiarySendStatus(day))
        // Reads the diary back from the stub server with the same credentials; single fails unless
        // exactly one entry was stored.
        val sent = runBlocking { DiaryRepository.getDiaryEntries(credentials) }.single()
        assertEquals(4, sent.vas)
        // Only the dates are compared, not the time of day.
        assertEquals(day.toLocalDate(), sent.submissionDay?.toLocalDate())
    }

    @Test
    fun rejectedEntryIsReportedAndStaysUnsent() {
        // Credentials the stub server has never issued; no user is registered in this test.
        RealmHelper.saveCredentials(context, Credentials("unknown", "wrong"))

        syncInBackground()

        assertNotNull(error)
        // The rejected send leaves the status unchanged.
        assertEquals(SendStatus.READY_OR_FAILED, DiaryRealmHelper.getDiarySendStatus(day))
    }

    @Test
    fun aRejectedEntryDoesNotStopTheSyncOfTheNextOne() {
        DiaryRealmHelper.saveDiaryEntry(DiaryEntry(submissionDay = day.minusDays(1), locationId = "DEHAMB", vas = 2,
                sendStatus = SendStatus.READY_OR_FAILED.status))
        RealmHelper.saveCredentials(context, Credentials("unknown", "wrong"))

        // With two rejected entries the sync ends without throwing and reports each one
        // separately, so errors ends at 2.
        assertNull(syncInBackground())
        assertEquals(2, errors)
    }

    @Test
    fun locationIsSentOnlyOnceTheUserIsRegistered() {
        LocationRealmHelper.saveManualLocation(Location("DEHAMB", "Hamburg"), null)
        LocationRealmHelper.activateLocation(Location("DEHAMB", "Hamburg"))
        // start cleared the credentials table and no user is registered yet, so this send leaves
        // the location at READY_OR_FAILED.
        runBlocking { Sync.sendLocation(LocationRealmHelper.getActiveLocation()) }
        assertEquals(SendStatus.READY_OR_FAILED, LocationRealmHelper.getActiveLocation()?.sendStatus)

        RealmHelper.saveCredentials(context, runBlocking { AuthRepository.registerUser(User()) })
        // After registering, the same call marks the active location as DONE.
        runBlocking { Sync.sendLocation(LocationRealmHelper.getActiveLocation()) }
        assertEquals(SendStatus.DONE, LocationRealmHelper.getActiveLocation()?.sendStatus)
    }
}
