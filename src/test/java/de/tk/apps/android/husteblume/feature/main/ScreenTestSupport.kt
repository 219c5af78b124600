package de.tk.apps.android.husteblume.feature.main

import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.firebase.FirebaseApp
import com.google.firebase.provider.FirebaseInitProvider
import de.tk.apps.android.husteblume.database.RealmHelper
import de.tk.apps.android.husteblume.model.Credentials
import de.tk.apps.android.husteblume.model.User
import de.tk.apps.android.husteblume.network.repositories.AuthRepository
import de.tk.apps.android.husteblume.stubserver.StubServer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

// What the screen tests share: a user registered on the stub server in the main activity, the main
// looper, and waiting for work on other threads.

/** Starts the stub server, registers a user through it, stores the credentials as onboarding does and opens the main screen. */
internal fun mainScreenOfANewUser(context: Context): Triple<StubServer, Credentials, MainActivity> {
    val server = StubServer(0).start()
    System.setProperty(StubServer.SERVER_URL_PROPERTY, server.baseUrl())
    val credentials = await { AuthRepository.registerUser(User()) }
    RealmHelper.saveCredentials(context, credentials)
    // Android starts the manifest's FirebaseInitProvider with the process; Robolectric starts providers only on demand.
    if (FirebaseApp.getApps(context).isEmpty()) {
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "${context.packageName}.firebaseinitprovider")
    }
    val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    idle()
    return Triple(server, credentials, activity)
}

internal fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** Polls for up to 10 s, running the main looper in between. */
internal fun waitFor(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!condition() && System.currentTimeMillis() < end) {
        idle()
        Thread.sleep(20)
    }
    assertTrue(condition())
}

/** Runs a repository call off the main thread while the main looper delivers its answer. */
internal fun <T> await(block: suspend () -> T): T {
    val result = GlobalScope.async(Dispatchers.IO) { block() }
    waitFor { result.isCompleted }
    return runBlocking { result.await() }
}

/** Lays a list out at phone size, so its rows exist. */
internal fun <V : View> laidOut(view: V): V {
    idle()
    view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
    view.layout(0, 0, 1080, 1920)
    return view
}

/** Each text in [view] is laid out whole: its lines fit the height that its view was given. */
internal fun assertTextsWhole(view: View) {
    if (view is TextView) assertTrue("${view.text}", view.layout.height <= view.height - view.compoundPaddingTop - view.compoundPaddingBottom)
    if (view is ViewGroup) (0 until view.childCount).forEach { assertTextsWhole(view.getChildAt(it)) }
}
