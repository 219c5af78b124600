package de.tk.apps.android.husteblume.utility

import android.content.Context
import android.content.res.Configuration

object DarkThemeUtility {

    /**
     * True when the context's configuration is in night mode. A null context counts as light.
     */
    fun isDarkTheme(context: Context?): Boolean =
        context?.resources?.configuration?.let {
            it.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
        } ?: false
}
