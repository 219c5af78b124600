/*
 * Presenter that reads the cross-allergy JSON file, parses it with Gson into Pollentyp, and hands
 * the result to the view. It extends ToolbarPresenter with a titled toolbar that has back
 * navigation, and it uses the scope it is given as its own CoroutineScope.
 */
package de.tk.apps.android.husteblume.feature.main.knowledge.lexicon.allergy.oas

import com.google.gson.Gson

import de.tk.apps.android.husteblume.R
import de.tk.apps.android.husteblume.architecture.BaseActivity
import de.tk.apps.android.husteblume.architecture.toolbar.ToolbarParams
import de.tk.apps.android.husteblume.architecture.toolbar.ToolbarPresenter
import de.tk.apps.android.husteblume.feature.main.knowledge.lexicon.allergy.oas.data.Pollentyp
import de.tk.apps.android.husteblume.utility.JSONUtility

import kotlinx.coroutines.CoroutineScope

class OasPresenter(val activity: BaseActivity, val actionListener: OasActionListener, val view: OasContract.View, scope: CoroutineScope) : ToolbarPresenter(
        ToolbarParams(
                activity = activity,
                title = activity.getString(R.string.oas_title_text),
                showBackNavigation = true
        )
), OasContract.Presenter, CoroutineScope by scope {

    /**
     * Runs on the calling thread: it reads the file, parses it and calls back the view in one
     * pass, with no coroutine launched. Malformed JSON makes Gson throw, and the view is then
     * never initialized.
     */
    override fun requestData() {

        // Setup gson
        val gson = Gson()

        // Read json file with cross allergies
        val jsonFileString = JSONUtility.readFileAsString(activity, KREUZALLERGIEN)

        // Setup pollen types
        val pollenTypeResource = gson.fromJson(jsonFileString, Pollentyp::class.java)

        // Init content
        view.initContent(activity, pollenTypeResource)
    }

    companion object {
        private const val KREUZALLERGIEN = "kreuzallergien.json"
    }
}
