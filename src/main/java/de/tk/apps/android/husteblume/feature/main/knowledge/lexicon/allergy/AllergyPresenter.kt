/*
 * Presenter that holds the activity, action listener and view, and adds no methods.
 */
package de.tk.apps.android.husteblume.feature.main.knowledge.lexicon.allergy

import de.tk.apps.android.husteblume.architecture.BaseActivity

class AllergyPresenter(val activity: BaseActivity, val actionListener: AllergyActionListener, val view: AllergyContract.View) : AllergyContract.Presenter {

}
