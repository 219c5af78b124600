/*
 * Shows a full-screen dialog with patient information for the eyes, nose and lungs. newInstance
 * packs three problem strengths and three text-variant indices from a diary entry into the
 * arguments. onCreateView reads them back, replacing missing values with 0. prepareListData then
 * builds one PatientInformation per organ, and getInformationText picks the text resource by
 * strength and variant. The list feeds an expandable list adapter that has a non-selectable
 * footer, and onStart stretches the window to match its parent with an up-down animation.
 */
package de.tk.apps.android.husteblume.feature.main.diary.patientinformation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ExpandableListView
import android.widget.ImageView

import androidx.fragment.app.DialogFragment

import de.tk.apps.android.husteblume.R
import de.tk.apps.android.husteblume.model.Analytics
import de.tk.apps.android.husteblume.model.DiaryEntry
import de.tk.apps.android.husteblume.model.ProblemStrength
import de.tk.apps.android.husteblume.utility.WebtrekkUtility

class PatientInformationDialogFragment : DialogFragment() {

    /**
     * Filled by prepareListData inside onCreateView, and any earlier read throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var organInformation: MutableList<PatientInformation>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set in onCreate so it is in place before the dialog itself is built.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenDialogStyle)
        WebtrekkUtility.webtrekk(context, Analytics.DIARY_WEEKDAY_PATIENTINFORMATION)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(R.layout.layout_patientinformation_dialog, container, false)
        // Nullable casts let a missing argument or a stored null come through as null, and it
        // becomes 0 below. For example, a null eye strength with a null variant gives 0 and 0,
        // which selects noneText[0].
        val eyeProblemStrength = arguments?.getSerializable(EYE_PROBLEMS) as ProblemStrength?
        val eyeCategoryValue = arguments?.getSerializable(EYE_CATEGORY_VALUE) as Int?
        val noseProblemStrength = arguments?.getSerializable(NOSE_PROBLEMS) as ProblemStrength?
        val noseCategoryValue = arguments?.getSerializable(NOSE_CATEGORY_VALUE) as Int?
        val lungProblemStrength = arguments?.getSerializable(LUNG_PROBLEMS) as ProblemStrength?
        val lungCategoryValue = arguments?.getSerializable(LUNG_CATEGORY_VALUE) as Int?
        prepareListData(eyeProblemStrength?.serverValue ?: 0,
                eyeCategoryValue ?: 0,
                noseProblemStrength?.serverValue ?: 0,
                noseCategoryValue ?: 0,
                lungProblemStrength?.serverValue ?: 0,
                lungCategoryValue ?: 0)

        // With no attached context the adapter is null, and the list shows nothing.
        val adapter = context?.let { PatientinformationCategoryListAdapter(it, organInformation) }
        rootView.findViewById<ExpandableListView>(R.id.diary_patient_info_expandable).setAdapter(adapter)

        val footer = inflater.inflate(R.layout.expandable_list_footer, container, false)
        // The false isSelectable flag keeps the footer from responding to taps.
        rootView.findViewById<ExpandableListView>(R.id.diary_patient_info_expandable).addFooterView(footer, null, false)

        return rootView
    }

    override fun onStart() {
        super.onStart()
        // The dialog window exists only after the dialog is created, which is why the animation
        // and size are applied here rather than in onCreate.
        dialog?.window?.attributes?.windowAnimations = R.style.DialogAnimationUpDown
        dialog?.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<ImageView>(R.id.dialog_patientinformation_close_button).setOnClickListener {dismiss()}
    }

    private fun prepareListData(eyeStrengthValue: Int,
                                eyeCategoryValue: Int,
                                noseStrengthValue: Int,
                                noseCategoryValue: Int,
                                lungStrengthValue: Int,
                                lungCategoryValue: Int) {

        // A new list on each call means a view rebuilt later, for example after rotation, does not
        // append a second set of rows.
        organInformation = mutableListOf()

        val eyesInformation = PatientInformation(PatientInformationText.EYES.listHeaderImage,
                PatientInformationText.EYES.headerText,
                getInformationText(eyeStrengthValue, eyeCategoryValue, PatientInformationText.EYES))


        val noseInformation = PatientInformation(PatientInformationText.NOSE.listHeaderImage,
                PatientInformationText.NOSE.headerText,
                getInformationText(noseStrengthValue, noseCategoryValue, PatientInformationText.NOSE))

        val lungInformation = PatientInformation(PatientInformationText.LUNGS.listHeaderImage,
                PatientInformationText.LUNGS.headerText,
                getInformationText(lungStrengthValue, lungCategoryValue, PatientInformationText.LUNGS))

        // The order of these adds sets the row order: eyes, then nose, then lungs.
        organInformation.add(eyesInformation)
        organInformation.add(noseInformation)
        organInformation.add(lungInformation)

    }

    /**
     * Strength 1, 2 and 3 map to the low, medium and heavy texts, and any other value, including
     * the 0 default, maps to none. categoryValue indexes the variant array, so it must be 0, 1 or
     * 2, or the array access throws. For example, strength 2 with variant 1 on NOSE gives
     * nose_burden_medium_variant_2.
     */
    private fun getInformationText(strengthValue: Int, categoryValue: Int, organType: PatientInformationText): Int {
        return when (strengthValue) {
            1 -> organType.lowText[categoryValue]
            2 -> organType.mediumText[categoryValue]
            3 -> organType.heavyText[categoryValue]
            else -> organType.noneText[categoryValue]
        }
    }

    companion object {
        /**
         * These argument keys are shared by newInstance, which writes them, and onCreateView,
         * which reads them.
         */
        private const val EYE_PROBLEMS = "eyeProblems"
        private const val EYE_CATEGORY_VALUE = "eyeCategoryValue"
        private const val NOSE_PROBLEMS = "noseProblems"
        private const val NOSE_CATEGORY_VALUE = "noseCategoryValue"
        private const val LUNG_PROBLEMS = "lungProblems"
        private const val LUNG_CATEGORY_VALUE = "lungCategoryValue"

        /**
         * Each value is stored with putSerializable, and onCreateView casts it back to
         * ProblemStrength or Int. A null stored here ends up as 0 there.
         */
        fun newInstance(diaryEntry: DiaryEntry): PatientInformationDialogFragment {
            val bundle = Bundle()
            bundle.putSerializable(EYE_PROBLEMS, diaryEntry.eyeProblems)
            bundle.putSerializable(EYE_CATEGORY_VALUE, diaryEntry.categoryEyesVariant)
            bundle.putSerializable(NOSE_PROBLEMS, diaryEntry.noseProblems)
            bundle.putSerializable(NOSE_CATEGORY_VALUE, diaryEntry.categoryNoseVariant)
            bundle.putSerializable(LUNG_PROBLEMS, diaryEntry.lungProblems)
            bundle.putSerializable(LUNG_CATEGORY_VALUE, diaryEntry.categoryLungVariant)

            val patientInformationDialogFragment = PatientInformationDialogFragment()
            patientInformationDialogFragment.arguments = bundle
            return patientInformationDialogFragment
        }
    }
}
