package de.tk.apps.android.husteblume.navigation

import android.content.Context
import android.content.res.Configuration
import android.view.View
import android.widget.TextView

import com.google.android.material.bottomnavigation.BottomNavigationMenuView
import com.google.android.material.bottomnavigation.BottomNavigationView

import de.tk.apps.android.husteblume.R
import de.tk.apps.android.husteblume.utility.ConfigUtility

/**
 * Shrinks and tightens the bottom navigation labels of the five known menu items. A null view, or
 * a first child that is not a BottomNavigationMenuView, makes this a no-op.
 */
fun fixLabelsInBottomNavigation(context: Context, bottomNavigationView: BottomNavigationView?) {
    val itemIds = listOf(
        R.id.main_action_prediction,
        R.id.main_action_knowledge,
        R.id.main_action_diary,
        R.id.main_action_evaluation,
        R.id.main_action_more
    )

    // This expects the menu view to be the first child of BottomNavigationView. If it is not, the
    // safe cast yields null and nothing is changed.
    val bottomNavigationMenuView = bottomNavigationView?.getChildAt(0) as? BottomNavigationMenuView

    bottomNavigationMenuView?.let {
        // An id missing from the menu gives null views, and the TextView checks below then skip
        // that item.
        itemIds.forEach { elementId ->
            // Get the label views
            val bottomNavigationItemView = it.findViewById<View>(elementId)
            val smallLabel =
                bottomNavigationItemView?.findViewById<View>(R.id.smallLabel)
            val largeLabel =
                bottomNavigationItemView?.findViewById<View>(R.id.largeLabel)

            // Fix small label
            if (smallLabel is TextView) {
                // check font size factor
                ConfigUtility.getFontScalingFactor(context.contentResolver, Configuration()).let { factor ->
                    // set font size of the small label to 10sp if text size is scaled up in the system settings
                    if (factor > 1f) {
                        // TextView.textSize is in sp, so the system font scale still multiplies
                        // it. With factor 1.3 this renders like 13sp; it lowers the base size but
                        // does not pin it.
                        smallLabel.textSize = 10f
                    }
                }
            }
            // Fix large label
            if (largeLabel is TextView) {
                // check font size factor
                ConfigUtility.getFontScalingFactor(context.contentResolver, Configuration()).let { factor ->
                    // set font size of the large label to 10sp if text size is scaled up in the system settings
                    if (factor > 1f) {
                        // The padding and letter spacing that follow apply at every font scale,
                        // unlike the size change above.
                        largeLabel.textSize = 10f
                    }
                }

                // remove the unwanted padding
                largeLabel.setPadding(0, 0, 0, 0)

                // tighten the letter-spacing of the large label
                largeLabel.letterSpacing = -0.05f
            }

        }
    }
}
