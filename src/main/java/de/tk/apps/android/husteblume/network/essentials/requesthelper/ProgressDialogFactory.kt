package de.tk.apps.android.husteblume.network.essentials.requesthelper

import android.app.Dialog
import android.content.Context

/**
 * Call form taking the context as argument; same dialog as [Context.createProgressDialog].
 */
fun createProgressDialog(context: Context?): Dialog? = context.createProgressDialog()
