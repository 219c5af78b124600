/*
 * Builds a lexicon screen for one allergy at runtime. The allergy id goes into the arguments
 * bundle, and the presenter is created in onCreate. Once the view exists, the id is sent to the
 * presenter, which answers through initContent. initContent adds one headline per block, followed
 * by the block's rows, which addToSection inflates. The last block may be numbered and may hold a
 * link built by initDeeplinkSpan, which reports taps to the Listener. The final row is followed by
 * an author credit line.
 */
package de.tk.apps.android.husteblume.feature.main.knowledge.lexicon.allergy.thingstoknow

import android.content.Context
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import de.tk.apps.android.husteblume.R
import de.tk.apps.android.husteblume.architecture.BaseActivity
import de.tk.apps.android.husteblume.architecture.BaseContractFragment
import de.tk.apps.android.husteblume.model.BulletType
import de.tk.apps.android.husteblume.model.CrossAllergyData
import de.tk.apps.android.husteblume.utility.DimensionUtil

class ThingsToKnowFragment : BaseContractFragment<ThingsToKnowContract.Presenter>(),
    ThingsToKnowContract.View {

    /**
     * This is set only by newInstance and is not kept in the arguments bundle; while it is null,
     * taps on the link do nothing.
     */
    private var listener: Listener? = null
    /**
     * This is read back from the arguments in onViewCreated. initContent compares it with the OAS
     * and APPLE ids to choose the intro text, the bullet style and the link.
     */
    private var allergyId: String? = null

    companion object {
        /**
         * Only the id goes into the arguments bundle under ALLERGY_ID; the listener lives only in
         * the field.
         */
        fun newInstance(listener: Listener,
                        allergyId: String
        ): ThingsToKnowFragment {
            val fragment = ThingsToKnowFragment()
            fragment.listener = listener
            val args = Bundle()
            args.putString(ALLERGY_ID, allergyId)
            fragment.arguments = args
            return fragment
        }

        private const val ALLERGY_ID = "ALLERGY_ID"
    }

    interface Listener {
        fun onDeeplinkClicked()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The host activity must be both a BaseActivity and a ThingsToKnowActionListener, or these
        // casts throw a ClassCastException. The fragment itself serves as the view and as the
        // presenter's CoroutineScope.
        this.presenter =
            ThingsToKnowPresenter(
                activity as BaseActivity,
                activity as ThingsToKnowActionListener,
                this,
                this
                )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_things_to_know, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The request is made here, not in onCreate, because initContent calls requireView().
        // Without arguments no request is made, and a missing id is sent as an empty string.
        arguments?.let {
            allergyId = it.getString(ALLERGY_ID)
            presenter?.requestsTextsForAllergy(allergyId ?: "")
        }
    }



    // one headline per block, followed by the block's list entries
    override fun initContent(context: Context, allergy: CrossAllergyData) {
        if (allergyId == CrossAllergyData.OAS.id) {
            requireView().findViewById<TextView>(R.id.things_to_know_textview_intro)?.setText(R.string.oas_intro_text)
            requireView().findViewById<TextView>(R.id.things_to_know_textview_intro)?.visibility = View.VISIBLE
        }
        // This decides whether a row gets the link. It is set only inside the last block, and the
        // final row reuses the value left by the row before it. So for APPLE, only the first row
        // of the last block is linked, and only when that block has at least two rows.
        var hasSpan = false
        // headlineText and generalText are parallel lists: block i uses headlineText[i] as its
        // headline and generalText[i] as its rows. generalText therefore needs at least as many
        // entries as headlineText.
        allergy.headlineText.forEachIndexed { headlineIndex, headlineId ->
            //headline
            val headline = TextView(context, null, 0, R.style.SublineStyle)
            headline.setText(headlineId)
            val params = ViewGroup.MarginLayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            // Every headline is indented 16dp; all but the first also get 16dp above, to separate
            // them from the previous block's rows.
            if (headlineIndex != 0) {
                params.setMargins(
                    DimensionUtil.getPxForDp(context, 16),
                    DimensionUtil.getPxForDp(context, 16),
                    0,
                    0
                )
            } else {
                params.setMargins(
                    DimensionUtil.getPxForDp(context, 16),
                    0,
                    0,
                    0
                )
            }
            headline.layoutParams = params
            requireView().findViewById<LinearLayout>(R.id.things_to_know_root)?.addView(headline)
            // Rows fall into three cases: the final row of the final block, the other rows of the
            // final block, and rows of earlier blocks, which get no bullet. In the final block,
            // APPLE uses numbers and other allergies use the default bullet; for example, its
            // third row gets itemNumber 3 and shows "3.".
            val iterator = allergy.generalText[headlineIndex].iterator()
            //actual list entries
            iterator.withIndex().forEach { (listEntryIndex, textId) ->
                if (headlineIndex == allergy.headlineText.size - 1 && listEntryIndex == allergy.generalText[headlineIndex].size - 1) {
                    addToSection(
                        textId,
                        requireView().findViewById(R.id.things_to_know_root),
                        if (CrossAllergyData.APPLE.id == allergyId) BulletType.NUMERIC else BulletType.DEFAULT,
                        listEntryIndex + 1,
                        hasSpan,
                        true
                    )
                //special handling of apple, because of last block, which is a numeric list
                } else if (headlineIndex == allergy.headlineText.size - 1) {
                    // This is true only for the first row of APPLE's last block; every later row
                    // resets it to false.
                    hasSpan = listEntryIndex == 0 && CrossAllergyData.APPLE.id == allergyId
                    addToSection(
                        textId,
                        requireView().findViewById(R.id.things_to_know_root),
                        if (CrossAllergyData.APPLE.id == allergyId) BulletType.NUMERIC else BulletType.DEFAULT,
                        listEntryIndex + 1,
                        hasSpan,
                        false
                    )
                } else {
                    addToSection(
                        textId,
                        requireView().findViewById(R.id.things_to_know_root),
                        BulletType.NONE,
                        listEntryIndex + 1,
                        hasSpan,
                        false
                    )
                }
            }
        }
    }

    // this method adds a section to the UI(!), so that essentially an xml has to be inflated, including a string from the textId
    private fun addToSection(
        textId: Int,
        rootLayout: LinearLayout?,
        bulletType: BulletType,
        itemNumber: Int, hasSpan: Boolean,
        absoluteLastItem: Boolean
    ){
        // Nothing is added when the fragment has no Context. The row is inflated with no parent,
        // so the XML layout attributes on its root are ignored, and addView gives it default
        // parameters unless the code below sets them for the final row.
        context?.let {
            val inflater = LayoutInflater.from(it).inflate(R.layout.list_element_row_item, null, false)
            // DEFAULT only shows the bullet view, with the text the layout gives it. NUMERIC
            // writes the position, such as "2.". Any other type hides the bullet with GONE, so it
            // takes no space.
            when (bulletType) {
                BulletType.DEFAULT -> inflater?.findViewById<TextView>(R.id.textview_bullet)?.visibility = View.VISIBLE
                BulletType.NUMERIC -> {
                    inflater?.findViewById<TextView>(R.id.textview_bullet)?.text = itemNumber.toString() + "."
                    inflater?.findViewById<TextView>(R.id.textview_bullet)?.visibility = View.VISIBLE
                }
                else -> inflater?.findViewById<TextView>(R.id.textview_bullet)?.visibility = View.GONE
            }
            if (hasSpan) {
                val text = initDeeplinkSpan(it, textId)
                inflater?.findViewById<TextView>(R.id.textview_content)?.text = text
                // Without LinkMovementMethod, the ClickableSpan would never receive taps.
                inflater?.findViewById<TextView>(R.id.textview_content)?.movementMethod = LinkMovementMethod.getInstance()
            } else {
                inflater?.findViewById<TextView>(R.id.textview_content)?.setText(textId)
            }
            // Only the final row of the screen gets a 16dp bottom margin, which sets it apart from
            // the credit line added after it.
            if (absoluteLastItem) {
                val params = ViewGroup.MarginLayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                params.setMargins(
                    0,
                    0,
                    0,
                    DimensionUtil.getPxForDp(it, 16)
                )
                inflater?.layoutParams = params
            }
            rootLayout?.addView(inflater)
            if (absoluteLastItem) {
                //special setting for last entry
                val hint = TextView(it, null, 0, R.style.HintTextStyle)
                // The credit line uses HintTextStyle but is forced to 14sp, since the float setter
                // takes scaled pixels. It is inset 16dp on both sides, with 32dp below.
                hint.setText(R.string.lexicon_detail_author_credit)
                hint.textSize = 14f
                val hintParams = ViewGroup.MarginLayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                hintParams.setMargins(
                    DimensionUtil.getPxForDp(it, 16),
                    0,
                    DimensionUtil.getPxForDp(it, 16),
                    DimensionUtil.getPxForDp(it, 32)
                )
                hint.layoutParams = hintParams
                rootLayout?.addView(hint)
            }
        }
    }

    /**
     * The textId string is formatted with the overview label as its argument, so that resource
     * needs a placeholder for it. The last occurrence of the label becomes clickable. For example,
     * a 9-character label at index 40 gives a span from 40 to 49, with the end exclusive. If the
     * label is missing, lastIndexOf returns -1, setSpan throws, and the method returns null.
     */
    private fun initDeeplinkSpan(context: Context, textId: Int): SpannableString? {
        val deeplinkText = context.getString(R.string.overview)
        val spannable = SpannableString(context.getString(textId, deeplinkText))
        val startIndex = spannable.lastIndexOf(deeplinkText)
        return try {
            spannable.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    listener?.onDeeplinkClicked()
                }
            }, startIndex, startIndex + deeplinkText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannable
        } catch (e: Exception) {
            null
        }
    }
}
