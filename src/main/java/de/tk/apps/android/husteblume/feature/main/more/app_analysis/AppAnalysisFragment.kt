package de.tk.apps.android.husteblume.feature.main.more.app_analysis

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.SwitchCompat

import de.tk.apps.android.husteblume.R
import de.tk.apps.android.husteblume.architecture.BaseActivity
import de.tk.apps.android.husteblume.architecture.BaseContractFragment
import de.tk.apps.android.husteblume.utility.preferences.TrackingPreferences

/**
 * This fragment will show the app analysis setting to the user. The user may activate or deactivate
 * the option to allow the usage tracking. This information will be visible in the view.
 */
class AppAnalysisFragment : BaseContractFragment<AppAnalysisContract.Presenter>(),
    AppAnalysisContract.View {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both casts throw if the host activity is not a BaseActivity implementing
        // AppAnalysisActionListener.
        val baseActivity = activity as BaseActivity
        val actionListener = activity as AppAnalysisActionListener
        // The presenter is created here so it already exists when onViewCreated reads the stored
        // setting.
        presenter = AppAnalysisPresenter(baseActivity, actionListener, this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_app_analysis, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The stored value is applied before the listener is attached, so presetting the switch
        // does not write it back. Every later toggle is saved at once.
        super.onViewCreated(view, savedInstanceState)
        // set saved status of the switch to the current status
        requireView()
            .findViewById<SwitchCompat>(R.id.app_analysis_switch).isChecked =
            presenter?.trackingSetting ?: false

        // add listener for changes of this switch
        requireView()
            .findViewById<SwitchCompat>(R.id.app_analysis_switch)
            .setOnCheckedChangeListener { _, isChecked ->
                TrackingPreferences.saveTrackingSetting(context, isChecked)
            }
    }

}
