/*
 * Starts MainActivity with a registered user and one self-test saved as READY_OR_FAILED, then
 * reads the self-test's send status. With a network the test waits until the status becomes DONE.
 * With the active network info removed, the status is still READY_OR_FAILED two seconds after
 * start.
 */
package de.tk.apps.android.husteblume.feature.main

import android.content.Context
import android.net.ConnectivityManager
import com.google.firebase.provider.FirebaseInitProvider
import de.tk.apps.android.husteblume.database.RealmHelper
import de.tk.apps.android.husteblume.database.model.AppIdentifierDB
import de.tk.apps.android.husteblume.database.model.SelftestDB
import de.tk.apps.android.husteblume.feature.main.evaluation.EvaluationFixture.await
import de.tk.apps.android.husteblume.feature.selftest.SelftestValues
import de.tk.apps.android.husteblume.model.SendStatus
import de.tk.apps.android.husteblume.model.User
import de.tk.apps.android.husteblume.network.repositories.AuthRepository
import de.tk.apps.android.husteblume.stubserver.StubServer
import io.realm.Realm
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The main screen's sync timer sends a self-test that is still unsent. */
@RunWith(RobolectricTestRunner::class)
class SyncTimerTest {

    private val context = RuntimeEnvironment.getApplication()
    private lateinit var server: StubServer

    @Before
    fun start() {
        server = StubServer(0).start()
        System.setProperty(StubServer.SERVER_URL_PROPERTY, server.baseUrl())
        Realm.getDefaultInstance().apply {
            beginTransaction()
            // Removes credentials and self-tests left by other tests, so the only pending
            // self-test is the one saved below.
            listOf(AppIdentifierDB::class.java, SelftestDB::class.java).forEach { delete(it) }
            commitTransaction()
            close()
        }
        RealmHelper.saveCredentials(context, runBlocking { AuthRepository.registerUser(User()) })
        RealmHelper.saveSelftest(SelftestValues(noseItching = true, howSick = 2, result = 7,
                sendStatus = SendStatus.READY_OR_FAILED.status))
        // What the system does at start from the manifest (Robolectric creates no providers).
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "${context.packageName}.firebaseinitprovider")
    }

    @After
    fun stop() = server.stop()

    @Test
    fun unsentSelftestIsSentOnceTheMainScreenStarts() {
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // takeIf yields null until the status is DONE; await keeps polling for that non-null
        // result.
        await { RealmHelper.selftestSendStatus.takeIf { it == SendStatus.DONE } }
    }

    @Test
    fun withoutNetworkTheSelftestStaysUnsent() {
        // With no active network info, the connectivity manager reports the device as offline
        // before the activity starts.
        shadowOf(context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // A fixed wait gives the timer time to run before the unchanged status is checked.
        Thread.sleep(2000)
        assertEquals(SendStatus.READY_OR_FAILED, RealmHelper.selftestSendStatus)
    }
}
