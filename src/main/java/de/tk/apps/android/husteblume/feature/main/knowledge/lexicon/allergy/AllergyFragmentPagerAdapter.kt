/*
 * Supplies the two allergy pages. Page 0 is ThingsToKnowFragment, which gets the listener and the
 * id. Page 1 depends on the id: "APPLE" shows AppleFragment, and any other id shows OasFragment.
 */
package de.tk.apps.android.husteblume.feature.main.knowledge.lexicon.allergy

import android.content.Context

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import de.tk.apps.android.husteblume.R
import de.tk.apps.android.husteblume.feature.main.knowledge.lexicon.allergy.apple.AppleFragment
import de.tk.apps.android.husteblume.feature.main.knowledge.lexicon.allergy.oas.OasFragment
import de.tk.apps.android.husteblume.feature.main.knowledge.lexicon.allergy.thingstoknow.ThingsToKnowFragment

/**
 * With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page's fragment reaches the resumed
 * state.
 */
class AllergyFragmentPagerAdapter(val context: Context?, fragmentManager: FragmentManager, private val allergyId: String, private val listener: ThingsToKnowFragment.Listener) : FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * Titles come from string resources and are null if context is null.
     */
    override fun getPageTitle(position: Int): CharSequence? {
        super.getPageTitle(position)
        return when (position) {
            0 -> context?.resources?.getString(R.string.things_to_know)
            else -> context?.resources?.getString(R.string.overview)
        }
    }

    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 -> ThingsToKnowFragment.newInstance(listener, allergyId)
            else -> {
                when (allergyId) {
                    "APPLE" -> AppleFragment.newInstance(allergyId)
                    else -> OasFragment()
                }
            }
        }
    }

    override fun getCount(): Int {
        // The count is fixed at 2, and any position other than 0 is treated as the second page.
        return 2
    }
}
