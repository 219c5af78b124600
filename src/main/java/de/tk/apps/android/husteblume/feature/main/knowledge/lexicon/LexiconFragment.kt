/*
 * Shows the lexicon screen with two vertical lists, cross allergies and allergens, plus a button
 * that expands or collapses the allergen list. The fragment builds its presenter in onCreate and
 * asks it for both lists once the view exists. The presenter answers by calling back
 * onAllergiesListLoaded, onAllergensListLoaded and toggleAllergyButton. Taps on list rows and on
 * the button go to the presenter, which either navigates through the host activity or rebuilds the
 * allergen list.
 */
package de.tk.apps.android.husteblume.feature.main.knowledge.lexicon

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import de.tk.apps.android.husteblume.R
import de.tk.apps.android.husteblume.architecture.BaseActivity
import de.tk.apps.android.husteblume.architecture.BaseContractFragment
import de.tk.apps.android.husteblume.feature.main.more.allergenic.model.AllergenBasic
import de.tk.apps.android.husteblume.model.Analytics
import de.tk.apps.android.husteblume.model.CrossAllergyData
import de.tk.apps.android.husteblume.utility.WebtrekkUtility

class LexiconFragment : BaseContractFragment<LexiconContract.Presenter>(), LexiconContract.View, AllergensAdapter.AllergensListener, CrossAllergiesAdapter.CrossAllergyListener, View.OnClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both casts throw if the host activity is not both a BaseActivity and a
        // LexiconActionListener, so only an activity implementing both can host this fragment.
        val baseActivity = (activity as BaseActivity)
        val actionListener = activity as LexiconActionListener
        // The fragment is passed twice: as the view that receives results and as the coroutine
        // scope the presenter delegates to.
        presenter = LexiconPresenter(baseActivity, actionListener, this, this)
        WebtrekkUtility.webtrekk(context, Analytics.KNOWLEDGE_LEXICON)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_lexicon, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The listener is set here because the button exists only after inflation; onClick then
        // routes the tap by view id.
        requireView().findViewById<TextView>(R.id.show_all_allergies)?.setOnClickListener(this)

        // The presenter answers synchronously, so both lists are filled before this method
        // returns, and the requireView() calls inside the callbacks depend on the view already
        // existing.
        onEnterCrossAllergiesFragment()
        onEnterLexiconFragment()
    }

    override fun toggleAllergyButton(showAllAllergies: Boolean) {
        requireView().findViewById<TextView>(R.id.show_all_allergies)?.visibility = View.VISIBLE

        // True means the list is collapsed, so the text offers to show all; false means it is
        // expanded and offers to hide the rest.
        val showAllAllergiesBtnText = if (showAllAllergies) context?.getString(R.string.show_all_allergies)
        else context?.getString(R.string.hide_inactive_allergies)

        requireView().findViewById<TextView>(R.id.show_all_allergies)?.text = showAllAllergiesBtnText
    }

    override fun hideAllergyButton() {
        requireView().findViewById<TextView>(R.id.show_all_allergies)?.visibility = View.GONE
    }


    // region - Allergen Section
    override fun onEnterLexiconFragment() {
        presenter?.requestAllergensList()
    }

    override fun onAllergensListLoaded(dataList: List<AllergenBasic>) {
        // Nothing happens when the fragment has no context, so the previously shown list stays in
        // place.
        context?.let {
            // A new adapter and layout manager are set on every load, including each toggle, so no
            // scroll or adapter state carries over from the previous list.
            val adapter = AllergensAdapter(it, this)
            adapter.data = dataList

            requireView().findViewById<RecyclerView>(R.id.allergens_tab_recyclerview)?.adapter = adapter

            val llm = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            requireView().findViewById<RecyclerView>(R.id.allergens_tab_recyclerview)?.layoutManager = llm
        }
    }

    override fun allergenClickedListener(allergen: AllergenBasic) {
        presenter?.handleAllergenClicked(allergen)
    }
    // endregion


    // region - CrossAllergies Section
    private fun onEnterCrossAllergiesFragment() {
        presenter?.requestAllergiesList()
    }

    override fun onAllergiesListLoaded(dataList: List<CrossAllergyData>) {
        // Unlike the allergen list, this load is not skipped when the context is null; the context
        // is passed to the adapter as it is.
        val adapter = CrossAllergiesAdapter(context, dataList, this)

        requireView().findViewById<RecyclerView>(R.id.cross_allergies_tab_recyclerview)?.adapter = adapter

        val llm = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.cross_allergies_tab_recyclerview)?.layoutManager = llm
        requireView().findViewById<RecyclerView>(R.id.cross_allergies_tab_recyclerview)?.setHasFixedSize(true)
    }

    override fun allergyClickedListener(allergyId: String) {
        presenter?.handleAllergyClicked(allergyId)
    }
    // endregion

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.show_all_allergies -> {
                // The flag is flipped before the reload so the reload uses the new mode; for
                // example, going from collapsed to expanded makes the reload send every allergen.
                presenter?.onShowAllAllergiesClicked()
                presenter?.requestAllergensList()
            }
        }
    }
}
