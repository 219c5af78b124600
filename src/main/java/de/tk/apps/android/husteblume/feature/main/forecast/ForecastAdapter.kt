/*
 * Feeds allergen forecasts into a RecyclerView, one row per allergen with pollen strength icons
 * for today, tomorrow and the day after. setForecasts computes a DiffUtil diff against the held
 * list, replaces that list's contents in place, then dispatches the resulting updates.
 * onCreateViewHolder inflates item_forecast into a ForecastHolder, and onBindViewHolder fills it
 * through initForecast. A tapped row hands its Forecast to the supplied ClickListener.
 */
package de.tk.apps.android.husteblume.feature.main.forecast

import android.content.Context
import android.content.res.Configuration
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import de.tk.apps.android.husteblume.R
import de.tk.apps.android.husteblume.model.Forecast
import de.tk.apps.android.husteblume.utility.ConfigUtility
import android.widget.ImageView
import android.widget.TextView

//TODO ForecastHolder COULD TAKE onAllergenClicked()-function instead of ClickListener
class ForecastAdapter(val context: Context?, val clickListener: ClickListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * This list is only changed in place by setForecasts, and the private setter keeps the
     * reference fixed.
     */
    var forecastList: MutableList<Forecast> = mutableListOf()
        private set

    override fun getItemCount(): Int {
        return forecastList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Every holder comes from onCreateViewHolder as a ForecastHolder, so this check only
        // narrows the declared base type.
        if (holder is ForecastHolder) {
            holder.initForecast(forecastList[position], clickListener)
        }
    }

    class ForecastHolder(view: View) : RecyclerView.ViewHolder(view) {

        /**
         * Uses the pollen strength value to switch icon with the right color
         */
        private fun getImageId(pollenStr: Int?): Int {

            // Maps the server strength 0 to 4 onto its icon. Null or any other value, for example
            // 7, falls back to ic_pollen_belastung_ka.
            return when (pollenStr) {
                0 -> R.drawable.ic_pollen_belastung_0_keine
                1 -> R.drawable.ic_pollen_belastung_1_niedrig
                2 -> R.drawable.ic_pollen_belastung_2_mittel
                3 -> R.drawable.ic_pollen_belastung_3_hoch
                4 -> R.drawable.ic_pollen_belastung_4_sehr_hoch
                else -> {
                    R.drawable.ic_pollen_belastung_ka
                }
            }
        }

        /**
         * This runs on every bind. It sets the allergen name and applies the large-font tweak. It
         * fills the three icons from listOfStrengths indices 0, 1 and 2, and a null list gives the
         * fallback icon for all three. It then registers a new click lambda for this forecast.
         */
        fun initForecast(forecast: Forecast, clickListener: ClickListener?) {

            //Handles TextView displaying the allergy name
            itemView.findViewById<TextView>(R.id.tv_allergy)?.text = forecast.allergen?.displayTextId?.let {
                itemView.context.getString(
                    it
                )
            }
            // When the factor from ConfigUtility exceeds 1.15, the name is forced onto one line at
            // 22 sp. At or below that factor, the layout's own text settings stay.
            if (ConfigUtility.getFontScalingFactor(itemView.context.contentResolver, Configuration()) > 1.15f) {
                itemView.findViewById<TextView>(R.id.tv_allergy)?.setSingleLine()
                itemView.findViewById<TextView>(R.id.tv_allergy)?.textSize = 22.0f
            }

            //Handles ImageView "today"
            itemView.findViewById<ImageView>(R.id.img_allergy_str_today)?.setImageResource(getImageId(forecast.listOfStrengths?.get(0)?.serverValue))
            //Hanldes ImageView "tomorrow"
            itemView.findViewById<ImageView>(R.id.img_allergy_str_tomorrow)?.setImageResource(getImageId(forecast.listOfStrengths?.get(1)?.serverValue))
            //Handks ImageView "day-after-tomorrow"
            itemView.findViewById<ImageView>(R.id.img_allergy_str_day_after_tomorrow)?.setImageResource(
                getImageId(
                    forecast.listOfStrengths?.get(2)?.serverValue
                )
            )

            // The lambda captures this bind's forecast, so a recycled row reports the item it
            // currently shows. With a null clickListener the tap does nothing.
            itemView.findViewById<View>(R.id.forecast_allergen_item).setOnClickListener {
                clickListener?.onForecastClicked(forecast)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_forecast, parent, false)
        return ForecastHolder(view)
    }

    fun setForecasts(newForecasts: List<Forecast>) {

        // The diff must be computed before forecastList is cleared, because the callbacks read the
        // old list through it. Clearing first would report zero old items.
        val diffResult = DiffUtil.calculateDiff(object :
            DiffUtil.Callback() {
            // Rows count as the same item when their allergen serverValue matches, so a reordered
            // allergen is reported as a move.
            override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                return forecastList[oldItemPosition].allergen?.serverValue == newForecasts[newItemPosition].allergen?.serverValue
            }

            override fun getOldListSize(): Int {
                return forecastList.size
            }

            override fun getNewListSize(): Int {
                return newForecasts.size
            }

            // Contents count as equal when the strength lists are equal element by element. Only
            // then does DiffUtil skip the rebind.
            override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                return forecastList[oldItemPosition].listOfStrengths ==
                        newForecasts[newItemPosition].listOfStrengths
            }
        })

        forecastList.clear()
        forecastList.addAll(newForecasts)

        // Updates are dispatched after the list is replaced, so the rebinds they trigger read the
        // new data.
        diffResult.dispatchUpdatesTo(this)
    }

    /**
     * The host implements this to receive the Forecast of a tapped row.
     */
    interface ClickListener {
        fun onForecastClicked(currentForecast: Forecast)
    }
}
