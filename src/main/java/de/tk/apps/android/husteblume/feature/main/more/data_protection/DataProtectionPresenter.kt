/*
 * Presenter for the data protection screen. It sets up the toolbar with a back arrow, then picks
 * one of two bundled HTML pages depending on whether the dark theme is active and hands that URL
 * to the view.
 */
package de.tk.apps.android.husteblume.feature.main.more.data_protection

import de.tk.apps.android.husteblume.R
import de.tk.apps.android.husteblume.architecture.BaseActivity
import de.tk.apps.android.husteblume.architecture.toolbar.ToolbarParams
import de.tk.apps.android.husteblume.architecture.toolbar.ToolbarPresenter
import de.tk.apps.android.husteblume.feature.main.MainContract
import de.tk.apps.android.husteblume.utility.DarkThemeUtility

val DATA_PROTECTION_URL = "file:///android_asset/tk_data_protection.html"
val DATA_PROTECTION_URL_NIGHT = "file:///android_asset/tk_data_protection_night.html"

class DataProtectionPresenter(
        val activity: BaseActivity,
        val actionListener: DataProtectionActionListener,
        val view: DataProtectionContract.View
) : ToolbarPresenter(
        ToolbarParams(
                activity = activity,
                title = activity.getString(R.string.data_protection),
                showBackNavigation = true,
                navIconId = R.drawable.ic_arrow_back_white
        )
), MainContract.Presenter, DataProtectionContract.Presenter {

    override fun requestDataProtectionURL() {
        // The theme is checked on every request, so each new request loads the page that matches
        // the current theme.
        val dataProtectionURL = if (DarkThemeUtility.isDarkTheme(activity))
            DATA_PROTECTION_URL_NIGHT
        else
            DATA_PROTECTION_URL
        view.loadDataProtectionURL(dataProtectionURL)
    }
}
