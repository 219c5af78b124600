/*
 * Empty contract that pairs the allergy presenter and view types, with no members beyond their
 * base interfaces.
 */
package de.tk.apps.android.husteblume.feature.main.knowledge.lexicon.allergy

import de.tk.apps.android.husteblume.architecture.BasePresenter
import de.tk.apps.android.husteblume.architecture.BaseView

interface AllergyContract {

    interface Presenter : BasePresenter

    interface View : BaseView<Presenter>
}
