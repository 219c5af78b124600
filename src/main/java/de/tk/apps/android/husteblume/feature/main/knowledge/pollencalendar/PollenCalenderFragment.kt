/*
 * Hosts the pollen calendar screen. On creation it builds its presenter from the host activity and
 * sends an analytics event. Once the view exists, it wires a button that opens the landscape
 * calendar for all of Germany.
 */
package de.tk.apps.android.husteblume.feature.main.knowledge.pollencalendar

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import de.tk.apps.android.husteblume.R
import de.tk.apps.android.husteblume.architecture.BaseActivity
import de.tk.apps.android.husteblume.architecture.BaseContractFragment
import de.tk.apps.android.husteblume.feature.main.knowledge.pollencalendar.landscape.RegionToDisplay
import de.tk.apps.android.husteblume.model.Analytics
import de.tk.apps.android.husteblume.utility.IntentUtil
import de.tk.apps.android.husteblume.utility.WebtrekkUtility

class PollenCalenderFragment : BaseContractFragment<PollenCalenderContract.Presenter>(), PollenCalenderContract.View {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The host must be a BaseActivity that also implements PollenCalendarActionListener; if
        // the host is missing or of another type, these casts throw.
        val activity = activity as BaseActivity
        val actionListener = activity as PollenCalendarActionListener
        // The presenter is assigned here, before any view is created.
        presenter = PollenCalenderPresenter(activity, actionListener, this)
        WebtrekkUtility.webtrekk(context, Analytics.KNOWLEDGE_CALENDER)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The base result is discarded, and this fragment's own layout is returned instead.
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_lexicon_pollencalendar, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The safe calls skip wiring when the layout has no such button, and skip the launch when
        // the fragment has no context at click time.
        requireView().findViewById<Button>(R.id.entire_germany_button)?.setOnClickListener {
            context?.let {
                IntentUtil.startPollenCalendarLandscapeActivity(it, RegionToDisplay.ALL)
            }
        }
    }
}
