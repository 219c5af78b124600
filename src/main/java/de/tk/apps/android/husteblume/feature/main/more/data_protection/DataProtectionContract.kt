/*
 * Contract that pairs a view able to load a URL with a presenter that decides which URL to
 * request.
 */
package de.tk.apps.android.husteblume.feature.main.more.data_protection

import de.tk.apps.android.husteblume.architecture.BasePresenter
import de.tk.apps.android.husteblume.architecture.BaseView

interface DataProtectionContract {
    interface View : BaseView<Presenter> {
        fun loadDataProtectionURL(url: String)
    }

    interface Presenter : BasePresenter {
        fun requestDataProtectionURL()
    }
}
