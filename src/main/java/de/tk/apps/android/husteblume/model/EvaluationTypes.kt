/*
 * Lists the three evaluation periods: daily, weekly and monthly.
 */
package de.tk.apps.android.husteblume.model

enum class EvaluationTypes {
    DAILY,
    WEEKLY,
    MONTHLY
}
