/*
 * Builds a progress dialog with the transparent theme and progress layout that the user cannot
 * cancel. It returns null for a null Context, and the caller must show and dismiss it.
 */
package de.tk.apps.android.husteblume.network.essentials.requesthelper

import android.app.Dialog
import android.content.Context

import androidx.appcompat.app.AlertDialog

import de.tk.apps.android.husteblume.R

fun Context?.createProgressDialog(): Dialog? {
    var progressDialog: Dialog? = null
    this?.let {
        progressDialog = AlertDialog.Builder(it, R.style.TransparentDialogTheme).apply {
            setCancelable(false)
            setView(R.layout.dialog_progress)
        }.create()
    }

    return progressDialog
}
