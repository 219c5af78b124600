package de.tk.apps.android.husteblume.feature.main.evaluation

/**
 * Evaluation ActionListener.
 *
 */
interface EvaluationActionListener {
    /**
     * OnGoToExport.
     *
     * @param uiIdentifier String
     */
    @Suppress("unused")
    fun onGoToExport(uiIdentifier: String)
}
