/*
 * Shows the More menu and routes each entry's click through one shared onClick into the matching
 * presenter method. onCreate builds the presenter from the host activity, which must be both a
 * BaseActivity and a MoreActionListener. onViewCreated attaches the listeners and shows the
 * version name. In debug builds it also loads stored credentials and the current location on
 * coroutines to fill debug text views, then makes the debug container create diary entries. A
 * self-test result reported to onExistingSelftestLoaded is handed straight back to the presenter.
 */
package de.tk.apps.android.husteblume.feature.main.more

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import de.tk.apps.android.husteblume.BuildConfig
import de.tk.apps.android.husteblume.R
import de.tk.apps.android.husteblume.architecture.BaseActivity
import de.tk.apps.android.husteblume.architecture.BaseContractFragment
import de.tk.apps.android.husteblume.database.LocationRealmHelper
import de.tk.apps.android.husteblume.database.RealmHelper
import de.tk.apps.android.husteblume.model.Analytics
import de.tk.apps.android.husteblume.utility.WebtrekkUtility
import de.tk.apps.android.husteblume.utility.preferences.LocationPreferences

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class MoreFragment : BaseContractFragment<MoreContract.Presenter>(), MoreContract.View, View.OnClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Either cast throws ClassCastException if the host activity lacks that type. The
        // presenter exists before any view, so the presenter calls made from clicks find it set.
        presenter = MorePresenter(activity as BaseActivity, activity as MoreActionListener, this, this)
        // Runs once per fragment instance, so recreating only the view does not track the screen
        // again.
        WebtrekkUtility.webtrekk(context, Analytics.MORE)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): android.view.View? {
        // The super result is ignored. Inflating with false leaves attaching the layout to
        // container to the fragment manager.
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_more, container, false)
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must run here rather than earlier, because initListener dereferences view!!, which
        // throws before the view exists.
        initListener()
        // Set version name
        this.view!!.findViewById<TextView>(R.id.more_version_number)?.text = BuildConfig.VERSION_NAME

        // Debug builds show the stored user and location data
        if (BuildConfig.DEBUG) {
            // launch and async resolve against the fragment's own coroutine scope, whose
            // dispatcher decides where the credentials read runs.
            launch {
                // Awaiting async at once adds no concurrency; it only suspends until the read
                // finishes. A null result shows null for both fields.
                val credentials = async { RealmHelper.getCredentials() }.await()
                this@MoreFragment.view!!.findViewById<TextView>(R.id.development_debug_userinfo)?.text =
                        "User-ID: ${credentials?.appId}\nPwd: ${credentials?.pwd}"

                // A child coroutine on the main thread that the outer coroutine does not wait for.
                // Its inner async inherits Dispatchers.Main, so the location lookup also runs on
                // the main thread.
                launch(Dispatchers.Main) {
                    val activeUserLocation = async {
                        // The automatic-location preference picks which stored location is shown.
                        // Either lookup may return null, which prints null in every field below.
                        if (LocationPreferences.getAutomaticLocationSetting(context)) {
                            LocationRealmHelper.getAutomaticLocation()
                        } else {
                            LocationRealmHelper.getActiveLocation()
                        }
                    }.await()

                    val locationDebugText = "location-ID: ${activeUserLocation?.locationId}\n" +
                            "isActive: ${activeUserLocation?.isActive}\n" +
                            "isAutomaticLocation: ${activeUserLocation?.isAutomaticLocation}"
                    this@MoreFragment.view!!.findViewById<TextView>(R.id.development_debug_locations)?.text =
                            locationDebugText + "\nstationName: ${activeUserLocation?.displayName}"


                    // The container becomes clickable only after the location lookup finishes, and
                    // only in debug builds.
                    this@MoreFragment.view!!.findViewById<LinearLayout>(R.id.development_debug_container)?.setOnClickListener {
                        presenter?.debugCreateDiaryEntries()
                    }
                }

            }
        }
    }

    /**
     * Single handler for every entry registered in initListener. A null view or an unmatched id
     * does nothing, because the when has no else branch.
     */
    override fun onClick(v: android.view.View?) {

        when (v?.id) {
            R.id.more_button_pollen -> presenter?.onPollenClicked()
            R.id.more_button_diaryreminder -> presenter?.onDiaryreminderClicked()
            R.id.more_button_allergenic -> presenter?.onAllergenicClicked()
            R.id.more_button_location -> presenter?.onLocationClicked()
            R.id.more_button_selftest -> presenter?.onSelftestStartClicked()
            R.id.more_button_faq -> presenter?.onFaqClicked()
            R.id.more_button_feedback -> presenter?.onFeedbackClicked()
            R.id.more_button_imprint -> presenter?.onImprintClicked()
            R.id.more_button_data_protection -> presenter?.onDataProtectionClicked()
            R.id.more_button_app_analysis -> presenter?.onAppAnalysisClicked()

            R.id.more_button_dashboard -> presenter?.onDashboardSettingsClicked()

            R.id.more_button_personal_information -> presenter?.onPersonalClicked()

        }

    }

    /**
     * Each lookup is null-safe, so an id missing from the layout is skipped. A new entry added to
     * onClick must also be registered here, or it never receives clicks.
     */
    private fun initListener() {
        view!!.findViewById<TextView>(R.id.more_button_dashboard)?.setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.more_button_pollen)?.setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.more_button_diaryreminder)?.setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.more_button_selftest)?.setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.more_button_personal_information)?.setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.more_button_location)?.setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.more_button_allergenic)?.setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.more_button_faq)?.setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.more_button_feedback)?.setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.more_button_imprint)?.setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.more_button_data_protection)?.setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.more_button_app_analysis)?.setOnClickListener(this)

    }

    /**
     * Forwards the result unchanged to the presenter's goToSelftestResult.
     */
    override fun onExistingSelftestLoaded(result: Int) {
        presenter?.goToSelftestResult(result)
    }

}
