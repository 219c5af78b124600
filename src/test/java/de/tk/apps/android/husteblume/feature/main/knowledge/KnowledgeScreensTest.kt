/*
 * Runs as a new user on the main screen against the stub server and walks the lexicon detail, the
 * cross allergy tabs, the media list with video downloads and the pollen calendar map. Navigation
 * goes through the activity's onGoTo methods followed by idle, so transactions and loads finish
 * before assertions. Started activities are read from the Robolectric shadow, whose
 * nextStartedActivity hands each intent out once. Network type is faked through shadowed
 * ConnectivityManager capabilities; the tests expect a cellular download to ask first and a Wi-Fi
 * one not to.
 */
package de.tk.apps.android.husteblume.feature.main.knowledge

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.ExpandableListView
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TableLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import de.tk.apps.android.husteblume.R
import de.tk.apps.android.husteblume.database.VideoRealmHelper
import de.tk.apps.android.husteblume.feature.main.MainActivity
import de.tk.apps.android.husteblume.feature.main.idle
import de.tk.apps.android.husteblume.feature.main.laidOut
import de.tk.apps.android.husteblume.feature.main.mainScreenOfANewUser
import de.tk.apps.android.husteblume.feature.main.waitFor
import de.tk.apps.android.husteblume.feature.main.knowledge.lexicon.detail.LexiconDetailFragment
import de.tk.apps.android.husteblume.feature.main.knowledge.lexicon.detail.detailImage.LexiconDetailImageFragment
import de.tk.apps.android.husteblume.feature.main.knowledge.media.videoplayer.VideoPlayerActivity
import de.tk.apps.android.husteblume.feature.main.knowledge.pollencalendar.MapView
import de.tk.apps.android.husteblume.feature.main.knowledge.pollencalendar.landscape.PollenCalendarLandscapeInfoActivity
import de.tk.apps.android.husteblume.feature.main.knowledge.pollencalendar.landscape.RegionToDisplay
import de.tk.apps.android.husteblume.feature.main.more.allergenic.model.AllergenBasic
import de.tk.apps.android.husteblume.model.VideoItem
import de.tk.apps.android.husteblume.stubserver.StubServer
import org.junit.After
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
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.io.File

/** The knowledge screens as a registered user reaches them from the main activity. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class KnowledgeScreensTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    private lateinit var server: StubServer
    private lateinit var activity: MainActivity

    @Before
    fun setUp() {
        // The helper returns three components; the middle one is not needed here.
        mainScreenOfANewUser(context).let { (server, _, activity) -> this.server = server; this.activity = activity }
    }

    @After
    fun tearDown() {
        server.stop()
    }

    @Test
    fun lexiconDetailShowsTheAllergensPhotosRegionsAndTexts() {
        activity.onGoToLexiconDetail(AllergenBasic("BETU", "Birke"))
        idle()

        // The photo and region counts are those the app shows for BETU.
        assertEquals(2, view<ViewPager>(R.id.lexicon_detail_allergen_image_pager).adapter!!.count)
        assertEquals(5, view<Spinner>(R.id.region_spinner).adapter.count)
        assertEquals(context.getString(R.string.birch_general_text), view<TextView>(R.id.lexicon_detail_layout_general_text).text)
        assertEquals(context.getString(R.string.birch_cross_reactions_text), view<TextView>(R.id.lexicon_detail_layout_cross_reactions_text).text)
        // BETU has a heyday image, unlike ACER in the test further down.
        assertTrue(view<ImageView>(R.id.lexicon_detail_layout_heyday_scrollview_image).drawable != null)
    }

    @Test
    fun appleTableListsTheStrainsOfTheAsset() {
        overviewOf("APPLE")

        val table = view<TableLayout>(R.id.table)
        // Six strain rows, the first being Boskoop.
        assertEquals(6, table.childCount)
        assertEquals("Boskoop", table.getChildAt(0).findViewById<TextView>(R.id.sort).text)
        // Boskoop is tolerated, Jonagold is not: each row keeps the one icon that says so.
        assertEquals(View.INVISIBLE, table.getChildAt(0).findViewById<View>(R.id.sort_negative).visibility)
        // Row index 2 holds the untolerated strain, so its positive icon is hidden.
        assertEquals(View.INVISIBLE, table.getChildAt(2).findViewById<View>(R.id.sort_positive).visibility)
    }

    @Test
    fun oasListShowsThePollenTypesOfTheAsset() {
        overviewOf("OAS")

        val list = view<ExpandableListView>(R.id.oas_expandable)
        // Three pollen groups, the first with three children.
        assertEquals(3, list.expandableListAdapter.groupCount)
        assertEquals(3, list.expandableListAdapter.getChildrenCount(0))
    }

    @Test
    fun videoListComesFromTheServerAndADownloadOnMobileDataAsksThenPlays() {
        // On cellular transport a confirmation dialog is expected after the click, before any
        // download.
        onNetwork(NetworkCapabilities.TRANSPORT_CELLULAR)
        // The stub server lists two videos; the list is awaited until both are in the adapter.
        val list = mediaListWith(2)
        // Newest first.
        assertEquals("Richtig inhalieren", list.getChildAt(0).findViewById<TextView>(R.id.video_title).text)

        // Clicking the first video and confirming with the positive button starts the download.
        list.getChildAt(0).findViewById<View>(R.id.video_container).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()

        // The player starts only after the download, so the start is awaited rather than read at
        // once.
        val started = waitForStarted()
        assertEquals(VideoPlayerActivity::class.java.name, started.component!!.className)
        assertEquals("Richtig inhalieren", started.getParcelableExtra<VideoItem>(VideoPlayerActivity.VIDEO_ITEM_KEY)!!.title)
        // The download lands in filesDir/videos named after the video title plus .mp4; its length
        // must match the stub file video2.mp4.
        val file = File(File(context.filesDir, "videos"), "Richtig inhalieren.mp4")
        assertEquals(File("stubs/server/data/video2.mp4").length(), file.length())
    }

    @Test
    fun mapTouchOnARegionColourOpensThatRegionInLandscape() {
        activity.onGoToPollencalendar()
        idle()

        touch(view(R.id.map_of_germany), 50f, 200f) // the western region's colour
        val started = waitForStarted()
        // The region arrives as a serializable extra of the started intent.
        assertEquals(RegionToDisplay.WEST, started.getSerializableExtra(PollenCalendarLandscapeInfoActivity.REGION_TO_DISPLAY))

        // The caught intent is fed to a new landscape activity, so it receives the region extra as
        // in the app.
        val landscape = Robolectric.buildActivity(PollenCalendarLandscapeInfoActivity::class.java, started).setup().get()
        idle()
        assertEquals(context.getString(R.string.western_german_area),
                landscape.findViewById<TextView>(R.id.pollen_calendar_landscape_title_text).text)
    }

    // ---- the rules these rest on

    @Test
    fun eachRegionColourOpensItsRegionOnlyWhenTheFingerLifts() {
        // A MapView built on the activity but not attached to it; the assertions below show its
        // starts reach the activity.
        val map = MapView(activity).findViewById<View>(R.id.map_of_germany)
        // Each pair is an x, y point inside that region's colour on the map.
        val regions = mapOf(RegionToDisplay.NORTH to (150f to 50f), RegionToDisplay.EAST to (150f to 200f),
                RegionToDisplay.WEST to (50f to 200f), RegionToDisplay.SOUTH to (150f to 350f))
        // Each assertion consumes the started intent, so the next touch is checked against its own
        // start only.
        for ((region, point) in regions) {
            touch(map, point.first, point.second)
            assertEquals(region, shadowOf(activity).nextStartedActivity.getSerializableExtra(PollenCalendarLandscapeInfoActivity.REGION_TO_DISPLAY))
        }

        // A stray down inside the north region, then a down and up outside the map: no activity
        // may start from either.
        map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 150f, 50f, 0))
        touch(map, 500f, 900f) // outside the map
        assertEquals(null, shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun anAllergenWithoutRegionPicturesHidesTheRegionChoiceButKeepsItsTexts() {
        activity.onGoToLexiconDetail(AllergenBasic("ACER", "Ahorn"))
        idle()

        // ACER has no region pictures, so the region spinner and heyday image are gone while the
        // heyday text stays.
        assertEquals(View.GONE, view<Spinner>(R.id.region_spinner).visibility)
        assertEquals(View.GONE, view<View>(R.id.lexicon_detail_layout_heyday_scrollview).visibility)
        // ACER's pager holds four photos.
        assertEquals(4, view<ViewPager>(R.id.lexicon_detail_allergen_image_pager).adapter!!.count)
        assertEquals(context.getString(R.string.maple_heyday_text), view<TextView>(R.id.lexicon_detail_layout_heyday_text).text)
    }

    @Test
    fun withoutTheServerTheStoredVideosAreListedAndADownloadedVideoPlaysWithoutAsking() {
        // A video already saved in Realm whose URLs point at the server that is stopped below.
        val stored = VideoItem(7, 1000, "Gespeichert", "2020-01-01", server.baseUrl() + "videos/7/video", server.baseUrl() + "videos/7/thumbnail")
        VideoRealmHelper.saveVideoData(listOf(stored))
        File(context.filesDir, "videos").mkdirs()
        // A file named after the title stands for the downloaded video; its content is not read as
        // video here.
        File(File(context.filesDir, "videos"), "Gespeichert.mp4").writeText("video")
        // With the server down the list can only come from the stored data.
        server.stop()
        // Cellular transport, yet no question is expected because the file already exists.
        onNetwork(NetworkCapabilities.TRANSPORT_CELLULAR)

        val list = mediaListWith(1)
        list.getChildAt(0).findViewById<View>(R.id.video_container).performClick()

        // Read at once without waiting, since with the file present the player starts straight
        // from the click.
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(stored, started.getParcelableExtra<VideoItem>(VideoPlayerActivity.VIDEO_ITEM_KEY))
        // The player is told to play the stored file.
        assertTrue(started.getBooleanExtra(VideoPlayerActivity.IS_OFFLINE_KEY, false))
    }

    @Test
    fun theZoomButtonOpensTheShownPhotoFullScreenAndItsCloseButtonReturns() {
        activity.onGoToLexiconDetail(AllergenBasic("BETU", "Birke"))
        idle()
        // Page 1 is the photo expected to be opened as the birke drawable.
        view<ViewPager>(R.id.lexicon_detail_allergen_image_pager).currentItem = 1
        view<View>(R.id.fab_lexicon_detail).performClick()
        idle()

        val zoom = activity.supportFragmentManager.findFragmentById(R.id.main_fragment_container)
        assertTrue(zoom is LexiconDetailImageFragment)
        // The zoom fragment receives the shown photo's drawable id as the imageId argument.
        assertEquals(R.drawable.birke, zoom!!.requireArguments().getInt("imageId"))
        // The close button on the zoomed photo returns to the lexicon detail.
        view<View>(R.id.fab_lexicon_detail_image).performClick()
        idle()
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.main_fragment_container) is LexiconDetailFragment)
    }

    @Test
    fun onWifiADownloadStartsWithoutAskingAndAFailureEndsTheProgressWithoutPlayerOrFile() {
        // The list is fetched while the server runs; stopping it afterwards makes the download
        // fail.
        val list = mediaListWith(2)
        server.stop()
        onNetwork(NetworkCapabilities.TRANSPORT_WIFI)

        // Row index 1 is the video whose file name is checked at the end.
        list.getChildAt(1).findViewById<View>(R.id.video_container).performClick()
        val progress = ShadowDialog.getLatestDialog() // no mobile-data question on Wi-Fi
        assertTrue(progress.isShowing)
        // The progress dialog must close by itself once the download fails.
        waitFor { !progress.isShowing }

        // Neither a player start nor a partial file may remain after the failure.
        assertEquals(null, shadowOf(activity).nextStartedActivity)
        assertFalse(File(File(context.filesDir, "videos"), "Pollenallergie verstehen.mp4").exists())
    }

    /**
     * T is inferred from the call site, so callers state the expected view type.
     */
    private fun <T : View> view(id: Int): T = activity.findViewById(id)

    /**
     * Waits until the adapter holds exactly the expected number of videos, then returns the list
     * for row access through getChildAt.
     */
    private fun mediaListWith(videos: Int): RecyclerView {
        activity.onGoToMedia()
        idle()
        val list = view<RecyclerView>(R.id.media_recyclerView)
        waitFor { list.adapter?.itemCount == videos }
        return laidOut(list)
    }

    /** The second tab of a cross allergy, as from the lexicon. */
    private fun overviewOf(allergyId: String) {
        // Tab index 1 is the second tab, which holds the overview asserted by the callers.
        activity.onGoToAllergyFragment(allergyId)
        idle()
        view<TabLayout>(R.id.allergy_tabs_container).getTabAt(1)!!.select()
        idle()
    }

    private fun touch(target: View, x: Float, y: Float) {
        // Down and up share one down time and the up comes 50 ms later, a short tap at one point.
        val time = SystemClock.uptimeMillis()
        target.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        target.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0))
    }

    private fun onNetwork(transport: Int) {
        val manager = context.getSystemService(ConnectivityManager::class.java)
        // Only the given transport is added, and these capabilities are set for the active
        // network.
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addTransportType(transport)
        shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, capabilities)
    }

    private fun waitForStarted(): android.content.Intent {
        var intent: android.content.Intent? = null
        // Once an intent is found it is kept, so later polls consume no further intents.
        waitFor { intent = intent ?: shadowOf(activity).nextStartedActivity; intent != null }
        return intent!!
    }
}
