package de.tk.apps.android.husteblume.architecture

/**
 * The superinterface for all presenters
 */
interface BasePresenter {
    /**
     * Empty defaults let presenters override only the calls they need.
     */
    fun onFragmentStart() {}
    fun onFragmentResume() {}
    fun onFragmentStop() {}
    fun onFragmentPause() {}
}
