package de.tk.apps.android.husteblume.utility

import android.app.Dialog
import android.content.Context
import androidx.appcompat.app.AlertDialog
import de.tk.apps.android.husteblume.R
import de.tk.apps.android.husteblume.utility.preferences.EvaluationHintPreferences
import de.tk.apps.android.husteblume.utility.preferences.RatingPopUpPrefrences

/**
 * Util class to show several dialogs
 */
object DialogUtility {

    /**
     * Simple method to show dialog with two options
     *
     * @param context the context to use
     * @param title title text to display
     * @param message description text to display
     * @param listener callback for the button clicks
     * @param positiveButtonText custom positive button text
     * @param negativeButtonText custom negative button text
     */
    fun showDialog(
        context: Context?,
        title: String,
        message: String?,
        listener: DialogListener,
        positiveButtonText: String? = null,
        negativeButtonText: String? = null
    ): Dialog? {
        // With a null context nothing is shown and null is returned. The dialog is not cancelable,
        // so it only closes through one of its two buttons.
        return context?.let {
            AlertDialog.Builder(context, R.style.DialogTheme)
                .setMessage(message)
                .setCancelable(false)
                .setTitle(title)
                .setPositiveButton(
                    positiveButtonText ?: context.getString(R.string.general_ok)
                ) { _, _ ->
                    listener.onPositiveButtonClicked()
                }
                .setNegativeButton(
                    negativeButtonText ?: context.getString(R.string.cancel)
                ) { _, _ ->
                    listener.onNegativeButtonClicked()
                }
                .show()
        }
    }

    /**
     * Shows simple yes no dialog to ask if the user might want to rate the app.
     */
    fun showRatingPopUp(context: Context?) {
        // A null context skips the pop-up and writes no preference.
        context?.let {
            showDialog(
                context,
                context.resources.getString(R.string.rating_dialog_title),
                context.resources.getString(R.string.rating_dialog_question),
                positiveButtonText = context.resources.getString(R.string.general_yes),
                negativeButtonText = context.resources.getString(R.string.general_no),
                listener = object : DialogListener {
                    override fun onPositiveButtonClicked() {
                        // Stores false for the rating pop-up flag before opening the store, so the
                        // value is saved even if the store screen takes over.
                        RatingPopUpPrefrences.saveRatingPopUpShown(context, false)
                        RatingUtility.goToAppStore(context)
                    }

                    // Declining the rating opens the survey dialog instead of just closing.
                    override fun onNegativeButtonClicked() {
                        showSurveyDialog(context)
                    }
                }
            )
        }
    }

    /**
     * Shows short information to user to explain evaluation semantic
     *
     * @param context the context to use
     */
    fun showEvaluationHint(context: Context?) {
        context?.let {
            AlertDialog.Builder(context, R.style.DialogTheme)
                .setTitle(R.string.hint)
                .setMessage(R.string.evaluation_hint_dialog_text)
                .setCancelable(false)
                .setPositiveButton(R.string.general_ok) { dialogInterface, _ ->
                    dialogInterface.dismiss()
                    // The flag is written only on OK. Because the dialog is not cancelable, this
                    // is the only way it closes.
                    EvaluationHintPreferences.saveEvaluationHintShown(
                        context,
                        true
                    )
                }
                .show()
        }
    }

    /**
     * Show dialog to go to survey
     */
    fun showSurveyPopUp(context: Context?) {
        // The survey flag is stored as false before the dialog appears, whatever is chosen next.
        // Only the "later" button sets it back to true.
        RatingPopUpPrefrences.saveSurveyPopUpShown(
            context,
            false
        )
        showSurveyDialog(context)
    }

    /**
     * Used both by the rating pop-up's negative button and by showSurveyPopUp. Only
     * showSurveyPopUp resets the survey flag first.
     */
    private fun showSurveyDialog(context: Context?): Dialog? {
        return context?.let {
            AlertDialog.Builder(context, R.style.DialogTheme)
                .setTitle(R.string.survey_dialog_title)
                .setMessage(R.string.survey_dialog_text)
                .setCancelable(false)
                .setPositiveButton(R.string.survey_dialog_no) { dialogInterface, _ ->
                    dialogInterface.dismiss()
                    RatingPopUpPrefrences.saveRatingPopUpShown(context, false)
                }
                .setNegativeButton(R.string.survey_dialog_later) { dialogInterface, _ ->
                    dialogInterface.dismiss()
                    // "Later" resets the dashboard visit count to 0 and sets the survey flag to
                    // true. The other two buttons only write the rating flag.
                    RatingPopUpPrefrences.saveVisitsToDashboard(context, 0)
                    RatingPopUpPrefrences.saveRatingPopUpShown(context, false)
                    RatingPopUpPrefrences.saveSurveyPopUpShown(context, true)
                }
                .setNeutralButton(R.string.survey_dialog_to_survey) { dialogInterface, _ ->
                    dialogInterface.dismiss()
                    RatingPopUpPrefrences.saveRatingPopUpShown(context, false)
                    RatingUtility.goToSurvey(context)
                }
                .show()
        }
    }

    /**
     * Shows an error dialog due to an error during online migration.
     *
     * @param context the context to use
     */
    fun showOnlineMigrationError(context: Context?) {
        // The only button is the neutral OK. With cancelable false, it is the sole way to close
        // the dialog.
        context?.let {
            AlertDialog.Builder(context, R.style.DialogTheme)
                .setTitle(R.string.error_general_title)
                .setMessage(R.string.error_migration_connection)
                .setNeutralButton(android.R.string.ok) { dialogInterface, _ -> dialogInterface.dismiss() }
                .setCancelable(false)
                .create()
                .show()
        }
    }

    /**
     * Callback for showDialog. Since that dialog cannot be cancelled, exactly one of these runs
     * each time it closes.
     */
    interface DialogListener {
        fun onPositiveButtonClicked()
        fun onNegativeButtonClicked()
    }
}
