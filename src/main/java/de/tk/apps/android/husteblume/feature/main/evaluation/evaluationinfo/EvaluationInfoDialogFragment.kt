package de.tk.apps.android.husteblume.feature.main.evaluation.evaluationinfo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import de.tk.apps.android.husteblume.R

/**
 * Explains how to read the evaluation charts; evaluation_close dismisses it.
 */
class EvaluationInfoDialogFragment : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.dialog_evaluation_info, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.evaluation_close)?.setOnClickListener { dismiss() }
    }

    // The dialog takes the screen's width, so its text is laid out whole at the width it is measured at.
    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }
}
