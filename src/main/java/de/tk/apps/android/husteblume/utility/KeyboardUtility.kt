/*
 * Shows or hides the on-screen keyboard through the input method service of the given activity;
 * with a null activity the keyboard call does nothing.
 */
package de.tk.apps.android.husteblume.utility

import android.app.Activity
import android.content.Context
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.widget.AppCompatEditText

object KeyboardUtility {
    fun hideKeyboard(activity: Activity?) {
        val inputMethodManager = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        inputMethodManager?.hideSoftInputFromWindow(activity?.currentFocus?.windowToken, 0)
    }

    fun showKeyboardOnEditText(activity: Activity?, editText: AppCompatEditText) {
        // Focus is requested first so that the keyboard, once toggled, types into this field.
        editText.requestFocus()
        val inputMethodManager = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        inputMethodManager?.toggleSoftInput(InputMethodManager.SHOW_FORCED,
            InputMethodManager.HIDE_IMPLICIT_ONLY)
    }
}
