package de.tk.apps.android.husteblume.feature.detailedevaluation.monthly

/**
 * Interface for executing actions from the
 * [DetailedMonthlyEvaluationFragment].
 *
 * Should be implemented by a [BaseActivity].
 */
interface DetailedMonthlyEvaluationActionListener {
  /**
   * Invoked by the presenter, which receives the hosting activity as this listener.
   */
  fun onInfoClicked()
  fun onReturnToPortrait()
}
