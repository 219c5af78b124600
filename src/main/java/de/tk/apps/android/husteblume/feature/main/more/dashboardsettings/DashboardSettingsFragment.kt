/*
 * Hosts the dashboard settings list. It creates the presenter in onCreate, wires the adapter and a
 * drag helper to the RecyclerView once the view exists, and then asks the presenter for the
 * entries. displayDashboardElements hands those entries to the adapter. Each toggle or move the
 * adapter reports goes back to the presenter as the full list to save. Handle touches are routed
 * to the ItemTouchHelper so dragging starts from the handle.
 */
package de.tk.apps.android.husteblume.feature.main.more.dashboardsettings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import de.tk.apps.android.husteblume.R
import de.tk.apps.android.husteblume.architecture.BaseActivity
import de.tk.apps.android.husteblume.architecture.BaseContractFragment
import de.tk.apps.android.husteblume.feature.main.more.allergenic.SimpleItemTouchHelperCallback
import de.tk.apps.android.husteblume.model.Analytics
import de.tk.apps.android.husteblume.model.dashboarditems.DashboardSettingsItem
import de.tk.apps.android.husteblume.utility.WebtrekkUtility


class DashboardSettingsFragment : BaseContractFragment<DashboardSettingsContract.Presenter>(),
    DashboardSettingsContract.View,
    DashboardSettingsAdapter.Listener {

    /**
     * Created on first access, which happens in onViewCreated, so the context it captures is
     * attached.
     */
    private val adapter: DashboardSettingsAdapter by lazy {
        DashboardSettingsAdapter(context, this)
    }
    private var mItemTouchHelper: ItemTouchHelper? = null
    /**
     * Looked up on every access; it is null while no view exists, and the safe calls then do
     * nothing.
     */
    private val dashboard_settings_recycler: RecyclerView? get() = view?.findViewById(R.id.dashboard_settings_recycler)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The hosting activity must be both a BaseActivity and a DashboardSettingsActionListener,
        // or these casts throw.
        presenter = DashboardSettingsPresenter(activity as BaseActivity, activity as DashboardSettingsActionListener, this, this)
        WebtrekkUtility.webtrekk(context, Analytics.MORE_DASHBOARD)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_dashboard_settings, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initRecyclerView()
        // Runs after the adapter is attached so the entries the presenter delivers have a list to
        // land in.
        presenter?.getDashboardElements()
    }

    private fun initRecyclerView() {
        dashboard_settings_recycler?.setHasFixedSize(true)
        dashboard_settings_recycler?.adapter = adapter
        dashboard_settings_recycler?.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        val callback = SimpleItemTouchHelperCallback(adapter)
        // Kept so onStartDrag can begin a drag from the handle touch.
        mItemTouchHelper = ItemTouchHelper(callback).apply { attachToRecyclerView(dashboard_settings_recycler) }
    }

    override fun onStartDrag(holder: RecyclerView.ViewHolder) {
        mItemTouchHelper?.startDrag(holder)
    }

    override fun displayDashboardElements(dashboardSettings: List<DashboardSettingsItem>) {
        adapter.setItems(dashboardSettings)
    }

    /**
     * Moves and toggles both persist the complete current list, which is the adapter's live list.
     */
    override fun onSettingMoved(dashboardSettings: List<DashboardSettingsItem>) {
        presenter?.saveDashboardElements(dashboardSettings)
    }

    override fun onSettingToggled(dashboardSettings: List<DashboardSettingsItem>) {
        presenter?.saveDashboardElements(dashboardSettings)
    }
}
