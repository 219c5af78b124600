/*
 * Hosts the landscape pollen calendar. It reads the region from the launching intent and passes it
 * to a navigation controller, which loads the fragment into its container. It also implements the
 * fragment's action listener. Every way out asks for portrait orientation and sets RESULT_OK
 * before the activity closes.
 */
package de.tk.apps.android.husteblume.feature.main.knowledge.pollencalendar.landscape

import android.app.Activity
import android.content.pm.ActivityInfo
import android.os.Bundle

import de.tk.apps.android.husteblume.R
import de.tk.apps.android.husteblume.architecture.ResultForwardingActivity
import de.tk.apps.android.husteblume.navigation.PollencalendarLandscapeNavigationController

import java.io.Serializable

class PollenCalendarLandscapeInfoActivity : ResultForwardingActivity(), PollenCalendarLandscapeActionListener {
    /**
     * Built on first use, which is the loadPollencalendarLandscapeFragment call in onCreate, after
     * setContentView has supplied the container.
     */
    val navigationController: PollencalendarLandscapeNavigationController by lazy {
        PollencalendarLandscapeNavigationController(this, R.id.pollencalendar_landscape_fragment_container)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pollencalendar_landscape)

        // A missing intent, a missing extra or a value that is not a RegionToDisplay all default
        // to ALL.
        val regionToDisplay = intent?.getSerializableExtra(REGION_TO_DISPLAY) as? RegionToDisplay ?: RegionToDisplay.ALL

        loadPollencalendarLandscapeFragment(regionToDisplay)
    }

    fun loadPollencalendarLandscapeFragment(regionToDisplay : Serializable) {
        navigationController.loadPollencalendarLandscapeFragment(regionToDisplay)
    }

    override fun onReturnToPortrait() {
        // Portrait is requested before finishing, so the screen returned to is not left in
        // landscape.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        setResult(Activity.RESULT_OK);
        finish()
    }

    override fun onBackClicked() {
        onReturnToPortrait()
    }

    override fun onBackPressed() {
        // Same result as onReturnToPortrait, but the closing is left to the default back handling.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        setResult(Activity.RESULT_OK);
        super.onBackPressed()
    }

    companion object {
        val REGION_TO_DISPLAY = "REGION_TO_DISPLAY"
    }
}
