/*
 * Exercises the network repositories for auth, diary, forecast, locations, alarms and videos
 * against one StubServer shared by the whole class. call runs each suspend call on Dispatchers.IO
 * while idling the main looper, then rethrows any failure on the test thread. failure expects that
 * rethrown exception to be a ServerError. Most tests first register a fresh user so their data
 * does not mix with other tests' data.
 */
package de.tk.apps.android.husteblume.network.repositories

import android.os.Looper
import de.tk.apps.android.husteblume.R
import de.tk.apps.android.husteblume.model.AgeGroup
import de.tk.apps.android.husteblume.model.Allergen
import de.tk.apps.android.husteblume.model.Credentials
import de.tk.apps.android.husteblume.model.DiaryEntry
import de.tk.apps.android.husteblume.model.Gender
import de.tk.apps.android.husteblume.model.Medicine
import de.tk.apps.android.husteblume.model.ProblemStrength
import de.tk.apps.android.husteblume.model.User
import de.tk.apps.android.husteblume.network.converters.createBasicAuth
import de.tk.apps.android.husteblume.network.essentials.Client
import de.tk.apps.android.husteblume.network.essentials.Errors
import de.tk.apps.android.husteblume.network.essentials.ServerError
import de.tk.apps.android.husteblume.stubserver.StubServer
import de.tk.apps.android.husteblume.utility.DatePattern
import de.tk.apps.android.husteblume.utility.DateUtility
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.joda.time.DateTime
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.InetAddress
import java.net.ServerSocket

/** The repository calls the app's jobs rest on, against the stub server on 127.0.0.1. */
@RunWith(RobolectricTestRunner::class)
class ServerRepositoriesTest {

    private val context = RuntimeEnvironment.getApplication()

    /**
     * The server lives in the companion with JvmStatic methods, because JUnit 4 needs static
     * BeforeClass and AfterClass methods.
     */
    companion object {
        private lateinit var server: StubServer

        @BeforeClass @JvmStatic
        fun startServer() {
            server = StubServer(0).start()
        }

        @AfterClass @JvmStatic
        fun stopServer() = server.stop()
    }

    @Before
    fun pointAppAtServer() {
        // The URL is set again before each test because the timeout test points it at a silent
        // socket.
        System.setProperty(StubServer.SERVER_URL_PROPERTY, server.baseUrl())
    }

    /** Runs a repository call off the main thread, idling the main looper until it ends (10 s at most). */
    private fun <T> call(block: suspend () -> T): T {
        // runCatching keeps an exception inside the result instead of failing the scope.
        // getOrThrow later rethrows it on the test thread.
        val result = CoroutineScope(Dispatchers.IO).async { runCatching { block() } }
        val end = System.currentTimeMillis() + 10_000
        // Idling lets work the repository posts to the main looper run while the IO thread waits
        // for it.
        while (!result.isCompleted && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // After 10 s the test fails with a message instead of hanging.
        assertTrue("call did not end", result.isCompleted)
        return runBlocking { result.await() }.getOrThrow()
    }

    /**
     * assertThrows returns the caught ServerError, so tests can inspect its message.
     */
    private fun failure(block: suspend () -> Any?): ServerError = assertThrows(ServerError::class.java) { call(block) }

    private fun register() = call { AuthRepository.registerUser(User(Gender.FEMALE, AgeGroup.TWENTY_TO_FORTY, 5)) }

    @Test
    fun registeredUserSendsADiaryEntryAndDownloadsItForThatDay() {
        val credentials = register()
        val day = DateTime(2026, 5, 4, 12, 0)
        call {
            DiaryRepository.submitDiaryEntry(credentials, DiaryEntry(submissionDay = day, locationId = "DEHAMB", vas = 7,
                    eyeProblems = ProblemStrength.MEDIUM, medicines = listOf(Medicine.TABLETS, Medicine.EYE_DROPS)))
        }

        val entry = call { DiaryRepository.getDiaryEntries(credentials) }.single()
        // The day is sent with a time of day, but it comes back and is compared only as a
        // server-format date.
        assertEquals("2026-05-04", DateUtility.formatDateToString(entry.submissionDay, DatePattern.ServerFormat))
        assertEquals("DEHAMB", entry.locationId)
        assertEquals(7, entry.vas)
        assertEquals(ProblemStrength.MEDIUM, entry.eyeProblems)
        assertEquals(listOf(Medicine.TABLETS, Medicine.EYE_DROPS), entry.medicines)
        // Asking from the following day returns nothing, so fromDate excludes earlier days.
        assertTrue(call { DiaryRepository.getDiaryEntries(credentials, fromDate = "2026-05-05") }.isEmpty())
    }

    @Test
    fun forecastGivesEveryAllergenThreeDays() {
        val credentials = register()
        // Both the general and the personal forecast must list every Allergen value, each with
        // three strengths.
        for (personal in listOf(false, true)) {
            val forecasts = call {
                ForecastRepository.getPollenForecast(createBasicAuth(credentials), credentials.appId!!, "DEHAMB", personal)
            }
            assertEquals(Allergen.values().toSet(), forecasts.map { it.allergen }.toSet())
            assertTrue(forecasts.all { it.listOfStrengths?.size == 3 })
        }
    }

    @Test
    fun postalCodeFindsItsStationAndAnUnknownCodeIsTheInvalidPostcodeError() {
        val location = call { LocationsRepository.getLocationForPostalCode("20095") }
        assertEquals("DEHAMB", location.locationId)
        assertEquals("Hamburg", location.displayName)

        val invalid = context.getString(R.string.error_invalid_postcode)
        // 99998 is listed without a station (empty answer), 00000 not at all (404).
        assertEquals(invalid, failure { LocationsRepository.getLocationForPostalCode("99998") }.getErrorMessage(context))
        assertEquals(invalid, failure { LocationsRepository.getLocationForPostalCode("00000") }.getErrorMessage(context))
    }

    @Test
    fun alarmThresholdIsStoredAndZeroRemovesIt() {
        val credentials = register()
        // The alarm location is submitted first, and the threshold answer below carries it back.
        assertEquals("DEHAMB", call { LocationsRepository.submitAlarmLocation(credentials, "DEHAMB") }.location)

        val set = call { AlarmRepository.updateAllergenThreshold(credentials, Allergen.BETULA.serverValue, 3) }
        // BETULA's server value is the key "BETU".
        assertEquals(mapOf("BETU" to 3), set.allergenValueMap)
        assertEquals("DEHAMB", set.location)
        // A threshold of 0 removes the allergen's entry instead of storing zero.
        val removed = call { AlarmRepository.updateAllergenThreshold(credentials, Allergen.BETULA.serverValue, 0) }
        assertTrue(removed.allergenValueMap!!.isEmpty())
    }

    @Test
    fun videoListNamesDownloadableFilesOfTheGivenSize() {
        val credentials = register()
        val videos = call { VideoRepository.getVideos(credentials) }

        assertEquals(2, videos.size)
        for (video in videos) {
            assertNotNull(DateUtility.createPatternedDateFromString(video.created, DatePattern.ServerFormatVideos))
            // The downloaded byte count equals the size the list gives, and use closes each body.
            assertEquals(video.size.toLong(), call { VideoRepository.downloadVideo(video.videoUrl) }.use { it.bytes().size.toLong() })
            assertTrue(call { VideoRepository.downloadVideo(video.thumbnailUrl) }.use { it.bytes().isNotEmpty() })
        }
    }

    @Test
    fun badCredentialsAreRefusedWithTheServersReason() {
        // A valid app id with the wrong password.
        val credentials = Credentials(register().appId, "wrong")

        val error = failure { DiaryRepository.getDiaryEntries(credentials) }
        // Without a context the server's reason is returned as is. With one, the refusal maps to
        // the unknown-error text.
        assertEquals("Bad credentials", error.getErrorMessage(null))
        assertEquals(context.getString(R.string.error_unknown), error.getErrorMessage(context))
    }

    @Test
    fun unknownLocationIsTheLocationError() {
        val credentials = register()
        val locationError = context.getString(R.string.error_location_detection)

        assertEquals(locationError, failure {
            // A location id the server does not know gives the location-detection error.
            ForecastRepository.getPollenForecast(createBasicAuth(credentials), credentials.appId!!, "NOWHERE")
        }.getErrorMessage(context))
        // No station near the given coordinate.
        assertEquals(locationError, failure { LocationsRepository.getLocationForCoordinate("0.0", "0.0") }.getErrorMessage(context))
    }

    @Test
    fun serverThatDoesNotAnswerIsTheTimeoutError() {
        val credentials = register()
        // A backlog-1 socket on loopback that never accepts or answers, so the request times out.
        // use closes it afterwards.
        ServerSocket(0, 1, InetAddress.getLoopbackAddress()).use { silent ->
            System.setProperty(StubServer.SERVER_URL_PROPERTY, "http://127.0.0.1:${silent.localPort}/")

            // Client.TimeOut.URGENT is passed as this call's timeout setting.
            val error = failure { LocationsRepository.submitAlarmLocation(credentials, "DEHAMB", Client.TimeOut.URGENT) }
            // The comparison relies on ServerError equality by error kind.
            assertEquals(ServerError(Errors.TIMEOUT), error)
        }
    }
}
