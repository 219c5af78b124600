/*
 * Holds the evaluation screens' shared state as one process-wide singleton: the loaded and
 * selected allergens, the selected organ, day, week, month and year, and cached pollen
 * visualisations with the time each kind was last fetched. Daily data is a single list. Weekly and
 * monthly data sit in maps keyed by the selected allergen id plus the period, so lookups depend on
 * which allergen is selected at call time. The save methods stamp the retrieval time that the
 * validity checks later test alongside non-emptiness, and changing the allergen wipes every
 * visualisation cache.
 */
package de.tk.apps.android.husteblume.feature.main.evaluation

import de.tk.apps.android.husteblume.feature.main.more.allergenic.model.AllergenBasic
import de.tk.apps.android.husteblume.model.CachedMonth
import de.tk.apps.android.husteblume.model.CachedWeek
import de.tk.apps.android.husteblume.model.Organs
import de.tk.apps.android.husteblume.model.PollenVisualisation
import de.tk.apps.android.husteblume.model.Week
import de.tk.apps.android.husteblume.utility.DateUtility
import org.joda.time.DateTime

object EvaluationRepository {

    var currentlySelectedAllergen: AllergenBasic? = null
    var lastDataRetrievalDaily: DateTime? = null
    var lastDataRetrievalMonthly: DateTime? = null
    /**
     * The weekly and monthly timestamps are kept once per kind, not once per key, so saving any
     * week refreshes validity for every cached week.
     */
    var lastDataRetrievalWeekly: DateTime? = null

    var currentAllergens: List<AllergenBasic> = emptyList()
    var currentlySelectedOrgan: Organs = Organs.EYE
    var currentlySelectedDay = DateTime.now()
    var currentlySelectedWeek: Week = DateUtility.getCurrentWeek()
    var currentlySelectedMonth = DateTime.now()
    var currentlySelectedYear = DateTime.now()

    var currentVisualisationDaily: List<PollenVisualisation> = emptyList()
    private var currentVisualisationForWeeks: MutableMap<CachedWeek, List<PollenVisualisation>> = mutableMapOf()
    private var currentVisualisationForMonths: MutableMap<CachedMonth, List<PollenVisualisation>> = mutableMapOf()


    fun resetWeek() {
        currentlySelectedWeek = DateUtility.getCurrentWeek()
    }

    /**
     * Any change of month or year resets the selected week to the current one. For example, going
     * from month 3 of one year to month 3 of the next passes the month check and is caught by the
     * year check.
     */
    fun setNewCachedMonth(selectedMonth: DateTime) {
        if (currentlySelectedMonth.monthOfYear != selectedMonth.monthOfYear) {
            resetWeek()
        } else if (currentlySelectedMonth.year != selectedMonth.year) {
            resetWeek()
        }

        currentlySelectedMonth = selectedMonth
    }

    fun clearCache() {
        clearAllergenCache()
        clearCachedVisualtionForAllScreens()
    }

    private fun clearAllergenCache() {
        currentAllergens = emptyList()
        currentlySelectedAllergen = null
    }

    fun clearCachedVisualtionForAllScreens() {
        clearCachedVisualisationDaily()
        clearCachedVisualisationForWeeks()
        clearCachedVisualisationForMonths()
    }

    fun clearCachedVisualisationDaily() {
        lastDataRetrievalDaily = null
        currentVisualisationDaily = emptyList()
    }

    private fun clearCachedVisualisationForWeeks() {
        lastDataRetrievalWeekly = null
        currentVisualisationForWeeks = mutableMapOf()
    }

    private fun clearCachedVisualisationForMonths() {
        lastDataRetrievalMonthly = null
        currentVisualisationForMonths = mutableMapOf()
    }

    fun getCachedVisualisationForMonth(month: DateTime): List<PollenVisualisation> {
        // The key string has no padding, so month 3 of year Y becomes "Y_3". A null allergen id is
        // also part of the key.
        val cachedMonth = CachedMonth(currentlySelectedAllergen?.id, "${month.year}_${month.monthOfYear}")
        return currentVisualisationForMonths[cachedMonth] ?: emptyList()
    }

    fun getCachedVisualiationForWeek(week: Week): List<PollenVisualisation> {
        val cachedWeek = CachedWeek(currentlySelectedAllergen?.id, week)
        return currentVisualisationForWeeks[cachedWeek] ?: emptyList()
    }

    fun saveCachedVisualisationForWeek(week: Week, visualisation: List<PollenVisualisation>) {
        val cachedWeek = CachedWeek(currentlySelectedAllergen?.id, week)

        lastDataRetrievalWeekly = DateTime.now()

        currentVisualisationForWeeks[cachedWeek] = visualisation
    }

    fun saveCachedVisualiationForMonth(month: DateTime, visualisation: List<PollenVisualisation>) {
        val cachedMonth = CachedMonth(currentlySelectedAllergen?.id, "${month.year}_${month.monthOfYear}")

        lastDataRetrievalMonthly = DateTime.now()

        currentVisualisationForMonths[cachedMonth] = visualisation
    }

    fun setNewCurrentlySelectedAllergen(newAllergen: AllergenBasic) {
        // Clearing also resets the retrieval times, so the new allergen's data must be fetched and
        // saved again before the validity checks pass.
        clearCachedVisualtionForAllScreens()
        currentlySelectedAllergen = newAllergen
    }

    fun setNewDailyCachedVisualisation(visualisationForMonth: List<PollenVisualisation>) {
        currentVisualisationDaily = visualisationForMonth
        lastDataRetrievalDaily = DateTime.now()
    }

    fun isDailyDataValid(): Boolean {
        return currentVisualisationDaily.isNotEmpty() && DateUtility.isVisualisationDataStillValid(lastDataRetrievalDaily)
    }

    /**
     * The getters return an empty list for a missing key, so this check treats absent and empty
     * caches alike as invalid.
     */
    fun isWeeklyDataValid(cachedVisualisation: List<PollenVisualisation>): Boolean {
        return cachedVisualisation.isNotEmpty() && DateUtility.isVisualisationDataStillValid(lastDataRetrievalWeekly)
    }

    fun isMonthlyDataValid(cachedVisualisation: List<PollenVisualisation>): Boolean {
        return cachedVisualisation.isNotEmpty() && DateUtility.isVisualisationDataStillValid(lastDataRetrievalMonthly)
    }
}
