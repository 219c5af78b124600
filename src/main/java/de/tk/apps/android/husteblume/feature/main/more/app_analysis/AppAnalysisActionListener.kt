package de.tk.apps.android.husteblume.feature.main.more.app_analysis

/**
 * Interface that will be implemented by the main activity, in order to interact with this fragment.
 */
interface AppAnalysisActionListener
