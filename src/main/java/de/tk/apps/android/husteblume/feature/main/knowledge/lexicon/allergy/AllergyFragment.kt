/*
 * Shows one allergy's lexicon entry as two swipeable tabs. onCreate builds the presenter from the
 * host activity and logs an analytics event. onViewCreated reads the allergy id that newInstance
 * stored in the arguments, then connects the tab strip to a pager that gets its pages from
 * AllergyFragmentPagerAdapter. A tab listener keeps the selected tab title in a medium font and
 * the other titles in a light font. Without an id argument, the pager gets no adapter and the tabs
 * stay empty.
 */
package de.tk.apps.android.husteblume.feature.main.knowledge.lexicon.allergy

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout

import de.tk.apps.android.husteblume.R
import de.tk.apps.android.husteblume.architecture.BaseActivity
import de.tk.apps.android.husteblume.architecture.BaseContractFragment
import de.tk.apps.android.husteblume.feature.main.knowledge.lexicon.allergy.thingstoknow.ThingsToKnowFragment
import de.tk.apps.android.husteblume.model.Analytics
import de.tk.apps.android.husteblume.utility.WebtrekkUtility

class AllergyFragment : BaseContractFragment<AllergyContract.Presenter>(), AllergyContract.View {

    private var allergyId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both casts throw if the host activity is missing or does not implement both BaseActivity
        // and AllergyActionListener.
        presenter = AllergyPresenter(activity as BaseActivity, activity as AllergyActionListener, this)
        WebtrekkUtility.webtrekk(context, Analytics.KNOWLEDGE_LEXICON)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_allergy, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The arguments are read here, before initAllergyViewPager, because that method does
        // nothing while allergyId is null.
        arguments?.let {
            allergyId = it.getString(ALLERGY_ID)
        }

        initAllergyViewPager()
    }

    private fun initAllergyViewPager() {
        allergyId?.let {
            val tabLayout = requireView().findViewById<TabLayout>(R.id.allergy_tabs_container)
            val viewPager = requireView().findViewById<ViewPager>(R.id.allergy_viewpager)
            // The pager has no adapter yet; TabLayout creates its tabs when the adapter is
            // assigned below.
            tabLayout?.setupWithViewPager(viewPager)
            viewPager?.adapter = AllergyFragmentPagerAdapter(
                    context,
                    childFragmentManager,
                    it,
                    object : ThingsToKnowFragment.Listener {
                        // A deeplink in the first tab switches to the second tab (index 1) by
                        // selecting it in the tab strip.
                        override fun onDeeplinkClicked() {
                            requireView().findViewById<TabLayout>(R.id.allergy_tabs_container)?.getTabAt(1)?.select()
                        }
                    })
            tabLayout?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {

                override fun onTabSelected(tab: TabLayout.Tab?) {
                    updateTabFont(tabLayout, tab?.position, true)
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                    updateTabFont(tabLayout, tab?.position, false)
                }

                override fun onTabReselected(tab: TabLayout.Tab?) {}

            })
            // Tab 0 is already selected before the listener is added, so no callback fires for it
            // and it must be made bold here.
            updateTabFont(tabLayout, 0, true)
        }
    }

    /**
     * Reaches the tab's title by walking TabLayout's view tree: child 0 is the tab strip, its
     * child at position is the tab, and that tab's child 1 is the title TextView. If any step does
     * not match, the safe casts give null and the font is left unchanged, as it is for a null
     * position.
     */
    fun updateTabFont(tabLayout: TabLayout?, position: Int?, displayBold: Boolean) {
        if (position != null) {
            // Look up the title TextView of the tab at the given position
            val tabViewChildTextView =
                (((tabLayout?.getChildAt(0) as? ViewGroup)?.getChildAt(position) as? LinearLayout)?.getChildAt(1) as? TextView)
            // The font is loaded from assets again on every call: the medium file for a selected
            // tab, the light file otherwise.
            if (displayBold) tabViewChildTextView?.typeface = Typeface.createFromAsset(context?.assets, "fonts/soletotk_w_md.ttf")
            else tabViewChildTextView?.typeface = Typeface.createFromAsset(context?.assets, "fonts/soletotk_w_lt.ttf")
        }
    }

    companion object {
        /**
         * Bundle key under which newInstance stores the allergy id that onViewCreated reads back.
         */
        private var ALLERGY_ID = "ALLERGY_ID"

        fun newInstance(allergyId: String): AllergyFragment {
            val args = Bundle()
            val fragment = AllergyFragment()
            args.putString(ALLERGY_ID, allergyId)
            fragment.arguments = args
            return fragment
        }
    }

}
