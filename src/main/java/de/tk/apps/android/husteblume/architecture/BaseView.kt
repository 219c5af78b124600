package de.tk.apps.android.husteblume.architecture

import android.content.Context
import androidx.fragment.app.Fragment

/**
 * Base view interface for all views in the app.
 *
 * This sets the structure for the main views and presenters in it. Presenters should be notified
 * of the usual lifecycle calls.
 */
interface BaseView<T : BasePresenter> {
    /**
     * Nullable here, but BaseContractFragment throws if it is still null at onCreateView.
     */
    var presenter: T?
    val currentContext: Context?
    val fragment: Fragment
}
