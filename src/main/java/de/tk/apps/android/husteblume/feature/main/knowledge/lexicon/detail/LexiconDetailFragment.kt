/*
 * Shows one lexicon allergen with a photo pager, a region spinner for heyday maps and four text
 * sections. It reads the allergen id and name from its arguments and builds a presenter around the
 * host activity. In onViewCreated it asks that presenter to fill the pager, the spinner and the
 * texts. The presenter calls back into the View methods here, which write into views found through
 * requireView, so they only work once the view exists. Spinner picks and floating button taps go
 * back to the presenter, which swaps the heyday image or hands the current photo's resource id to
 * the host.
 */
package de.tk.apps.android.husteblume.feature.main.knowledge.lexicon.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager

import com.google.android.material.floatingactionbutton.FloatingActionButton

import de.tk.apps.android.husteblume.R
import de.tk.apps.android.husteblume.architecture.BaseActivity
import de.tk.apps.android.husteblume.architecture.BaseContractFragment
import de.tk.apps.android.husteblume.database.converters.getAllergenForId
import de.tk.apps.android.husteblume.model.AllergenLexiconDetail
import de.tk.apps.android.husteblume.utility.DarkThemeUtility

class LexiconDetailFragment : BaseContractFragment<LexiconDetailContract.Presenter>(), LexiconDetailContract.View,
        AdapterView.OnItemSelectedListener {

    /**
     * Set from the arguments in onViewCreated and reused by every later presenter call, including
     * spinner selections.
     */
    private var allergenId: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val allergenName = arguments?.getString(ALLERGEN_IMAGE_ALLERGEN_NAME_KEY)
        // The host activity must be both a BaseActivity and a LexiconDetailActionListener, or
        // these casts throw. A missing name argument is passed on as an empty string.
        presenter =
                LexiconDetailPresenter(
                        activity as BaseActivity,
                        activity as LexiconDetailActionListener,
                        this,
                        allergenName ?: ""
                )
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_lexicon_detail, container, false)
    }

    override fun onViewCreated(
            view: View,
            savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // The pager and spinner are only set up when an id argument exists. The id must be present
        // before the floating button is tapped, because the click handler casts the pager's
        // adapter.
        if (arguments?.getString(ALLERGEN_IMAGE_ID_KEY) != null) {
            allergenId = arguments?.getString(ALLERGEN_IMAGE_ID_KEY).toString()
            presenter?.setAllergenImageList(allergenId)
            presenter?.setRegions(allergenId)
            getAllergenForId(allergenId)
        }
        // The listener is attached after setRegions has set the spinner adapter. The initial
        // selection at position 0 therefore loads the first region's heyday image.
        requireView().findViewById<Spinner>(R.id.region_spinner)?.onItemSelectedListener = this
        // Takes the pager's current page index, maps it to the drawable resource shown there, and
        // lets the presenter forward that id for fullscreen display.
        requireView().findViewById<FloatingActionButton>(R.id.fab_lexicon_detail)?.setOnClickListener {
            val currentAdapter = requireView().findViewById<ViewPager>(R.id.lexicon_detail_allergen_image_pager)
                    .adapter as LexiconDetailPhotoAdapter
            val currentItem = requireView().findViewById<ViewPager>(R.id.lexicon_detail_allergen_image_pager).currentItem
            val currentResource = currentAdapter.getResourceId(currentItem)
            presenter?.passResourceToFullscreenFragment(currentResource)
        }
        presenter?.setTextsForAllergen(allergenId)
    }

    override fun onItemSelected(
            parent: AdapterView<*>?,
            view: View?,
            position: Int,
            id: Long
    ) {
        // The position is passed unchanged and used as an index into the allergen's heyday images.
        presenter?.setResourceForRegion(allergenId, position)
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {}

    /**
     * Selects which of the four text views addToSection writes into.
     */
    enum class LexiconSection {
        HEYDAY,
        GENERAL,
        POTENCY,
        CROSS_REACTIONS
    }

    override fun fillAllergenTextSections(allergen: AllergenLexiconDetail?) {
        // Does nothing when there is no allergen or the fragment is detached, because the text
        // resource ids need a context to resolve.
        if (allergen != null && context != null) {
            addToSection(
                    LexiconSection.HEYDAY,
                    context!!.resources.getString(allergen.heydayText)
            )
            addToSection(
                    LexiconSection.GENERAL,
                    context!!.resources.getString(allergen.generalText)
            )
            addToSection(
                    LexiconSection.POTENCY,
                    context!!.resources.getString(allergen.potencyText)
            )
            addToSection(
                    LexiconSection.CROSS_REACTIONS,
                    context!!.resources.getString(allergen.crossReactionsText)
            )
        }
    }

    override fun setHeydayInfo(
            allergen: AllergenLexiconDetail?,
            position: Int
    ) {
        if (allergen != null && context != null) {
            // position comes straight from the spinner. The number of region names must not exceed
            // the length of heydayImages, or this lookup fails.
            requireView().findViewById<ImageView>(R.id.lexicon_detail_layout_heyday_scrollview_image)
                    ?.setImageDrawable(
                            ContextCompat.getDrawable(
                                    context!!,
                                    allergen.heydayImages[position]
                            )
                    )
        }
    }

    private fun addToSection(
            section: LexiconSection,
            textContent: String
    ) {
        // Every section maps to exactly one TextView id, so the when expression needs no fallback.
        val fillContent =
                when (section) {
                    LexiconSection.HEYDAY ->
                            requireView().findViewById<TextView>(R.id.lexicon_detail_layout_heyday_text)
                    LexiconSection.GENERAL ->
                            requireView().findViewById<TextView>(R.id.lexicon_detail_layout_general_text)
                    LexiconSection.POTENCY ->
                            requireView().findViewById<TextView>(R.id.lexicon_detail_layout_potency_text)
                    LexiconSection.CROSS_REACTIONS ->
                            requireView().findViewById<TextView>(
                                    R.id.lexicon_detail_layout_cross_reactions_text
                            )
                }
        // The text is forced to white only in dark theme; otherwise the layout's own text colour
        // stays.
        context?.let {
            if (DarkThemeUtility.isDarkTheme(it)) {
                fillContent?.setTextColor(
                        ContextCompat.getColor(
                                it,
                                R.color.white
                        )
                )
            }
        }
        fillContent?.text = textContent
    }

    /**
     * Replaces any previous adapter, so the floating button always reads from the latest image
     * list.
     */
    override fun initViewPagerAdapter(resourceArray: List<Int>) {
        val lexiconPhotoAdapter = LexiconDetailPhotoAdapter(context, resourceArray)
        val mViewPager = requireView().findViewById<ViewPager>(R.id.lexicon_detail_allergen_image_pager)
        mViewPager.adapter = lexiconPhotoAdapter
    }

    override fun initSpinnerAdapter(regionList: List<String>) {
        if (context != null) {
            // Each region name becomes one spinner row, and its index is the position later sent
            // to setResourceForRegion.
            val adapter = ArrayAdapter<String>(context!!, R.layout.spinner_item_region, regionList)
            adapter.setDropDownViewResource(R.layout.spinner_dropdown_item_region)
            requireView().findViewById<Spinner>(R.id.region_spinner)?.adapter = adapter
        }
    }

    /**
     * in case no heyday images are set
     */
    override fun hideHeydayGraphics() {
        // Without an adapter the spinner never reports a selection, so setHeydayInfo is not
        // reached for allergens without heyday images.
        requireView().findViewById<Spinner>(R.id.region_spinner)?.visibility = View.GONE
        requireView().findViewById<HorizontalScrollView>(R.id.lexicon_detail_layout_heyday_scrollview)?.visibility = View.GONE
    }

    companion object {
        private const val ALLERGEN_IMAGE_ID_KEY = "id"

        // just need the name for the header, not for retrieving the image from db
        private const val ALLERGEN_IMAGE_ALLERGEN_NAME_KEY = "allergenName"

        /**
         * Stores the id and name under the two keys that onViewCreated and onCreate read back.
         */
        fun newInstance(
                id: String,
                allergenName: String
        ): LexiconDetailFragment {
            val fragment = LexiconDetailFragment()
            val arguments =
                    Bundle().apply {
                        putString(ALLERGEN_IMAGE_ID_KEY, id)
                        putString(ALLERGEN_IMAGE_ALLERGEN_NAME_KEY, allergenName)
                    }
            fragment.arguments = arguments
            return fragment
        }
    }
}
