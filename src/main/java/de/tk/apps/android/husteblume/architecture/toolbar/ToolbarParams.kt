/*
 * Immutable settings for a toolbar; only the possibly null activity must be given, and every other
 * field has a default.
 */
package de.tk.apps.android.husteblume.architecture.toolbar

import de.tk.apps.android.husteblume.R
import de.tk.apps.android.husteblume.architecture.BaseActivity

data class ToolbarParams(
    val activity: BaseActivity?,
    val title: String = "",
    val subTitle: String? = null,
    val showBackNavigation: Boolean = false,
    val navIconId: Int = R.drawable.ic_arrow_back_white
)
