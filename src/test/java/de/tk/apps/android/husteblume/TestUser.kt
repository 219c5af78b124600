package de.tk.apps.android.husteblume

import android.app.Activity
import android.os.Looper
import android.view.ViewGroup
import android.widget.TextView
import de.tk.apps.android.husteblume.database.LocationRealmHelper
import de.tk.apps.android.husteblume.database.RealmHelper
import de.tk.apps.android.husteblume.database.model.AllergenDB
import de.tk.apps.android.husteblume.database.model.AppIdentifierDB
import de.tk.apps.android.husteblume.database.model.DashboardSettingsDB
import de.tk.apps.android.husteblume.database.model.DiaryDB
import de.tk.apps.android.husteblume.database.model.ForecastDB
import de.tk.apps.android.husteblume.database.model.LocationDB
import de.tk.apps.android.husteblume.database.model.SelftestDB
import de.tk.apps.android.husteblume.database.model.UserDB
import de.tk.apps.android.husteblume.feature.main.more.allergenic.model.AllergenBasic
import de.tk.apps.android.husteblume.model.AgeGroup
import de.tk.apps.android.husteblume.model.Gender
import de.tk.apps.android.husteblume.model.Location
import de.tk.apps.android.husteblume.model.User
import de.tk.apps.android.husteblume.network.repositories.AuthRepository
import de.tk.apps.android.husteblume.stubserver.StubServer
import io.realm.Realm
import com.google.firebase.FirebaseApp
import com.google.firebase.provider.FirebaseInitProvider
import org.robolectric.Robolectric
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import de.tk.apps.android.husteblume.network.converters.createBasicAuth
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.runBlocking
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** A user as onboarding leaves one (registered on the stub server, allergens, a manual location), and waiting for the app. */
object TestUser {

    val server: StubServer by lazy {
        StubServer(0).start()
    }

    val hamburg = Location("DEHAMB", "Hamburg")

    fun register(allergens: List<AllergenBasic> = emptyList(), location: Location? = hamburg) {
        // Set on each call: other test classes (or sandboxes) may have pointed the app at their own server.
        System.setProperty(StubServer.SERVER_URL_PROPERTY, server.baseUrl())
        // Android starts the manifest's FirebaseInitProvider with the process; Robolectric starts providers only on demand.
        if (FirebaseApp.getApps(RuntimeEnvironment.getApplication()).isEmpty()) {
            Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "de.tk.apps.android.husteblume.firebaseinitprovider")
        }
        Realm.getDefaultInstance().apply {
            beginTransaction()
            listOf(AppIdentifierDB::class.java, UserDB::class.java, AllergenDB::class.java, LocationDB::class.java,
                    ForecastDB::class.java, DiaryDB::class.java, SelftestDB::class.java, DashboardSettingsDB::class.java).forEach { delete(it) }
            commitTransaction()
            close()
        }
        RealmHelper.saveCredentials(RuntimeEnvironment.getApplication(), runBlocking { AuthRepository.registerUser(User()) })
        RealmHelper.updateUser(Gender.OTHER.genderServerName, AgeGroup.INVALID.serverValue, 0)
        RealmHelper.insertOrUpdateAllergens(allergens)
        location?.let {
            LocationRealmHelper.saveManualLocation(it, null)
            LocationRealmHelper.activateLocation(it)
        }
    }

    /** The stub server's JSON answer to GET [path] with the stored user's credentials. */
    fun serverGet(path: String): JsonElement =
            JsonParser.parseString((URL(server.baseUrl() + path).openConnection() as HttpURLConnection)
                    .apply { setRequestProperty("Authorization", createBasicAuth(RealmHelper.getCredentials())) }
                    .inputStream.reader().readText())

    /** Idles the main looper until [done] holds, up to 10 s; returns whether it did. */
    fun idleUntil(done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (done()) return true
            Thread.sleep(20)
        }
        return done()
    }

    /** Waits for the app's message bar (a TextView in the activity's content) to show [message]. */
    fun messageShown(activity: Activity, message: String) = idleUntil {
        activity.findViewById<ViewGroup>(android.R.id.content).let { content ->
            (0 until content.childCount).any { (content.getChildAt(it) as? TextView)?.text == message } }
    }
}
