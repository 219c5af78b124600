/*
 * Checks that the start screen settings list stores a drag and a switch in Realm, and that the
 * forecast screen places the how-are-you card accordingly. setUp saves two items, how-are-you
 * first and forecast second, before building the main screen, so the settings list has exactly two
 * rows. The test moves rows and flips switches through the adapter and a touch helper callback,
 * polling Realm after each step. It then opens the forecast screen from the main action and polls
 * for which of two card slots is shown.
 */
package de.tk.apps.android.husteblume.feature.main.more.dashboardsettings

import android.view.View
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import de.tk.apps.android.husteblume.R
import de.tk.apps.android.husteblume.database.RealmHelper
import de.tk.apps.android.husteblume.database.SettingsRealmHelper
import de.tk.apps.android.husteblume.feature.main.MainActivity
import de.tk.apps.android.husteblume.feature.main.idle
import de.tk.apps.android.husteblume.feature.main.laidOut
import de.tk.apps.android.husteblume.feature.main.mainScreenOfANewUser
import de.tk.apps.android.husteblume.feature.main.more.allergenic.SimpleItemTouchHelperCallback
import de.tk.apps.android.husteblume.feature.main.more.allergenic.model.AllergenBasic
import de.tk.apps.android.husteblume.feature.main.waitFor
import de.tk.apps.android.husteblume.model.dashboarditems.DashboardSettingsItem
import de.tk.apps.android.husteblume.model.dashboarditems.DashboardSettingsItem.Names
import de.tk.apps.android.husteblume.stubserver.StubServer
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The start screen settings: order and switch are stored and the forecast screen follows them. */
@RunWith(RobolectricTestRunner::class)
class DashboardSettingsFragmentTest {

    private lateinit var server: StubServer
    private lateinit var activity: MainActivity

    @Before
    fun setUp() {
        // Each item takes a name and two flags. The expectations below show how-are-you's first
        // flag turning from false to true through its switch, while forecast keeps both of its
        // flags.
        SettingsRealmHelper.saveDashboardSettings(listOf(DashboardSettingsItem(Names.HOW_ARE_YOU_TODAY, false, true),
                DashboardSettingsItem(Names.FORECAST, true, false)))
        RealmHelper.insertOrUpdateAllergens(listOf(AllergenBasic("BETU", "Birke", true)))
        mainScreenOfANewUser(RuntimeEnvironment.getApplication()).let { (server, _, activity) -> this.server = server; this.activity = activity }
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun aMovedAndSwitchedOnItemIsStoredAndTheForecastScreenShowsItBelow() {
        activity.onGoToDashboardSettings()
        idle()
        val list = activity.findViewById<RecyclerView>(R.id.dashboard_settings_recycler)
        waitFor { list.adapter?.itemCount == 2 }
        // Re-runs layout before every lookup because the move rebinds rows, and fails at once if a
        // position has no holder.
        val holder = { position: Int -> laidOut(list).findViewHolderForAdapterPosition(position)!! }

        // A drag of the first row onto the second, as the touch helper reports it.
        SimpleItemTouchHelperCallback(list.adapter as DashboardSettingsAdapter).onMove(list, holder(0), holder(1))
        // The swap is stored in Realm while the screen stays open.
        waitFor { SettingsRealmHelper.getDashboardSettings().map { it.name } == listOf(Names.FORECAST, Names.HOW_ARE_YOU_TODAY) }
        // After the move, position 1 holds how-are-you, so this click switches that item on.
        holder(1).itemView.findViewById<SwitchCompat>(R.id.item_recycler_settings_switch).performClick()
        waitFor { SettingsRealmHelper.getDashboardSettings() == listOf(DashboardSettingsItem(Names.FORECAST, true, false),
                DashboardSettingsItem(Names.HOW_ARE_YOU_TODAY, true, true)) }

        activity.findViewById<View>(R.id.main_action_prediction).performClick()
        // With how-are-you below forecast and switched on, the card shows in the bottom slot and
        // the top slot is gone. The ?. lets the poll go on while either view is absent.
        waitFor { listOf(R.id.top_how_are_you, R.id.bottom_how_are_you).map { activity.findViewById<View>(it)?.visibility } == listOf(View.GONE, View.VISIBLE) }
    }
}
