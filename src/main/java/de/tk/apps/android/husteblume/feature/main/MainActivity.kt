/*
 * Hosts the main screen, which has a bottom navigation bar and a fragment container, and
 * implements every screen's action listener so that all screens call back into one place. Most
 * callbacks only forward to navigationController. A tab tap goes through handleBottomBarClick, so
 * the current BaseContractFragment can intercept the tab change first. The activity also owns the
 * progress dialog state shared by showProgress, hideProgress and onError, and a sync timer that is
 * started in onStart and cancelled in onStop. A diary deep link is kept as an intent extra:
 * onGoToDiaryAndOpenBottomSheet sets it, hasDiaryDeeplink and onResume read it, and
 * consumeDiaryDeeplink removes it.
 */
package de.tk.apps.android.husteblume.feature.main

import android.content.Intent
import android.app.Dialog
import android.content.res.Configuration
import android.os.Bundle
import android.view.View

import com.google.android.material.bottomnavigation.BottomNavigationView

import de.tk.apps.android.husteblume.R
import de.tk.apps.android.husteblume.architecture.BaseContractFragment
import de.tk.apps.android.husteblume.architecture.ResultForwardingActivity
import de.tk.apps.android.husteblume.architecture.ResultForwardingContract
import de.tk.apps.android.husteblume.database.RealmHelper
import de.tk.apps.android.husteblume.database.converters.getAllergenForId
import de.tk.apps.android.husteblume.feature.main.diary.DiaryActionListener
import de.tk.apps.android.husteblume.feature.main.diary.DiaryFragment
import de.tk.apps.android.husteblume.feature.main.evaluation.EvaluationActionListener
import de.tk.apps.android.husteblume.feature.main.evaluation.EvaluationRepository
import de.tk.apps.android.husteblume.feature.main.evaluation.export.ExportActionListener
import de.tk.apps.android.husteblume.feature.main.forecast.ForecastActionListener
import de.tk.apps.android.husteblume.feature.main.impactlevel.ImpactLevelDialogFragment
import de.tk.apps.android.husteblume.feature.main.knowledge.KnowledgeActionListener
import de.tk.apps.android.husteblume.feature.main.knowledge.lexicon.LexiconActionListener
import de.tk.apps.android.husteblume.feature.main.knowledge.lexicon.allergy.AllergyActionListener
import de.tk.apps.android.husteblume.feature.main.knowledge.lexicon.allergy.apple.AppleActionListener
import de.tk.apps.android.husteblume.feature.main.knowledge.lexicon.allergy.oas.OasActionListener
import de.tk.apps.android.husteblume.feature.main.knowledge.lexicon.allergy.thingstoknow.ThingsToKnowActionListener
import de.tk.apps.android.husteblume.feature.main.knowledge.lexicon.detail.LexiconDetailActionListener
import de.tk.apps.android.husteblume.feature.main.knowledge.lexicon.detail.detailImage.LexiconDetailImageActionListener
import de.tk.apps.android.husteblume.feature.main.knowledge.media.MediaActionListener
import de.tk.apps.android.husteblume.feature.main.knowledge.pollencalendar.PollenCalendarActionListener
import de.tk.apps.android.husteblume.feature.main.more.MoreActionListener
import de.tk.apps.android.husteblume.feature.main.more.allergenic.AllergenicActionListener
import de.tk.apps.android.husteblume.feature.main.more.allergenic.model.AllergenBasic
import de.tk.apps.android.husteblume.feature.main.more.app_analysis.AppAnalysisActionListener
import de.tk.apps.android.husteblume.feature.main.more.dashboardsettings.DashboardSettingsActionListener
import de.tk.apps.android.husteblume.feature.main.more.data_protection.DataProtectionActionListener
import de.tk.apps.android.husteblume.feature.main.more.faq.FaqActionListener
import de.tk.apps.android.husteblume.feature.main.more.feedback.FeedbackActionListener
import de.tk.apps.android.husteblume.feature.main.more.imprint.ImprintActionListener
import de.tk.apps.android.husteblume.feature.main.more.location.LocationActionListener
import de.tk.apps.android.husteblume.feature.main.more.location.locationpicker.LocationPickerActionListener
import de.tk.apps.android.husteblume.feature.main.more.personal_information.PersonalInformationActionListener
import de.tk.apps.android.husteblume.feature.main.more.pollen.PollenActionListener
import de.tk.apps.android.husteblume.feature.main.more.selftest.SelftestActionListener
import de.tk.apps.android.husteblume.feature.main.more.selftest.result.SelftestResultActionListener
import de.tk.apps.android.husteblume.feature.main.reminderdiary.ReminderDiaryActionListener
import de.tk.apps.android.husteblume.feature.selftest.SelftestActivity
import de.tk.apps.android.husteblume.model.Forecast
import de.tk.apps.android.husteblume.model.Location
import de.tk.apps.android.husteblume.navigation.fixLabelsInBottomNavigation
import de.tk.apps.android.husteblume.navigation.MainNavigationController
import de.tk.apps.android.husteblume.network.essentials.ServerError
import de.tk.apps.android.husteblume.network.essentials.requesthelper.createProgressDialog
import de.tk.apps.android.husteblume.network.repositories.PushRepository
import de.tk.apps.android.husteblume.network.repositories.TAG_PUSH
import de.tk.apps.android.husteblume.utility.AlarmUtility
import de.tk.apps.android.husteblume.utility.ConfigUtility
import de.tk.apps.android.husteblume.utility.ConnectionUtility
import de.tk.apps.android.husteblume.utility.NotificationUtility
import de.tk.apps.android.husteblume.utility.SavingUtil
import de.tk.apps.android.husteblume.utility.WebtrekkUtility
import de.tk.apps.android.husteblume.utility.preferences.TrackingPreferences

import java.util.Timer
import java.util.TimerTask

import kotlinx.coroutines.launch

import timber.log.Timber

/**
 * Request code that the self-test ResultHandler in onStartSelftestActivity reports through
 * getRequestCode when SelftestActivity is started.
 */
val RC_SELFTEST: Int = 1

/**
 * Most of the listener overrides below do nothing but delegate to navigationController. The extra
 * logic is in the self-test result handling, the diary deep link, the back and tab handling, and
 * the sync timer.
 */
class MainActivity : ResultForwardingActivity(),
    MainActionListener,
    MoreActionListener,
    SelftestActionListener,
    SelftestResultActionListener,
    ReminderDiaryActionListener,
    PersonalInformationActionListener,
    LocationPickerActionListener,
    LocationActionListener,
    ForecastActionListener,
    AllergenicActionListener,
    KnowledgeActionListener,
    LexiconActionListener,
    AllergyActionListener,
    ThingsToKnowActionListener,
    AppleActionListener,
    OasActionListener,
    LexiconDetailActionListener,
    LexiconDetailImageActionListener,
    MediaActionListener,
    PollenCalendarActionListener,
    DataProtectionActionListener,
    ImprintActionListener,
    EvaluationActionListener,
    ExportActionListener,
    FeedbackActionListener,
    AppAnalysisActionListener,
    FaqActionListener,
    PollenActionListener,
    DiaryActionListener,
    DiaryFragment.DiaryDeeplink,
    DashboardSettingsActionListener,
    Sync.View {

    /**
     * Built lazily on first access. The first access is the onGoToForecast call in onCreate, which
     * comes after setContentView, so the container R.id.main_fragment_container already exists at
     * that point.
     */
    val navigationController by lazy { MainNavigationController(this, R.id.main_fragment_container) }
    /**
     * The progress dialog currently shown, or null when none is showing.
     */
    private var dialog: Dialog? = null
    /**
     * A new Timer is created in every onStart and cancelled in onStop, because a java.util.Timer
     * cannot schedule new tasks once it has been cancelled.
     */
    private var syncTimer: Timer? = null
    /**
     * Period between sync runs in milliseconds: 30000 ms is 30 seconds.
     */
    private val SYNC_INTERVAL: Long = 30000
    /**
     * Delay before the first sync run. At 0, a sync is attempted as soon as the activity starts.
     */
    private var SYNC_INITIAL_TRIGGER_TIME: Long = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before the findViewById calls below, or they would find no bottom
        // navigation view.
        setContentView(R.layout.activity_main)
        fixLabelsInBottomNavigation(this, findViewById<BottomNavigationView>(R.id.main_bottom_navigation))

        // Every tab goes through handleBottomBarClick rather than loading its fragment directly,
        // so the visible fragment can veto or take over the switch.
        findViewById<BottomNavigationView>(R.id.main_bottom_navigation).setOnNavigationItemSelectedListener { item ->
            when (item.itemId) {
                R.id.main_action_diary -> {
                    handleBottomBarClick { onGoToDiary() }
                }
                R.id.main_action_evaluation -> {
                    handleBottomBarClick { onGoToEvaluation() }
                }
                R.id.main_action_knowledge -> {
                    handleBottomBarClick { onGoToKnowledge() }
                }
                R.id.main_action_more -> {
                    handleBottomBarClick { onGoToMore() }
                }
                R.id.main_action_prediction -> {
                    handleBottomBarClick { onGoToForecast() }
                }
            }
            // The listener returns true for every item, including ids the when does not match, so
            // the tapped tab is always marked selected.
            true
        }

        // Forecast is the start screen. It is called directly instead of through
        // handleBottomBarClick.
        onGoToForecast()
        // Starts a coroutine and returns at once; registering the push token does not block
        // onCreate.
        getPushToken()
        checkIfTrackingPopupNeedsToBeShown()
    }

    override fun showProgress() {
        // Each call creates a new progress dialog and stores it so that hideProgress or onError
        // can dismiss it later.
        dialog = createProgressDialog()
        dialog?.show()
    }

    override fun hideProgress() {
        dialog?.dismiss()
        dialog = null
    }

    /**
     * On a server error the progress dialog is dismissed and cleared, the same as in hideProgress.
     */
    override fun onError(serverError: ServerError) {
        dialog?.dismiss()
        dialog = null
    }

    override fun onBackPressed() {
        handleBackPressed()
    }

    private fun getPushToken() {
        launch {
            // When no push token is returned (null), the coroutine ends without sending a
            // registration.
            val pushToken = PushRepository.retrievePushTokenFromFirebase() ?: return@launch
            val credentials = RealmHelper.getCredentials()
            // A ServerError from the registration is only logged under TAG_PUSH. Other exception
            // types are not caught here.
            try {
                PushRepository.sendRegistration(credentials, pushToken)
            } catch (e: ServerError) {
                Timber.tag(TAG_PUSH).e(e)
            }
        }
    }

    override fun onGoToAllergen(currentForecast: Forecast) {
        // Nothing happens when the forecast has no allergen. Otherwise the allergen's server value
        // and its localized display text are passed on.
        currentForecast.allergen?.let {
            val serverValue = it.serverValue
            val displayText: String = getString(it.displayTextId)
            navigationController.loadLexiconDetailFragment(serverValue, displayText)
        }
    }

    override fun onGoToFeedback() {
        navigationController.loadFeedbackFragment()
    }

    override fun onGoToLexiconDetail(allergen: AllergenBasic) {
        // Looks up the allergen by its id, using an empty string when the id is null, to find its
        // display-text resource. The raw id is what gets passed to the controller.
        val allergenForId = getAllergenForId(allergen.id ?: "")
        val displayText: String = getString(allergenForId?.displayTextId ?: 0)
        navigationController.loadLexiconDetailFragment(allergen.id, displayText)
    }

    override fun onGoToLexiconDetailImage(allergenImageId: Int, allergenName: String) {
        navigationController.loadLexiconDetailImageFragment(allergenImageId, allergenName)
    }

    fun onGoToForecast() {
        // The evaluation cache is cleared on every visit to the forecast screen, including the
        // first one made from onCreate.
        EvaluationRepository.clearCache()
        navigationController.loadForecastFragment()
    }

    fun onGoToKnowledge() {
        navigationController.loadKnowledgeFragment()
    }

    override fun onGoToLexicon() {
        navigationController.loadLexiconFragment()
    }

    override fun onGoToAllergyFragment(allergyId: String) {
        navigationController.loadAllergyFragment(allergyId)
    }

    override fun onGoToMedia() {
        navigationController.loadMediaFragment()
    }

    override fun onGoToPollencalendar() {
        navigationController.loadPollenCalendarFragment()
    }

    fun onGoToDiary() {
        navigationController.loadDiaryFragment()
    }

    /**
     * Sets the deep-link extra first and then taps the diary tab. The extra stays on the intent
     * until consumeDiaryDeeplink removes it, so any onResume before that also redirects to the
     * diary.
     */
    override fun onGoToDiaryAndOpenBottomSheet(){
        createDiaryDeeplink()
        goToDiary()
    }

    /**
     * Triggered from the diary screen. It opens the same export screen as onGoToExport does for
     * the evaluation screen.
     */
    override fun onExportClicked(uiIdentifier: String) {
        navigationController.loadExportFragment(uiIdentifier)
    }

    fun onGoToEvaluation() {
        navigationController.loadEvaluationFragment()
    }

    override fun onGoToExport(uiIdentifier: String) {
        navigationController.loadExportFragment(uiIdentifier)
    }

    fun onGoToMore() {
        navigationController.loadMoreFragment()
    }

    override fun onGoToDashboardSettings() {
        navigationController.loadDashboardSettingsFragment()
    }

    override fun onGoToPollen() {
        navigationController.loadPollenFragment()
    }

    override fun onGoToDiaryreminder() {
        navigationController.loadDiaryreminderFragment()
    }

    /**
     * A result of 0 or more opens the result screen for that value; a negative value such as -1
     * opens the start screen.
     */
    override fun onGoToSelftestStart(selftestResult: Int) {
        if (selftestResult >= 0) {
            navigationController.loadSelftestResultFragment(selftestResult)
        } else {
            navigationController.loadSelftestStartFragment()
        }
    }

    override fun onGoToPersonal() {
        navigationController.loadPersonalFragment()
    }

    override fun onGoToLocation() {
        navigationController.loadLocationFragment()
    }

    override fun onGoToAllergenic() {
        navigationController.loadAllergenicFragment()
    }

    override fun onGoToForecastStrengthInfo() {
        // Shown with a new transaction and an empty tag, so removeBottomSheetImmediately-style tag
        // lookups cannot find this dialog.
        val dialog = ImpactLevelDialogFragment()
        val fragmentManager = this.supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        dialog.show(transaction, "")
    }

    override fun onGoToFaq() {
        navigationController.loadFaqFragment()
    }

    override fun onGoToImprint() {
        navigationController.loadImprintFragment()
    }

    override fun onGoToDataProtection() {
        navigationController.loadDataProtectionFragment()
    }

    override fun onGoToAppAnalysis() {
        navigationController.loadAppAnalysisFragment()
    }

    override fun onStartSelftestActivity() {
        // The handler is registered together with the intent. Its getRequestCode returns
        // RC_SELFTEST so the result can be matched back to it.
        val onResult = object : ResultForwardingContract.ResultHandler {
            override fun getRequestCode(): Int {
                return RC_SELFTEST
            }

            override fun onActivityResult(isResultOk: Boolean, data: Intent?) {
                // A result that is not OK, such as the user cancelling, leaves navigation
                // unchanged.
                if (isResultOk) {
                    var result = 0
                    if (data != null && data.extras != null) {
                        // The score is read from the "result" extra. It stays 0 when the data or
                        // its extras are missing.
                        result = data.getIntExtra("result", 0)
                    }
                    // The top back-stack entry is popped before the result is loaded, so the
                    // result takes the place of the screen the test was started from.
                    navigationController.popBackstackOnce()
                    navigationController.loadSelftestResultFragment(result)
                }
            }
        }

        val intent = Intent(this, SelftestActivity::class.java)
        // Uses the ResultForwardingActivity overload that takes the handler, not the plain
        // Activity method.
        startActivityForResult(onResult, intent)
    }

    override fun onRepeatSelftestActivity() {
        // The whole back stack is cleared, so after a repeat the start screen is the only entry on
        // it.
        navigationController.clearBackstack()
        navigationController.loadSelftestStartFragment()
    }

    override fun setReminder(hour: Int, minute: Int) {
        // Any existing alarm is cancelled before the new time is set.
        cancelReminder()
        AlarmUtility.setAlarm(this, hour, minute)
    }

    override fun cancelReminder() {
        AlarmUtility.cancelAlarm(this)
    }

    override fun onGoToManualLocationPicker(editingLocation: Location?) {
        navigationController.loadLocationPickerFragment(editingLocation)
    }

    override fun onOpenDiaryReminderSettings() {
        navigationController.loadDiaryreminderFragment()
    }

    override fun onStart() {
        super.onStart()
        // Pairs with the cancel in onStop, so syncing only runs while the activity is visible.
        startSyncTimer()
    }

    override fun onStop() {
        super.onStop()
        syncTimer?.cancel()
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume while the deep-link extra is present. This covers an activity that
        // is brought back with such an intent.
        if(hasDiaryDeeplink()){
            goToDiary()
        }

        val fragment = navigationController.getCurrentFragment()

        // Font scaling is skipped when no fragment is loaded yet.
        if (fragment != null) {
            ConfigUtility.adjustFontScale(this, fragment, resources.configuration)
        }

        // Temporary files are cleaned on every resume.
        SavingUtil.cleanTempFiles(this)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val fragment = navigationController.getCurrentFragment()

        if (fragment != null) {
            ConfigUtility.adjustFontScale(this, fragment, newConfig)
            // The fragment is refreshed after its font scale is adjusted, so it is rebuilt with
            // the new configuration.
            navigationController.refreshCurrentFragment(fragment)
        }
    }

    private fun goToDiary(){
        // Simulates a tap on the diary tab view, so the jump takes the same route as a user tap,
        // including handleBottomBarClick.
        findViewById<View>(R.id.main_action_diary).callOnClick()
    }

    override fun hasDiaryDeeplink(): Boolean{
        val isDiaryDeeplink = intent.getStringExtra(NotificationUtility.Diary_Deeplink_Key)

        // Returns true only when the extra equals NotificationUtility.Diary_Deeplink. A missing
        // extra or any other value gives false.
        return isDiaryDeeplink != null && isDiaryDeeplink == NotificationUtility.Diary_Deeplink
    }

    override fun consumeDiaryDeeplink(){
        // Removing the extra stops onResume from redirecting to the diary again.
        intent.removeExtra(NotificationUtility.Diary_Deeplink_Key)
    }

    private fun createDiaryDeeplink(){
        intent.putExtra(NotificationUtility.Diary_Deeplink_Key, NotificationUtility.Diary_Deeplink)
    }

    override fun hideBottomNavigationBar() {
        // The safe call makes this do nothing if the bar is not found.
        findViewById<BottomNavigationView>(R.id.main_bottom_navigation)?.visibility = View.GONE
    }

    override fun showBottomNavigationBar() {
        findViewById<BottomNavigationView>(R.id.main_bottom_navigation)?.visibility = View.VISIBLE
    }

    override fun removeBottomSheetImmediately(){
        // Looks up the diary bottom sheet by its tag "diary_bottom_sheet". Nothing is removed when
        // no fragment has that tag.
        val bottomSheet = supportFragmentManager?.findFragmentByTag("diary_bottom_sheet")
        bottomSheet?.let {
            // commitNow removes the sheet synchronously, before this method returns, instead of at
            // a later main-thread pass.
            supportFragmentManager?.beginTransaction()?.remove(it)?.commitNow()
        }
    }

    private fun handleBackPressed() {
        val currentFragment = navigationController.getCurrentFragment()
        // A BaseContractFragment returns true when it has consumed the back press. Only when it
        // returns false, or for any other fragment type, does the default back behaviour run.
        if(currentFragment is BaseContractFragment<*>) {
            if(!currentFragment.handleBackPressed()) {
                super.onBackPressed()
            }
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Centralized handling of clicks on the tabs of the bottom bar. If the current fragment is a
     * [BaseContractFragment], it gets a chance to handle the tab change itself. If it does not,
     * the given function is executed.
     * @param[clickedFunction] The function we want to execute if we click on a tab.
     */
    fun handleBottomBarClick(clickedFunction: () -> Unit) {
        val currentFragment = navigationController.getCurrentFragment()
        if(currentFragment is BaseContractFragment<*>) {
            if(!currentFragment.handleTabChange(clickedFunction)) {
                clickedFunction()
            }
        } else {
            clickedFunction()
        }
    }

    private fun startSyncTimer() {
        val task = object : TimerTask() {
            override fun run() {
                // run executes on the Timer's own thread. When the network is unavailable that
                // tick is skipped and the next one comes 30 s later.
                if (!ConnectionUtility.isNetworkAvailable(this@MainActivity)) {
                    return
                }
                // The sync itself runs in a coroutine, so a slow sync does not hold up the timer
                // thread. Ticks fire at 0 s, 30 s, 60 s and so on after onStart until onStop.
                launch {
                    Sync.sync(this@MainActivity)
                }
            }
        }
        syncTimer = Timer()
        syncTimer?.schedule(task, SYNC_INITIAL_TRIGGER_TIME, SYNC_INTERVAL)
    }

    private fun checkIfTrackingPopupNeedsToBeShown() {
        // On the very first launch only the flag is saved. From the second launch on, the consent
        // popup is shown until it has been shown once.
        if (TrackingPreferences.hasUserStartedAppBefore(this)) {
            if (!TrackingPreferences.wasTrackingPopupShownToUserBefore(this)) {
                WebtrekkUtility.showTrackingConsentPopup(this)
            }
        } else {
            TrackingPreferences.saveUserHasStartedAppBefore(this)
        }
    }
}
