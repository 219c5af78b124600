package de.tk.apps.android.husteblume.feature.main.impactlevel

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.DialogFragment
import de.tk.apps.android.husteblume.R

/**
 * Explains the forecast's impact levels. Shown as a dialog from the forecast, or placed in the
 * main container like a screen, where its button goes back.
 */
class ImpactLevelDialogFragment : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.dialog_impact_level, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<Button>(R.id.impact_level_ok)?.setOnClickListener {
            if (showsDialog) dismiss() else parentFragmentManager.popBackStack()
        }
    }

    // The dialog takes the screen's width, so its text is laid out whole at the width it is measured at.
    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }
}
