/*
 * Shows a full-screen landscape pollen calendar for one region, picked from a Serializable stored
 * in the fragment arguments. On creation it builds a presenter from its hosting activity. After
 * the view is inflated it reads the region, looks up a title string and a calendar image for it,
 * and writes them into the layout. The back arrow goes through the presenter to the activity's
 * action listener. That is how the screen closes.
 */
package de.tk.apps.android.husteblume.feature.main.knowledge.pollencalendar.landscape

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment

import de.tk.apps.android.husteblume.R
import de.tk.apps.android.husteblume.architecture.BaseActivity
import de.tk.apps.android.husteblume.architecture.BaseContractFragment

import java.io.Serializable

class PollenCalendarLandscapeFragment : BaseContractFragment<PollenCalenderLandscapeContract.Presenter>(),
        PollenCalenderLandscapeContract.View {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Both casts throw ClassCastException unless the host activity is a BaseActivity and also
        // implements PollenCalendarLandscapeActionListener.
        val baseActivity = activity as BaseActivity
        val actionListener = activity as PollenCalendarLandscapeActionListener
        presenter = PollenCalenderLandscapePresenter(baseActivity, actionListener, this)

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_pollencalendar_landscape, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // If the arguments or the region entry are missing, initView is skipped and the layout
        // keeps whatever its XML defines.
        if (arguments != null) {
            arguments?.getSerializable(REGION_TO_DISPLAY)?.let {
                initView(it)
            }
        }

        // A click goes to presenter.onGoBack, which calls the activity's onBackClicked. Nothing
        // happens while presenter is null.
        requireView().findViewById<ImageView>(R.id.pollen_calendar_landscape_back_arrow)
                .setOnClickListener { presenter?.onGoBack() }
    }

    private fun initView(region: Serializable) {
        // Only the four compass values get a region title with a generated heading. ALL, and any
        // other Serializable, falls through to the whole-country branch.
        if (region == RegionToDisplay.NORTH) {
            val string = getString(R.string.northern_german_area)
            setRegionResources(string, R.drawable.img_pollenflugkalender_nord)
        } else if (region == RegionToDisplay.EAST) {
            val string = getString(R.string.middle_east_german_area)
            setRegionResources(string, R.drawable.img_pollenflugkalender_ost)
        } else if (region == RegionToDisplay.WEST) {
            val string = getString(R.string.western_german_area)
            setRegionResources(string, R.drawable.img_pollenflugkalender_west)
        } else if (region == RegionToDisplay.SOUTH) {
            val string = getString(R.string.southern_german_area)
            setRegionResources(string, R.drawable.img_pollenflugkalender_sued)
        } else { //total view
            // This branch takes its heading from a separate string resource instead of building it
            // with buildHeading.
            val string = getString(R.string.entire_germany)
            val string1 = getString(R.string.calendar_title_entire_germany)
            setRegionResources(string, string1, R.drawable.img_pollenflugkalender_gesamt)
        }
    }

    /**
     * For a base text "Northern area", the result is the calendar_title string, a space, then
     * "northern area".
     */
    private fun buildHeading(heading: String): String {
        return getString(R.string.calendar_title) + " " + heading.lowerFirstLetter()
    }

    /**
     * An empty string gives "". Only the first character's case changes.
     */
    private fun String.lowerFirstLetter():String = if(length > 0) substring(0, 1).toLowerCase()+substring(1) else ""

    private fun setRegionResources(baseText: String, heading: String, imageId: Int) {
        // The ?.let skips a view that is not found in the layout, so a missing id never fails the
        // update.
        requireView().findViewById<TextView>(R.id.pollen_calendar_landscape_title_text)?.let { it.text = baseText }
        requireView().findViewById<TextView>(R.id.lexicon_calendar_landscape_heading)?.let { it.text = heading }
        requireView().findViewById<ImageView>(R.id.pollen_calendar_landscape_info_image)?.let { it.setImageResource(imageId) }
    }

    private fun setRegionResources(baseText: String, imageId: Int) {
        setRegionResources(baseText, buildHeading(baseText), imageId)
    }

    companion object {
        val REGION_TO_DISPLAY = "regionToDisplay"

        /**
         * The region is stored under REGION_TO_DISPLAY. This is the key onViewCreated reads back.
         */
        fun newInstance(regionToDisplay: Serializable): Fragment {
            return PollenCalendarLandscapeFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(REGION_TO_DISPLAY, regionToDisplay)
                }
            }
        }
    }
}
