/*
 * Sends page-tracking requests through the Webtrekk SDK, and shows a consent dialog. webtrekk
 * tracks only when the tracking setting in TrackingPreferences is true. showTrackingConsentPopup
 * is what writes that setting from the user's choice, so tracking stays off until the dialog's
 * confirm button has been pressed.
 */
package de.tk.apps.android.husteblume.utility

import android.content.Context
import android.view.LayoutInflater
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.webtrekk.webtrekksdk.TrackingParameter
import com.webtrekk.webtrekksdk.TrackingParameter.Parameter.PAGE
import com.webtrekk.webtrekksdk.TrackingParameter.Parameter.PAGE_CAT
import com.webtrekk.webtrekksdk.Webtrekk
import de.tk.apps.android.husteblume.R
import de.tk.apps.android.husteblume.model.Analytics
import de.tk.apps.android.husteblume.utility.preferences.TrackingPreferences
import timber.log.Timber

object WebtrekkUtility {
    private const val TAG = "WebtrekkUtility"

    /**
     * Sets the custom page name, then sends fixed categories and parameters plus one category per
     * entry of pageName's list. A null pageName clears the page name and sends only the fixed
     * values.
     */
    fun webtrekk(context: Context?, pageName: Analytics?) {
        // When the preference is false, nothing is set or sent.
        if (TrackingPreferences.getTrackingSetting(context)) {
            val instance = Webtrekk.getInstance()
            instance.customPageName = pageName?.getWebtrekkMappingName()

            val myParams = TrackingParameter()
            // Categories 1 and 2 are fixed for every page.
            myParams.add(PAGE_CAT, "1", "apps")
            myParams.add(PAGE_CAT, "2", "husteblume")
            // sub page categories start at index 3
            pageName?.pageNameList?.forEachIndexed { index, subPageCategory ->
                myParams.add(PAGE_CAT, "${index + 3}", subPageCategory)
            }
            // Category 7 is fixed. Example: a page list of two names fills 3 and 4, and 5 and 6
            // stay unset.
            myParams.add(PAGE_CAT,"7","Content-Information")
            // The page parameters 6, 8, 16 and 17 are fixed values sent with every page.
            myParams.add(PAGE, "6", "android")
            myParams.add(PAGE, "8", "husteblume")
            myParams.add(PAGE, "16", "700303")
            myParams.add(PAGE, "17", "999")

            // The debug logs show the assembled categories, parameters and page name before
            // sending.
            Timber.tag(TAG).d("PageCategories: ${myParams.pageCategories}")
            Timber.tag(TAG).d("PageParameter: ${myParams.pageParameter}")
            Timber.tag(TAG).d("PageMappingName: ${pageName?.getWebtrekkMappingName()}")

            instance.track(myParams)
        }
    }

    /**
     * Does nothing for a null context.
     */
    fun showTrackingConsentPopup(context: Context?) {
        context?.apply {
            // The popup is recorded as shown before the user decides, so the flag is set even if
            // the dialog is left without a choice.
            TrackingPreferences.saveTrackingPopupWasShown(this)

            val dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_tracking_consent, null, false)

            // Because the dialog is not cancelable, back or an outside tap cannot dismiss it, and
            // one of the two buttons must be pressed.
            val alertBuilder = AlertDialog.Builder(this, R.style.DialogTheme)
                .setView(dialogView)
                .setCancelable(false)

            // The dialog is created before the listeners are attached, so each click handler can
            // dismiss it.
            val dialog = alertBuilder.create()

            // Confirm stores true and cancel stores false; either one closes the dialog.
            dialogView?.findViewById<TextView>(R.id.tracking_consent_confirm)?.setOnClickListener {
                TrackingPreferences.saveTrackingSetting(this, true)
                dialog.dismiss()
            }

            dialogView?.findViewById<TextView>(R.id.tracking_consent_cancel)?.setOnClickListener {
                TrackingPreferences.saveTrackingSetting(this, false)
                dialog.dismiss()
            }

            dialog.show()
        }
    }
}
