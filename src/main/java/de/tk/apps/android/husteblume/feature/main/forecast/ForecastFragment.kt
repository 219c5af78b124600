/*
 * Drives the dashboard screen: it shows the chosen location, three day labels, a list of allergen
 * forecasts through ForecastAdapter, and two "how are you" diary panels, one at the top and one at
 * the bottom. onCreate builds a ForecastPresenter from the host activity. onViewCreated wires the
 * click listeners and the list, then asks the presenter to check the dashboard settings and
 * today's diary entry. The presenter answers through the display, adjust and hide methods, and
 * most of them do nothing once isAdded is false. The progress dialog field is shared by the show,
 * hide, error and detach paths.
 */
package de.tk.apps.android.husteblume.feature.main.forecast

import android.app.Dialog
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import de.tk.apps.android.husteblume.R
import de.tk.apps.android.husteblume.architecture.BaseActivity
import de.tk.apps.android.husteblume.architecture.BaseContractFragment
import de.tk.apps.android.husteblume.model.Analytics
import de.tk.apps.android.husteblume.model.Forecast
import de.tk.apps.android.husteblume.model.Vas
import de.tk.apps.android.husteblume.network.essentials.ServerError
import de.tk.apps.android.husteblume.network.essentials.requesthelper.createProgressDialog
import de.tk.apps.android.husteblume.utility.ConfigUtility
import de.tk.apps.android.husteblume.utility.RatingUtility
import de.tk.apps.android.husteblume.utility.SnackbarUtility
import de.tk.apps.android.husteblume.utility.WebtrekkUtility
import de.tk.apps.android.husteblume.utility.preferences.DashboardPreferences
import de.tk.apps.android.husteblume.utility.preferences.DisableButtonUtility

/**
 * Shows the forecast including a list of allergens.
 */
class ForecastFragment : BaseContractFragment<ForecastContract.Presenter>(), ForecastContract.View, View.OnClickListener, ForecastAdapter.ClickListener {

    /**
     * Set by onShowProgress and set back to null on hide, error and detach, so a dialog that has
     * been dismissed is not referenced again.
     */
    private var progressDialog: Dialog? = null

    /**
     * Created on first access, which happens in initRecyclerView after the fragment is attached,
     * so context is available for the adapter.
     */
    val adapter by lazy { ForecastAdapter(context, this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The host activity is cast to both BaseActivity and ForecastActionListener, so it must
        // implement both or a ClassCastException is thrown here; this fragment is passed for the
        // last two parameters.
        presenter = ForecastPresenter(activity as BaseActivity, activity as ForecastActionListener, this, this)
        WebtrekkUtility.webtrekk(context, Analytics.DASHBOARD)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_forecast, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //Needed to count dashboard visits for showing the rating stars dialog
        RatingUtility.increaseDashboardVisitCount(context)

        //Set click listener
        requireView().findViewById<LinearLayout>(R.id.layout_location).setOnClickListener(this)
        // The top and bottom panels both contain a view with the id img_view_diary_thumbnail, so a
        // single branch in onClick handles a tap on either one.
        requireView().findViewById<ImageView>(R.id.img_btn_allergen_strength_info).setOnClickListener(this)

        val topLayout = requireView().findViewById<View>(R.id.top_how_are_you)
        topLayout?.findViewById<View>(R.id.img_view_diary_thumbnail)?.setOnClickListener(this)
        val bottomLayout = requireView().findViewById<View>(R.id.bottom_how_are_you)
        bottomLayout?.findViewById<View>(R.id.img_view_diary_thumbnail)?.setOnClickListener(this)

        //Init RecyclerView
        initRecyclerView()

        // Reads the stored open state, so the panels show the last choice before the presenter
        // reports any diary data.
        initHowAreYouFeelingLayouts()

        //Check the dashboard settings
        presenter?.checkDashboardSettings()
        //Check if there is a diary entry for this day
        presenter?.checkForCurrentDiaryEntry()
    }

    /**
     * Initialize the RecyclerView which shows the forecasts.
     */
    private fun initRecyclerView() {
        requireView().findViewById<RecyclerView>(R.id.forecast_recycler)?.layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.forecast_recycler)?.adapter = adapter
    }

    private fun initHowAreYouFeelingLayouts() {
        // This value is read only once per call, and the arrow listener below captures it. A tap
        // saves its negation and calls this method again, which reads the new value and rebinds
        // the listeners. For example, open=true shows an up arrow and the text; a tap saves false,
        // and the rerun shows a down arrow and hides both texts.
        val isHowAreYouFeelingTodayOpen = DashboardPreferences.isHowAreYouFeelingTodayOpen(context)
        val topLayout = requireView().findViewById<View>(R.id.top_how_are_you)
        val topText = topLayout?.findViewById<View>(R.id.layout_text_diary_thumbnail)
        val topArrow = topLayout?.findViewById<ImageView>(R.id.img_arrow_how_are_you)
        val bottomLayout = requireView().findViewById<View>(R.id.bottom_how_are_you)
        val bottomText = bottomLayout?.findViewById<View>(R.id.layout_text_diary_thumbnail)
        val bottomArrow = bottomLayout?.findViewById<ImageView>(R.id.img_arrow_how_are_you)

        val arrowDrawableId = when (isHowAreYouFeelingTodayOpen) {
            true -> R.drawable.ic_arrow_up_blau
            else -> R.drawable.ic_arrow_down_blau
        }
        // The same drawable instance is set on both arrows, so the two panels always show the same
        // direction.
        val arrowDrawable = resources.getDrawable(arrowDrawableId, null)
        topArrow?.setImageDrawable(arrowDrawable)
        bottomArrow?.setImageDrawable(arrowDrawable)
        val onArrowClicked = View.OnClickListener {
            DashboardPreferences.saveHowAreYouFeelingState(context, !isHowAreYouFeelingTodayOpen)
            initHowAreYouFeelingLayouts()
        }
        topArrow?.setOnClickListener(onArrowClicked)
        bottomArrow?.setOnClickListener(onArrowClicked)
        topText?.visibility = if (isHowAreYouFeelingTodayOpen) View.VISIBLE else View.GONE
        bottomText?.visibility = if (isHowAreYouFeelingTodayOpen) View.VISIBLE else View.GONE
    }

    override fun onShowProgress() {
        if (isAdded) {
            // The dialog is built from the current context and kept in the field so that
            // onHideProgress or onError can dismiss it.
            progressDialog = context.createProgressDialog()
            progressDialog?.show()
        }
    }

    override fun onHideProgress() {
        if (isAdded) {
            progressDialog?.dismiss()
            progressDialog = null
        }
    }

    override fun onError(serverError: ServerError) {
        if (isAdded) {
            progressDialog?.dismiss()
            progressDialog = null
            SnackbarUtility.showMessage(activity, serverError.getErrorMessage(context))
        }
    }

    /**
     * Here the dialog is dismissed without the isAdded check because the fragment is leaving its
     * activity and the dialog must not outlive it.
     */
    override fun onDetach() {
        super.onDetach()
        progressDialog?.dismiss()
        progressDialog = null
    }

    override fun displayLocation(activeManualLocation: String) {
        if (isAdded) {
            requireView().findViewById<TextView>(R.id.tv_location)?.text = activeManualLocation
            context?.let {
                // If the system font scale is above 1.15, the location text is fixed at 22 (sp for
                // this setTextSize overload), so a large scale such as 1.3 stops growing this
                // label; a fresh Configuration object is passed to the helper.
                if (ConfigUtility.getFontScalingFactor(it.contentResolver, Configuration()) > 1.15f) {
                    requireView().findViewById<TextView>(R.id.tv_location)?.setTextSize(22f)
                }
            }
        }
    }

    override fun displayForecast(forecasts: List<Forecast>) {
        if (isAdded) {
            adapter.setForecasts(forecasts)
        }
    }

    override fun displayDate(today: String?, tomorrow: String?, dayAfterTomorrow: String?) {
        if (isAdded) {
            requireView().findViewById<TextView>(R.id.tv_date_today)?.text = today
            requireView().findViewById<TextView>(R.id.tv_date_tomorrow)?.text = tomorrow
            requireView().findViewById<TextView>(R.id.tv_date_day_after_tomorrow)?.text = dayAfterTomorrow
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // A tap on the location row is reported to the presenter as onLanguageClicked.
            R.id.layout_location -> presenter?.onLanguageClicked()
            R.id.img_btn_allergen_strength_info -> {
                presenter?.onInfoClicked()
                // The info button is disabled for a short time after a tap, so repeated taps do
                // not trigger onInfoClicked again while it is disabled.
                DisableButtonUtility.disableButtonTemporarily(this, requireView().findViewById<ImageView>(R.id.img_btn_allergen_strength_info))
            }
            R.id.img_view_diary_thumbnail -> {
                presenter?.onDiaryThumbnailClicked()
            }
        }
    }

    override fun adjustDiaryImageThumbnailAndText(vas: Int, adjustBottom: Boolean) {
        if (isAdded) {
            // The raw vas number is mapped to a Vas entry, which supplies the image and text
            // resource ids for the panel picked by adjustBottom.
            val vasValue = Vas.getVasValue(vas)
            val layoutId = if (adjustBottom) R.id.bottom_how_are_you else R.id.top_how_are_you
            val layout = requireView().findViewById<View>(layoutId)
            layout?.findViewById<ImageView>(R.id.img_view_diary_thumbnail)?.setImageDrawable(ResourcesCompat.getDrawable(resources, vasValue.forecastVasImageId, null))
            layout?.findViewById<TextView>(R.id.tv_diary_thumbnail)?.text = getString(vasValue.forecastVasTextId)
        }
    }

    /**
     * Called if a user clicks at allergen icon.
     *
     * @param currentForecast: the clicked forecast
     */
    override fun onForecastClicked(currentForecast: Forecast) {
        // Passes the tapped forecast from the adapter on to the presenter unchanged.
        presenter?.onAllergenClicked(currentForecast)
    }

    override fun hideUnusedLayouts(hideBottom: Boolean, hideBoth: Boolean) {
        // hideBoth overrides hideBottom. Otherwise exactly one panel stays visible:
        // hideBottom=true keeps the top panel and hides the bottom one, and false does the
        // reverse.
        if (hideBoth) {
            requireView().findViewById<View>(R.id.top_how_are_you)?.visibility = View.GONE
            requireView().findViewById<View>(R.id.bottom_how_are_you)?.visibility = View.GONE
        } else {
            requireView().findViewById<View>(R.id.top_how_are_you)?.visibility = if (hideBottom) View.VISIBLE else View.GONE
            requireView().findViewById<View>(R.id.bottom_how_are_you)?.visibility = if (!hideBottom) View.VISIBLE else View.GONE
        }
    }
}
