/*
 * Runs the onboarding screen that shows new features. The setup button hands control to the action
 * listener. The start button downloads the user's diary entries from the server on
 * Dispatchers.Default and gives each one random category variants and the DONE send status. It
 * then saves the entries through DiaryRealmHelper. The view shows progress before the download
 * starts and dismisses it only after all entries are saved, followed by navigation into the app.
 */
package de.tk.apps.android.husteblume.feature.onboarding.onboardingNewFeatures

import de.tk.apps.android.husteblume.architecture.BaseActivity
import de.tk.apps.android.husteblume.database.DiaryRealmHelper
import de.tk.apps.android.husteblume.database.RealmHelper
import de.tk.apps.android.husteblume.model.DiaryEntry
import de.tk.apps.android.husteblume.model.SendStatus
import de.tk.apps.android.husteblume.network.essentials.ServerError
import de.tk.apps.android.husteblume.network.repositories.DiaryRepository
import de.tk.apps.android.husteblume.utility.MIGRATION_TAG

import java.util.Random

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import timber.log.Timber

class OnboardingNewFeaturesPresenter(
    val activity: BaseActivity,
    val actionListener: OnboardingNewFeaturesActionListener,
    val view: OnboardingNewFeaturesContract.View,
    scope: CoroutineScope
) : OnboardingNewFeaturesContract.Presenter, CoroutineScope by scope {

    override fun onSetupButtonClicked() {
        actionListener.goToSetup()
    }

    override fun onStartAppButtonClicked() {
        Timber.tag(MIGRATION_TAG).i("========== START ONLINE MIGRATION ==========")
        // Progress is shown before the coroutine starts, so it covers both the download and the
        // local save.
        view.displayProgress()
        // The migration is launched in the activity's coroutine scope, not in the scope this
        // presenter delegates to.
        activity.launch {
            val onlineEntries = withContext(Dispatchers.Default) {

                // On a ServerError the view gets the error on the main thread, the context of this
                // block is cancelled and the result is an empty list, so no entries come from a
                // failed request.
                return@withContext try {
                    DiaryRepository.getDiaryEntries(RealmHelper.getCredentials())
                } catch (error: ServerError) {
                    withContext(Dispatchers.Main) { view.onError(error) }
                    coroutineContext.cancel()
                    emptyList()
                }

            }

            saveOnlineEntries(onlineEntries)

            Timber.tag(MIGRATION_TAG).i("========== ONLINE MIGRATION FINISHED ==========")

            // Navigation comes after saving, so the app opens with the fetched entries already
            // stored locally.
            withContext(Dispatchers.Main) {
                view.dismissProgress()
                actionListener.goToApp()
            }
        }
    }

    /**
     * Each entry in the list is changed in place and then saved with one call per entry; an empty
     * list saves nothing.
     */
    private fun saveOnlineEntries(
        onlineLegacySymptomList: List<DiaryEntry>
    ) {
        val rand = Random()
        for (onlineLegacySymptom in onlineLegacySymptomList) {

            // nextInt(3) returns 0, 1 or 2, so each category gets one of three variants, for
            // example eyes 2, nose 0, lung 1.
            onlineLegacySymptom.categoryEyesVariant = rand.nextInt(3)
            onlineLegacySymptom.categoryNoseVariant = rand.nextInt(3)
            onlineLegacySymptom.categoryLungVariant = rand.nextInt(3)

            // These entries came from the server, so they are marked as already sent.
            onlineLegacySymptom.sendStatus = SendStatus.DONE.status

            Timber.tag(MIGRATION_TAG)
                .d(
                    "OnlineLegacySymptom...\n" +
                            "submissionDay: ${onlineLegacySymptom.submissionDay}, id: ${onlineLegacySymptom.id}, locationId: ${onlineLegacySymptom.locationId}, vas: ${onlineLegacySymptom.vas}\n" +
                            "eyeProblems: ${onlineLegacySymptom.eyeProblems}, eyeItching: ${onlineLegacySymptom.eyeItching}, eyeForeignBody: ${onlineLegacySymptom.eyeForeignBody}, eyeRedness: ${onlineLegacySymptom.eyeRedness}, eyeWatering: ${onlineLegacySymptom.eyeWatering}\n" +
                            "noseProblems: ${onlineLegacySymptom.noseProblems}, noseItching: ${onlineLegacySymptom.noseItching}, noseSneezing: ${onlineLegacySymptom.noseSneezing}, noseRunning: ${onlineLegacySymptom.noseRunning}, noseBlocked: ${onlineLegacySymptom.noseBlocked}\n" +
                            "lungProblems: ${onlineLegacySymptom.lungProblems}, lungWheezing: ${onlineLegacySymptom.lungWheezing}, lungShortnessOfBreath: ${onlineLegacySymptom.lungShortnessOfBreath}, lungCough: ${onlineLegacySymptom.lungCough}, lungAsthma: ${onlineLegacySymptom.lungAsthma}\n" +
                            "medicines: ${onlineLegacySymptom.medicines}\n" +
                            "categoryEyesVariant: ${onlineLegacySymptom.categoryEyesVariant}, categoryNoseVariant: ${onlineLegacySymptom.categoryNoseVariant}, categoryLungVariant: ${onlineLegacySymptom.categoryLungVariant}\n" +
                            "sendStatusInt: ${onlineLegacySymptom.sendStatus}"
                )
            DiaryRealmHelper.saveDiaryEntry(onlineLegacySymptom)
        }
    }

}
