/*
 * Hosts the editable allergen list. It wires a RecyclerView with drag support to
 * AllergenicListAdapter, then asks the presenter for data once the view exists. Switch toggles and
 * drags set needToSave, and while that flag is set, back presses and bottom-bar tab changes
 * trigger a save instead of leaving. When the presenter calls onSavingDone, the flag is cleared
 * and either the stored tab action or a normal back press runs.
 */
package de.tk.apps.android.husteblume.feature.main.more.allergenic

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import de.tk.apps.android.husteblume.R
import de.tk.apps.android.husteblume.architecture.BaseActivity
import de.tk.apps.android.husteblume.architecture.BaseContractFragment
import de.tk.apps.android.husteblume.feature.main.more.allergenic.model.AllergenBasic
import de.tk.apps.android.husteblume.model.Analytics
import de.tk.apps.android.husteblume.network.essentials.requesthelper.RequestHelper
import de.tk.apps.android.husteblume.utility.WebtrekkUtility


class AllergenicFragment : BaseContractFragment<AllergenicContract.Presenter>(),
    AllergenicContract.View, AllergenicListAdapter.Listener {

    private var mItemTouchHelper: ItemTouchHelper? = null
    /**
     * Looked up on every access, so it is null before the view is created or after it is
     * destroyed; every use below is null-safe.
     */
    private val allergenic_fragment_recyclerview: RecyclerView? get() = view?.findViewById(R.id.allergenic_fragment_recyclerview)
    /**
     * Set by any toggle or move, and cleared only in forceBackNavigation after a save completes.
     */
    private var needToSave = false

    private val adapter: AllergenicListAdapter by lazy {
        AllergenicListAdapter(context, this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The host activity must be both a BaseActivity and an AllergenicActionListener, or these
        // casts throw.
        presenter = AllergenicPresenter(activity as BaseActivity, activity as AllergenicActionListener, this, this)
        WebtrekkUtility.webtrekk(context, Analytics.MORE_ALLERGENS)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): android.view.View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_allergenic, container, false)
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initRecyclerView()
        // Data is requested only after initRecyclerView, so the adapter is already attached when
        // the list arrives.
        presenter?.processAdapterData()

    }

    private fun initRecyclerView() {
            allergenic_fragment_recyclerview?.setHasFixedSize(true)
        allergenic_fragment_recyclerview?.adapter = adapter

        val mLayoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        allergenic_fragment_recyclerview?.layoutManager = mLayoutManager

        val callback = SimpleItemTouchHelperCallback(adapter)
        mItemTouchHelper = ItemTouchHelper(callback)
        mItemTouchHelper?.let {
            it.attachToRecyclerView(allergenic_fragment_recyclerview)
        }
    }

    override fun onStartDrag(holder: RecyclerView.ViewHolder) {
        if (mItemTouchHelper != null) {
            mItemTouchHelper!!.startDrag(holder)
        }
    }

    override fun displayAllergens(allergenList: MutableList<AllergenBasic>) {
        // Hands the adapter a new list of the same item objects, so the adapter's reordering does
        // not change the caller's list.
        adapter.allergenicSwitchItemsList = allergenList.toMutableList()
        adapter.notifyDataSetChanged()
    }

    override fun onAllergenToggled() {
        needToSave = true
        // A full refresh is needed because a toggle changes an item's view type (handle shown or
        // hidden), not just its text.
        displayAllergens(presenter?.resortAllergenList(adapter.allergenicSwitchItemsList) ?: mutableListOf())
    }

    override fun onAllergenMoved() {
        needToSave = true
    }

    /**
     * Returning true consumes the back press. Clearing bottomBarClickFunction makes
     * forceBackNavigation fall back to activity.onBackPressed once saving is done.
     */
    override fun handleBackPressed(): Boolean {
        if (needToSave) {
            bottomBarClickFunction = null
            saveNewPositionsAndStates()
            return true
        }
        return false
    }

    /**
     * Stores the tab action so it runs after the save. Returning needToSave tells the caller
     * whether the change was intercepted.
     */
    override fun handleTabChange(functionToInvoke: () -> Unit): Boolean {
        if (needToSave) {
            bottomBarClickFunction = functionToInvoke
            saveNewPositionsAndStates()
        }
        return needToSave
    }

    private fun saveNewPositionsAndStates() {
        with(adapter){
            // The second argument holds the entries whose switch is off.
            val activeItemList = this.allergenicSwitchItemsList.filterNot { it.isSelected } as MutableList<AllergenBasic>
            presenter?.saveNewPositionsAndStates(this.allergenicSwitchItemsList, activeItemList)
        }
    }

    override fun onSavingDone() {
        forceBackNavigation()
    }

    override fun showAtLeastOneAllergenNeedsToBeActive() {
        RequestHelper.displayError(context, context?.getString(R.string.allergen_at_least_one_needs_to_be_active).toString())
    }

    private fun forceBackNavigation() {
        needToSave = false
        // The stored tab action wins; with none stored, a plain back press leaves the screen.
        bottomBarClickFunction.let { closure ->
            if (closure != null) {
                closure()
            } else {
                activity?.onBackPressed()
            }
        }
    }
}
