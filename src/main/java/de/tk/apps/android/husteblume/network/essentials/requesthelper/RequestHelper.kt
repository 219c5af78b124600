/*
 * Shows a titled error alert with the given message and a single OK button that dismisses it.
 * Calls with a null Context do nothing.
 */
package de.tk.apps.android.husteblume.network.essentials.requesthelper

import android.content.Context

import androidx.appcompat.app.AlertDialog

import de.tk.apps.android.husteblume.R

class RequestHelper {

    companion object {

        /**
         * The dialog is built and shown at once and no reference is kept. Only the OK button or a
         * back press closes it.
         */
        fun displayError(context: Context?, message: String) {
            if (context == null) return

            AlertDialog.Builder(context, R.style.DialogTheme)
                    .setTitle(R.string.error_general_title)
                    .setMessage(message)
                    .setNeutralButton(android.R.string.ok) { dialog, _ -> dialog?.dismiss() }
                    .setCancelable(true)
                    .create()
                    .show()
        }
    }
}
