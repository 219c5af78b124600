/*
 * Swaps and inspects the fragment in one container of a parent fragment's child FragmentManager.
 * Replacing first empties the whole child back stack, so the new screen is the only entry, and
 * dialogs use the same manager.
 */
package de.tk.apps.android.husteblume.utility

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import de.tk.apps.android.husteblume.architecture.BaseContractFragment

// Utility-Klasse zur Navigation zwischen Screens des selben Navigation-Hosts
class ChildFragmentNavigation(
        private val id: Int,
        private val parent: BaseContractFragment<*>
) {
    fun replaceFragment(fragment: Fragment) {
        // Popping with null and POP_BACK_STACK_INCLUSIVE removes every back-stack entry, so Back
        // cannot return to earlier child screens.
        clearBackstack()
        parent.childFragmentManager.beginTransaction().replace(id, fragment).commit()
    }

    /**
     * Null while the container holds no fragment yet.
     */
    val currentFragment: Fragment?
        get() = parent.childFragmentManager.findFragmentById(id)

    fun clearBackstack() {
        parent.childFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    fun showDialogFragment(dialogFragment: DialogFragment) {
        dialogFragment.show(parent.childFragmentManager, "")
    }
}
