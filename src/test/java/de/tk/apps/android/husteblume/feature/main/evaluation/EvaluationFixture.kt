package de.tk.apps.android.husteblume.feature.main.evaluation

import androidx.core.content.FileProvider
import de.tk.apps.android.husteblume.database.DiaryRealmHelper
import de.tk.apps.android.husteblume.database.RealmHelper
import de.tk.apps.android.husteblume.database.model.AllergenDB
import de.tk.apps.android.husteblume.database.model.AppIdentifierDB
import de.tk.apps.android.husteblume.database.model.DiaryDB
import de.tk.apps.android.husteblume.feature.main.more.allergenic.model.AllergenBasic
import de.tk.apps.android.husteblume.feature.main.waitFor
import de.tk.apps.android.husteblume.model.DiaryEntry
import de.tk.apps.android.husteblume.model.User
import de.tk.apps.android.husteblume.network.repositories.AuthRepository
import de.tk.apps.android.husteblume.network.repositories.LocationsRepository
import de.tk.apps.android.husteblume.stubserver.StubServer
import io.realm.Realm
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import org.robolectric.RuntimeEnvironment

/** Shared set-up of the evaluation and export tests: a user of the stub server with diary entries stored through the app. */
@OptIn(DelicateCoroutinesApi::class)
internal object EvaluationFixture {

    /** Starts the stub server, points the app at it and registers a user with Hamburg as pollen location. */
    fun startServerWithUser(): StubServer {
        val server = StubServer(0).start()
        System.setProperty(StubServer.SERVER_URL_PROPERTY, server.baseUrl())
        Realm.getDefaultInstance().apply {
            beginTransaction()
            listOf(DiaryDB::class.java, AllergenDB::class.java, AppIdentifierDB::class.java).forEach { delete(it) }
            commitTransaction()
            close()
        }
        // Retrofit answers on the main looper, so the calls run elsewhere while the looper is idled.
        val registration = GlobalScope.async(Dispatchers.IO) {
            val credentials = AuthRepository.registerUser(User())
            RealmHelper.saveCredentials(RuntimeEnvironment.getApplication(), credentials)
            LocationsRepository.submitAlarmLocation(credentials, "DEHAMB")
        }
        await { registration.takeIf { it.isCompleted }?.getCompleted() }
        RealmHelper.insertOrUpdateAllergens(listOf(AllergenBasic("ACER", "Ahorn", true)))
        EvaluationRepository.clearCache()
        return server
    }

    /** FileProvider keeps each authority's roots in a static cache, while Robolectric gives every test a new data directory. */
    fun forgetFileProviderRoots() = FileProvider::class.java.getDeclaredField("sCache").run {
        isAccessible = true
        set(null, HashMap<String, Any>())
    }

    fun store(vararg entries: DiaryEntry) = entries.forEach { DiaryRealmHelper.saveDiaryEntry(it) }

    /** Idles the main looper until [value] gives non-null, for up to 10 s. */
    fun <T> await(value: () -> T?): T {
        var result: T? = null
        waitFor { result = result ?: value(); result != null }
        return result!!
    }
}
