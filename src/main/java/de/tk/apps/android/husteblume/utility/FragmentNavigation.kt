/*
 * Swaps fragments inside one container view of an activity and manages that activity's fragment
 * back stack. Every call goes through the activity's support fragment manager, so each method
 * quietly does nothing when the activity is null. Both replace methods first hand the fragment and
 * the current configuration to ConfigUtility.adjustFontScale and then commit a replace
 * transaction. replaceFragment empties the back stack first, so the new fragment becomes a fresh
 * root, while the other variant records an entry the back button can undo.
 */
package de.tk.apps.android.husteblume.utility

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

class FragmentNavigation(private val id: Int, private val activity: AppCompatActivity?) {
    fun replaceFragment(fragment: Fragment) {
        activity?.let {
            val config = it.resources.configuration
            ConfigUtility.adjustFontScale(it, fragment, config)
        }

        clearBackstack()

        activity?.supportFragmentManager
            ?.beginTransaction()
            ?.replace(id, fragment)
            ?.commit()
    }

    fun replaceFragmentAndAddToBackStack(fragment: Fragment) {
        activity?.let {
            val config = it.resources.configuration
            ConfigUtility.adjustFontScale(it, fragment, config)
        }

        activity?.supportFragmentManager
            ?.beginTransaction()
            ?.replace(id, fragment)
            ?.addToBackStack(null)
            ?.commit()
    }

    val currentFragment: Fragment?
        get() = activity?.supportFragmentManager?.findFragmentById(id)

    /**
     * Detaching and then reattaching the same fragment in one transaction with reordering disabled
     * tears down its view and builds it again, while the fragment instance stays the same.
     */
    fun refreshFragment(fragment: Fragment) {
        activity?.supportFragmentManager
            ?.beginTransaction()
            ?.setReorderingAllowed(false)
            ?.detach(fragment)
            ?.attach(fragment)
            ?.commit()
    }

    fun showDialogFragment(dialogFragment: DialogFragment?) {
        activity?.supportFragmentManager?.let {
            dialogFragment?.show(it, "")
        }
    }

    /**
     * With a null activity the left side is null, and null == 0 is false, so this reports a
     * non-empty back stack.
     */
    fun isBackstackEmpty() = activity?.supportFragmentManager?.backStackEntryCount == 0

    fun clearBackstack() {
        activity?.supportFragmentManager?.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    fun popBackstack() {
        activity?.supportFragmentManager?.popBackStack()
    }
}
