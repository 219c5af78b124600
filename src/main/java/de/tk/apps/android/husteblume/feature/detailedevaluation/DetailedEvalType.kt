/*
 * Selects which detailed evaluation DetailedEvaluationActivity shows: weekly or monthly.
 */
package de.tk.apps.android.husteblume.feature.detailedevaluation

enum class DetailedEvalType {
    WEEKLY, MONTHLY
}
