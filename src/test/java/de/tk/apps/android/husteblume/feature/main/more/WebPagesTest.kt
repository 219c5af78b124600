/*
 * Opens the FAQ and data protection screens of a new user's main activity and reads, through
 * Robolectric's WebView shadow, the last URL each web view was asked to load. No page is rendered.
 * setUp seeds one active allergen before building the main screen, and tearDown stops the stub
 * server. dataProtectionPage is shared by the day and night tests: it navigates, idles, checks
 * that the URL names a readable HTML asset, and returns the URL for the caller's exact comparison.
 */
package de.tk.apps.android.husteblume.feature.main.more

import android.webkit.WebView
import de.tk.apps.android.husteblume.R
import de.tk.apps.android.husteblume.database.RealmHelper
import de.tk.apps.android.husteblume.feature.main.MainActivity
import de.tk.apps.android.husteblume.feature.main.idle
import de.tk.apps.android.husteblume.feature.main.mainScreenOfANewUser
import de.tk.apps.android.husteblume.feature.main.more.allergenic.model.AllergenBasic
import de.tk.apps.android.husteblume.stubserver.StubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The FAQ and data protection pages: web views with the FAQ site and the bundled data protection page. */
@RunWith(RobolectricTestRunner::class)
class WebPagesTest {

    private val context = RuntimeEnvironment.getApplication()
    private lateinit var server: StubServer
    private lateinit var activity: MainActivity

    @Before
    fun setUp() {
        RealmHelper.insertOrUpdateAllergens(listOf(AllergenBasic("BETU", "Birke", true)))
        mainScreenOfANewUser(context).let { (server, _, activity) -> this.server = server; this.activity = activity }
    }

    @After
    fun tearDown() = server.stop()

    private fun dataProtectionPage(): String {
        activity.onGoToDataProtection()
        idle()
        // lastLoadedUrl only records the URL passed to the web view, so the asset is opened
        // separately below.
        val url = shadowOf(activity.findViewById<WebView>(R.id.data_protection_webview)).lastLoadedUrl
        // The page is one of the app's assets.
        assertTrue(context.assets.open(url.removePrefix("file:///android_asset/")).reader().readText().contains("<html", true))
        return url
    }

    @Test
    fun faqLoadsItsSiteAndDataProtectionTheBundledPage() {
        activity.onGoToFaq()
        idle()
        // Only the scheme of the FAQ site is checked.
        assertTrue(shadowOf(activity.findViewById<WebView>(R.id.faq_webview)).lastLoadedUrl.startsWith("https://"))

        // Without qualifiers the configuration is not night mode, and the day page is chosen.
        assertEquals("file:///android_asset/tk_data_protection.html", dataProtectionPage())
    }

    @Test
    @Config(qualifiers = "night")
    fun inDarkThemeDataProtectionLoadsTheNightPage() {
        assertEquals("file:///android_asset/tk_data_protection_night.html", dataProtectionPage())
    }
}
