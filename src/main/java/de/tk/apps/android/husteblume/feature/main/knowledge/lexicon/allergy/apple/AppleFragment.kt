/*
 * Shows a table of apple strains, each row marking whether the strain is tolerated. newInstance
 * stores the allergy id in the arguments, and onCreate builds an ApplePresenter from the host
 * activity. onViewCreated then reads the id back and asks the presenter for texts. The presenter
 * answers through initContent, which inflates one row per tolerance entry into the layout's table.
 * Rows can only be added once the fragment's view exists.
 */
package de.tk.apps.android.husteblume.feature.main.knowledge.lexicon.allergy.apple

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView

import androidx.core.content.ContextCompat

import de.tk.apps.android.husteblume.R
import de.tk.apps.android.husteblume.architecture.BaseActivity
import de.tk.apps.android.husteblume.architecture.BaseContractFragment
import de.tk.apps.android.husteblume.model.AppleStrainTolerance
import de.tk.apps.android.husteblume.model.CrossAllergyData
import de.tk.apps.android.husteblume.utility.DarkThemeUtility

class AppleFragment : BaseContractFragment<AppleContract.Presenter>(), AppleContract.View
{
    // Read from the arguments in onViewCreated; null until then.
    private var allergyId: String? = null

    companion object
    {
        private const val ALLERGY_ID = "ALLERGY_ID"

        // Factory that puts the id into the arguments bundle, which is kept when the fragment is
        // recreated.
        fun newInstance(allergyId: String): AppleFragment
        {
            val fragment = AppleFragment()
            val bundle = Bundle()
            bundle.putString(ALLERGY_ID, allergyId)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)

        // The host activity must be both a BaseActivity and an AppleActionListener, or these casts
        // throw. The fragment itself is the coroutine scope the presenter delegates to.
        presenter =
            ApplePresenter(
                activity = activity as BaseActivity,
                actionListener = activity as AppleActionListener,
                view = this,
                scope = this
            )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
    {
        super.onCreateView(inflater, container, savedInstanceState)

        return inflater.inflate(R.layout.fragment_apple_strains, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)

        arguments?.let {
            allergyId = it.getString(ALLERGY_ID)
            // A missing id is passed on as an empty string.
            presenter?.requestsTextsForAllergy(allergyId ?: "")
        }
    }

    override fun initContent(context: Context, allergy: CrossAllergyData, toleranceList: List<AppleStrainTolerance>)
    {
        val isDarkTheme = DarkThemeUtility.isDarkTheme(context)

        // Each entry becomes one row, appended in the order of toleranceList.
        for (aToleranceList in toleranceList) {
            // With no parent passed, the inflated TableRow is returned unattached, ready for
            // addView below.
            val row = LayoutInflater.from(context).inflate(R.layout.layout_strain_row, null, true) as? TableRow

            // Cell backgrounds follow the theme: text_color in dark mode, white otherwise.
            if (DarkThemeUtility.isDarkTheme(context))
            {
                row?.findViewById<TextView>(R.id.sort)?.setBackgroundColor(ContextCompat.getColor(context, R.color.text_color))
                row?.findViewById<RelativeLayout>(R.id.container_positive)?.setBackgroundColor(ContextCompat.getColor(context, R.color.text_color))
                row?.findViewById<RelativeLayout>(R.id.container_negative)?.setBackgroundColor(ContextCompat.getColor(context, R.color.text_color))
            }
            else
            {
                row?.findViewById<TextView>(R.id.sort)?.setBackgroundColor(ContextCompat.getColor(context, R.color.white))
                row?.findViewById<RelativeLayout>(R.id.container_positive)?.setBackgroundColor(ContextCompat.getColor(context, R.color.white))
                row?.findViewById<RelativeLayout>(R.id.container_negative)?.setBackgroundColor(ContextCompat.getColor(context, R.color.white))
            }
            row?.findViewById<TextView>(R.id.sort)?.text = aToleranceList.sorte

            // Only one icon is hidden. For example, isVertraeglich = true hides sort_negative so
            // the positive mark remains, and false hides sort_positive.
            if (aToleranceList.isVertraeglich) {
                row?.findViewById<ImageView>(R.id.sort_negative)?.visibility = View.INVISIBLE
            } else {
                row?.findViewById<ImageView>(R.id.sort_positive)?.visibility = View.INVISIBLE
            }

            view!!.findViewById<TableLayout>(R.id.table)?.addView(row)
        }
    }
}
