/*
 * Fragment that hosts the cross-allergy list. In onCreate it builds an OasPresenter, once the view
 * exists it asks the presenter for data, and the presenter calls back initContent, which attaches
 * an OasCategoryListAdapter to the expandable list. The host activity must be both a BaseActivity
 * and an OasActionListener.
 */
package de.tk.apps.android.husteblume.feature.main.knowledge.lexicon.allergy.oas

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import de.tk.apps.android.husteblume.R
import de.tk.apps.android.husteblume.architecture.BaseActivity
import de.tk.apps.android.husteblume.architecture.BaseContractFragment
import de.tk.apps.android.husteblume.custom.NonScrollExpandableListView
import de.tk.apps.android.husteblume.feature.main.knowledge.lexicon.allergy.oas.data.Pollentyp

class OasFragment : BaseContractFragment<OasContract.Presenter>(), OasContract.View {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Init and set Presenter
        presenter = OasPresenter(
                activity as BaseActivity,
                activity as OasActionListener,
                this,
                this
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_oas, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Data is requested only here because initContent dereferences view with !!, which would
        // throw before the view is created.
        presenter?.requestData()
    }

    override fun initContent(context: Context, pollen: Pollentyp) {

        // Create adapter
        val adapter = OasCategoryListAdapter(context, pollen)

        // Try to find expandable list view
        val expandableListView = view!!.findViewById<NonScrollExpandableListView>(R.id.oas_expandable)
        // The cast lookup is nullable, so a layout without this id leaves the list without an
        // adapter.
        expandableListView?.setAdapter(adapter)
    }
}
