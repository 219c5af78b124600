package de.tk.apps.android.husteblume.feature.main.evaluation

/**
 * Evaluation ChildActionListener.
 *
 */
interface EvaluationChildActionListener {
    /**
     * OnGoToDailyEvaluation.
     *
     */
    @Suppress("unused")
    fun onGoToDailyEvaluation()
    /**
     * OnGoToWeeklyEvaluation.
     *
     */
    @Suppress("unused")
    fun onGoToWeeklyEvaluation()
    /**
     * OnGoToMonthlyEvaluation.
     *
     */
    @Suppress("unused")
    fun onGoToMonthlyEvaluation()
}
