/*
 * Routes the main activity's section screens and drill-down screens into one fragment container. A
 * single FragmentNavigation, created on first use from the container id and the MainActivity,
 * receives every call, so all methods act on the same container. The forecast, knowledge, diary,
 * evaluation and more screens go through replaceFragment, while every other screen uses
 * replaceFragmentAndAddToBackStack. Screens that need data get it through their own newInstance or
 * create factories. Each load call builds a fresh fragment and never reuses the one already shown.
 */
package de.tk.apps.android.husteblume.navigation

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

import de.tk.apps.android.husteblume.feature.main.MainActivity
import de.tk.apps.android.husteblume.feature.main.diary.DiaryFragment
import de.tk.apps.android.husteblume.feature.main.evaluation.EvaluationFragment
import de.tk.apps.android.husteblume.feature.main.evaluation.export.ExportFragment
import de.tk.apps.android.husteblume.feature.main.forecast.ForecastFragment
import de.tk.apps.android.husteblume.feature.main.impactlevel.ImpactLevelDialogFragment
import de.tk.apps.android.husteblume.feature.main.knowledge.KnowledgeFragment
import de.tk.apps.android.husteblume.feature.main.knowledge.lexicon.LexiconFragment
import de.tk.apps.android.husteblume.feature.main.knowledge.lexicon.allergy.AllergyFragment
import de.tk.apps.android.husteblume.feature.main.knowledge.lexicon.detail.LexiconDetailFragment
import de.tk.apps.android.husteblume.feature.main.knowledge.lexicon.detail.detailImage.LexiconDetailImageFragment
import de.tk.apps.android.husteblume.feature.main.knowledge.media.MediaFragment
import de.tk.apps.android.husteblume.feature.main.knowledge.pollencalendar.PollenCalenderFragment
import de.tk.apps.android.husteblume.feature.main.more.MoreFragment
import de.tk.apps.android.husteblume.feature.main.more.allergenic.AllergenicFragment
import de.tk.apps.android.husteblume.feature.main.more.app_analysis.AppAnalysisFragment
import de.tk.apps.android.husteblume.feature.main.more.dashboardsettings.DashboardSettingsFragment
import de.tk.apps.android.husteblume.feature.main.more.data_protection.DataProtectionFragment
import de.tk.apps.android.husteblume.feature.main.more.faq.FaqFragment
import de.tk.apps.android.husteblume.feature.main.more.feedback.FeedbackFragment
import de.tk.apps.android.husteblume.feature.main.more.imprint.ImprintFragment
import de.tk.apps.android.husteblume.feature.main.more.location.LocationFragment
import de.tk.apps.android.husteblume.feature.main.more.location.locationpicker.LocationPickerFragment
import de.tk.apps.android.husteblume.feature.main.more.personal_information.PersonalInformationFragment
import de.tk.apps.android.husteblume.feature.main.more.pollen.PollenFragment
import de.tk.apps.android.husteblume.feature.main.more.selftest.SelftestFragment
import de.tk.apps.android.husteblume.feature.main.more.selftest.result.SelftestResultFragment
import de.tk.apps.android.husteblume.feature.main.reminderdiary.ReminderDiaryFragment
import de.tk.apps.android.husteblume.model.Location
import de.tk.apps.android.husteblume.utility.FragmentNavigation

class MainNavigationController(
    private val mainActivity: MainActivity,
    private val containerId: Int,
) {

    /**
     * Lazy, so the cast and the container id are used only at the first navigation call. The cast
     * requires MainActivity to be an AppCompatActivity.
     */
    private val fragmentNavigation: FragmentNavigation by lazy {
        FragmentNavigation(
            containerId,
            mainActivity as AppCompatActivity
        )
    }

    /**
     * getCurrentFragment returns whatever FragmentNavigation reports at call time.
     * refreshCurrentFragment does not look up the current fragment itself; it passes the caller's
     * instance unchanged to refreshFragment.
     */
    internal fun getCurrentFragment() = fragmentNavigation.currentFragment
    internal fun refreshCurrentFragment(fragment : Fragment) = fragmentNavigation.refreshFragment(fragment)

    /**
     * Delegates straight to FragmentNavigation. The controller keeps no back-stack state of its
     * own, so this method and popBackstackOnce act only through that object.
     */
    fun clearBackstack(){
        fragmentNavigation.clearBackstack()
    }

    fun popBackstackOnce(){
        fragmentNavigation.popBackstack()
    }

    /**
     * A section screen: it uses plain replaceFragment, unlike the drill-down screens, which use
     * the back-stack variant.
     */
    fun loadForecastFragment() {
        val forecastFragment: Fragment = ForecastFragment()
        fragmentNavigation.replaceFragment(forecastFragment)
    }

    /**
     * ImpactLevelDialogFragment is placed in the container like an ordinary fragment through
     * replaceFragmentAndAddToBackStack. It is not opened through showDialogFragment, which the
     * evaluation controllers use for their info dialog.
     */
    fun loadImpactLevelFragment() {
        val impactLevelFragment: Fragment = ImpactLevelDialogFragment()
        fragmentNavigation.replaceFragmentAndAddToBackStack(impactLevelFragment)
    }

    fun loadKnowledgeFragment() {
        val knowledgeFragment: Fragment = KnowledgeFragment()
        fragmentNavigation.replaceFragment(knowledgeFragment)
    }

    fun loadLexiconFragment() {
        val lexiconFragment: Fragment = LexiconFragment()
        fragmentNavigation.replaceFragmentAndAddToBackStack(lexiconFragment)
    }

    /**
     * The allergy id reaches the new screen only through AllergyFragment.newInstance. This
     * controller does not check it, so an empty or unknown id is passed on unchanged.
     */
    fun loadAllergyFragment(allergyId: String) {
        val allergyFragment: Fragment = AllergyFragment.newInstance(allergyId)
        fragmentNavigation.replaceFragmentAndAddToBackStack(allergyFragment)
    }

    fun loadMediaFragment() {
        val mediaFragment: Fragment = MediaFragment()
        fragmentNavigation.replaceFragmentAndAddToBackStack(mediaFragment)
    }

    fun loadPollenCalendarFragment() {
        val pollenCalenderFragment: Fragment = PollenCalenderFragment()
        fragmentNavigation.replaceFragmentAndAddToBackStack(pollenCalenderFragment)
    }

    /**
     * Both the id and the name are passed unchanged to the factory; no lookup or validation
     * happens here.
     */
    fun loadLexiconDetailFragment(allergenId: String, allergenName: String) {
        val lexiconDetailFragment: Fragment =
            LexiconDetailFragment.newInstance(allergenId, allergenName)
        fragmentNavigation.replaceFragmentAndAddToBackStack(lexiconDetailFragment)
    }

    /**
     * Takes an Int image id, where the lexicon detail screen takes a String allergen id. The local
     * name lexiconDetailFragment is reused here but holds a LexiconDetailImageFragment.
     */
    fun loadLexiconDetailImageFragment(imageId: Int, allergenName: String) {
        val lexiconDetailFragment: Fragment = LexiconDetailImageFragment
            .newInstance(imageId, allergenName)
        fragmentNavigation.replaceFragmentAndAddToBackStack(lexiconDetailFragment)
    }

    fun loadDiaryFragment() {
        val diaryFragment: Fragment = DiaryFragment()
        fragmentNavigation.replaceFragment(diaryFragment)
    }

    fun loadEvaluationFragment() {
        val evaluationFragment: Fragment = EvaluationFragment()
        fragmentNavigation.replaceFragment(evaluationFragment)
    }

    /**
     * The UI identifier is handed to ExportFragment.newInstance as is; this controller does not
     * interpret it.
     */
    fun loadExportFragment(uiIdentifier: String) {
        val exportFragment: Fragment = ExportFragment.newInstance(uiIdentifier)
        fragmentNavigation.replaceFragmentAndAddToBackStack(exportFragment)
    }

    /**
     * The last screen loaded with replaceFragment. Every method below uses
     * replaceFragmentAndAddToBackStack.
     */
    fun loadMoreFragment() {
        val moreFragment: Fragment = MoreFragment()
        fragmentNavigation.replaceFragment(moreFragment)
    }

    fun loadDashboardSettingsFragment() {
        val dashboardSettingsFragment: Fragment = DashboardSettingsFragment()
        fragmentNavigation.replaceFragmentAndAddToBackStack(dashboardSettingsFragment)
    }

    fun loadPollenFragment() {
        val pollenFragment: Fragment = PollenFragment()
        fragmentNavigation.replaceFragmentAndAddToBackStack(pollenFragment)
    }

    fun loadDiaryreminderFragment() {
        val diaryreminderFragment: Fragment = ReminderDiaryFragment()
        fragmentNavigation.replaceFragmentAndAddToBackStack(diaryreminderFragment)
    }

    fun loadSelftestStartFragment() {
        val selftestFragment: Fragment = SelftestFragment()
        fragmentNavigation.replaceFragmentAndAddToBackStack(selftestFragment)
    }

    /**
     * No range check happens here; the result value goes unchanged to
     * SelftestResultFragment.newInstance.
     */
    fun loadSelftestResultFragment(resultValue: Int) {
        val selftestResultFragment: Fragment = SelftestResultFragment.newInstance(resultValue)
        fragmentNavigation.replaceFragmentAndAddToBackStack(selftestResultFragment)
    }

    fun loadPersonalFragment() {
        val personalFragment: Fragment = PersonalInformationFragment()
        fragmentNavigation.replaceFragmentAndAddToBackStack(personalFragment)
    }

    fun loadLocationFragment() {
        val locationFragment: Fragment = LocationFragment()
        fragmentNavigation.replaceFragmentAndAddToBackStack(locationFragment)
    }

    fun loadAllergenicFragment() {
        val allergenicFragment: Fragment = AllergenicFragment()
        fragmentNavigation.replaceFragmentAndAddToBackStack(allergenicFragment)
    }

    fun loadFeedbackFragment() {
        val feedbackFragment: Fragment = FeedbackFragment()
        fragmentNavigation.replaceFragmentAndAddToBackStack(feedbackFragment)
    }

    fun loadFaqFragment() {
        val faqFragment: Fragment = FaqFragment()
        fragmentNavigation.replaceFragmentAndAddToBackStack(faqFragment)
    }

    fun loadImprintFragment() {
        val imprintFragment: Fragment = ImprintFragment()
        fragmentNavigation.replaceFragmentAndAddToBackStack(imprintFragment)
    }

    fun loadDataProtectionFragment() {
        val dataProtectionFragment: Fragment = DataProtectionFragment()
        fragmentNavigation.replaceFragmentAndAddToBackStack(dataProtectionFragment)
    }

    fun loadAppAnalysisFragment() {
        val appAnalysisFragment: Fragment = AppAnalysisFragment()
        fragmentNavigation.replaceFragmentAndAddToBackStack(appAnalysisFragment)
    }

    /**
     * A null editingLocation is accepted and forwarded unchanged to LocationPickerFragment.create;
     * this method does not branch on it.
     */
    fun loadLocationPickerFragment(editingLocation: Location?) {
        val pickerFragment: Fragment = LocationPickerFragment.create(editingLocation)
        fragmentNavigation.replaceFragmentAndAddToBackStack(pickerFragment)
    }

}
