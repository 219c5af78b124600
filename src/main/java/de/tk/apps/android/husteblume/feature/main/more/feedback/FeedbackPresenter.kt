/*
 * Presenter for the feedback screen. It sets the toolbar title and back navigation, opens the
 * survey through RatingUtility, and starts an e-mail draft to the feedback address.
 */
package de.tk.apps.android.husteblume.feature.main.more.feedback

import android.content.ActivityNotFoundException
import androidx.core.app.ShareCompat

import de.tk.apps.android.husteblume.R
import de.tk.apps.android.husteblume.architecture.BaseActivity
import de.tk.apps.android.husteblume.architecture.toolbar.ToolbarParams
import de.tk.apps.android.husteblume.architecture.toolbar.ToolbarPresenter
import de.tk.apps.android.husteblume.feature.main.MainContract
import de.tk.apps.android.husteblume.utility.RatingUtility
import de.tk.apps.android.husteblume.utility.SnackbarUtility

class FeedbackPresenter(
        val activity: BaseActivity,
        val actionListener: FeedbackActionListener,
        val view: FeedbackContract.View
) :
        ToolbarPresenter(ToolbarParams(activity, activity.resources.getString(R.string.feedback_button_text), showBackNavigation = true, navIconId = R.drawable.ic_arrow_back_white)),
        MainContract.Presenter, FeedbackContract.Presenter {

    /**
     * Delegates to RatingUtility with the activity as context; this presenter keeps no state for
     * it.
     */
    override fun goToSurvey() {
        RatingUtility.goToSurvey(activity)
    }

    /**
     * Builds a send intent addressed to the feedback_email_adresse resource, with the feedback
     * subject and no body. It then starts that intent directly, without a chooser.
     */
    override fun createFeedbackIntent() {
        // "message/rfc822" narrows the offered apps to e-mail clients
        val builder = ShareCompat
                .IntentBuilder.from(activity)
                .addEmailTo(activity.getString(R.string.feedback_email_adresse))
                .setSubject(activity.getString(R.string.feedback_email_subject))
                .setType("message/rfc822")
        try {
            // Throws ActivityNotFoundException when no installed app handles the intent; the catch
            // below handles that case so the screen stays open.
            activity.startActivity(builder.intent)
        } catch (e: ActivityNotFoundException) {
            // As on the imprint screen, a snackbar is shown instead of crashing.
            SnackbarUtility.showMessage(activity, activity.getString(R.string.intent_error_text))
        }
    }
}
