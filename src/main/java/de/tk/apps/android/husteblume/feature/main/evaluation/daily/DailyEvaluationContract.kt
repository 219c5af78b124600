/*
 * Declares the View and Presenter sides of the daily evaluation. The presenter handles month, day,
 * allergen and organ selections plus info and export actions. The view renders month choices, a
 * month's days, the chosen day's evaluation, medicine and VAS values, allergens, progress and
 * errors.
 */
package de.tk.apps.android.husteblume.feature.main.evaluation.daily

import de.tk.apps.android.husteblume.architecture.BasePresenter
import de.tk.apps.android.husteblume.architecture.BaseView
import de.tk.apps.android.husteblume.feature.main.more.allergenic.model.AllergenBasic
import de.tk.apps.android.husteblume.model.DiaryEntry
import de.tk.apps.android.husteblume.model.Organs
import de.tk.apps.android.husteblume.model.PollenVisualisation
import de.tk.apps.android.husteblume.network.essentials.ServerError
import org.joda.time.DateTime

interface DailyEvaluationContract {

    interface View : BaseView<Presenter> {

        fun displayEmptyState()

        fun displayMonthSelection(listOfMonths: List<DateTime>)

        /**
         * dayToSelect tells the view which day among listOfDays to highlight.
         */
        fun displayDaysForMonth(listOfDays: List<DateTime>, diaryEntriesForMonth: List<DiaryEntry>, dayToSelect: DateTime)

        fun displayMedicineTaken(tookMedicine: Boolean)

        fun toggleOrganSeriesVisibility(selectedOrgans: Set<Organs>)

        fun toggleOrganButtonStates(selectedOrgans: Set<Organs>)

        /**
         * visualisation is nullable, so the view must handle a missing one.
         */
        fun displayDailyEvaluation(diaryEntry: DiaryEntry, visualisation: PollenVisualisation?, selectedOrgans: Set<Organs>)

        fun displayVAS(vas: Int)

        fun onError(error: ServerError)

        /**
         * currentlySelected may be null, and allergenList holds the choices to show.
         */
        fun displayAllergens(currentlySelected: AllergenBasic?, allergenList: List<AllergenBasic>)

        fun displayProgress()

        fun dismissProgress()

    }

    interface Presenter : BasePresenter {

        fun loadMonthSelection()

        fun onDaySelected(selectedDay: DateTime)

        fun onMonthSelected(monthSelected: DateTime)

        fun onAllergenClicked(allergen: AllergenBasic)

        fun onOrganClicked(organ: Organs)

        fun retrieveAllergens()

        fun retrieveSelectedOrgans()

        fun onInfoClicked()

        fun onExportClicked(uiIdentifier: String)

    }

}
