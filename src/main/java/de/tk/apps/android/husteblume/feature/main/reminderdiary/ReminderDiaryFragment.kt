/*
 * Lets the user turn a reminder on or off with a switch and pick its time in a dialog. When the
 * view is created, it loads the saved time from ReminderPreferences, falls back to the presenter's
 * start time, and restores the switch without firing its listener. Switch toggles and picker
 * results write the time and active flag to ReminderPreferences, then call the presenter, which
 * forwards to the host activity's ReminderDiaryActionListener. The hour and minute fields are the
 * state every handler shares.
 */
package de.tk.apps.android.husteblume.feature.main.reminderdiary

import android.app.TimePickerDialog
import android.os.Bundle
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.TimePicker
import androidx.appcompat.widget.SwitchCompat
import de.tk.apps.android.husteblume.R
import de.tk.apps.android.husteblume.architecture.BaseActivity
import de.tk.apps.android.husteblume.architecture.BaseContractFragment
import de.tk.apps.android.husteblume.model.Analytics
import de.tk.apps.android.husteblume.utility.WebtrekkUtility
import de.tk.apps.android.husteblume.utility.preferences.ReminderPreferences

/**
 * [BaseContractFragment] to select the time for a reminder.
 */
class ReminderDiaryFragment : BaseContractFragment<ReminderDiaryContract.Presenter>(),
    ReminderDiaryContract.View, View.OnClickListener, TimePickerDialog.OnTimeSetListener,
    CompoundButton.OnCheckedChangeListener {

    /**
     * Current time, used by the display, the picker's preset and both save paths; the zero
     * defaults are replaced in onViewCreated before use.
     */
    private var hour: Int = 0
    private var minute: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The host activity is cast to both BaseActivity and ReminderDiaryActionListener, so any
        // host must implement both or this throws ClassCastException.
        presenter = (
            ReminderDiaryPresenter(
                activity as BaseActivity,
                activity as ReminderDiaryActionListener,
                this
            )
        )
        WebtrekkUtility.webtrekk(context, Analytics.MORE_REMINDERS)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_reminder_diary, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initOnClickListeners()
        readSavedTime()
        // Only when both stored values are negative is the time treated as unset, and the
        // presenter's default is used instead, for example 20 and 0 giving 20:00.
        if (hour < 0 && minute < 0) {
            val startTime = presenter?.getStartTime()
            hour = startTime?.first ?: 0
            minute = startTime?.second ?: 0
        }
        displaySelectedTime(hour, minute)
        if (ReminderPreferences.isReminderActive(context)) {
            // Setting isChecked would call onCheckedChanged, which would save state and schedule
            // the reminder again, so the listener is removed for the restore and re-attached
            // afterwards.
            requireView().findViewById<SwitchCompat>(R.id.reminder_switch_compat)
                .setOnCheckedChangeListener(null)
            requireView().findViewById<SwitchCompat>(R.id.reminder_switch_compat).isChecked = true
            requireView().findViewById<SwitchCompat>(R.id.reminder_switch_compat)
                .setOnCheckedChangeListener(this)
        } else {
            // With the reminder off, the time text is hidden but keeps its space in the layout.
            requireView().findViewById<TextView>(R.id.time_input).visibility = View.INVISIBLE
        }
    }

    private fun displaySelectedTime(
        hour: Int,
        minute: Int
    ) {
        // Always uses a two-digit hour:minute form plus a string resource, whatever the device's
        // 12/24-hour setting; hour 8, minute 5 gives 08:05 followed by that text.
        requireView().findViewById<TextView>(R.id.time_input).text =
            String.format(
                "%02d:%02d %s",
                hour,
                minute,
                context?.getString(R.string.reminder_diary_time_text)
            )
    }

    private fun initOnClickListeners() {
        requireView().findViewById<LinearLayout>(R.id.reminder_diary_time_selection_linear_layout)
            .setOnClickListener(this)
        requireView().findViewById<SwitchCompat>(R.id.reminder_switch_compat)
            .setOnCheckedChangeListener(this)
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.reminder_diary_time_selection_linear_layout -> {
                loadTimePicker()
            }
        }
    }

    private fun loadTimePicker() {
        // The picker opens only while the switch is on, so a time cannot be picked for an inactive
        // reminder.
        if (requireView().findViewById<SwitchCompat>(R.id.reminder_switch_compat).isChecked) {
            // Preset to the current fields and following the device's 12/24-hour setting; the
            // lambda just forwards to onTimeSet.
            TimePickerDialog(
                context,
                { view: TimePicker, hourOfDay: Int, minute: Int ->
                    onTimeSet(
                        view,
                        hourOfDay,
                        minute
                    )
                },
                hour,
                minute,
                DateFormat.is24HourFormat(context)
            ).show()
        }
    }

    override fun onTimeSet(
        view: TimePicker?,
        selectedHour: Int,
        selectedMinute: Int
    ) {
        hour = selectedHour
        minute = selectedMinute
        displaySelectedTime(selectedHour, minute)
        ReminderPreferences.saveTime(
            context,
            hour,
            minute
        )
        // The flag is saved from the switch, and the reminder is scheduled through the presenter
        // only while the switch is on.
        ReminderPreferences.saveReminderActivationState(
            requireContext(),
            requireView().findViewById<SwitchCompat>(R.id.reminder_switch_compat).isChecked
        )
        if (requireView().findViewById<SwitchCompat>(R.id.reminder_switch_compat).isChecked) {
            presenter?.onReminderActivatedClicked(
                hour,
                minute
            )
        }
    }

    override fun onCheckedChanged(
        buttonView: CompoundButton?,
        isChecked: Boolean
    ) {
        ReminderPreferences.saveReminderActivationState(
            requireContext(),
            isChecked
        )
        // Turning on saves and schedules the time held in the fields: the saved or default time
        // unless the picker changed it.
        if (isChecked) {
            ReminderPreferences.saveTime(
                context,
                hour,
                minute
            )
            presenter?.onReminderActivatedClicked(
                hour,
                minute
            )
            requireView().findViewById<TextView>(R.id.time_input).visibility = View.VISIBLE
        } else {
            // Turning off cancels through the presenter and hides the time but leaves the saved
            // hour and minute in preferences, so they show again when re-enabled.
            presenter?.onReminderDeactivatedClicked()
            requireView().findViewById<TextView>(R.id.time_input).visibility = View.INVISIBLE
        }
    }

    private fun readSavedTime() {
        hour = ReminderPreferences.getHour(context)
        minute = ReminderPreferences.getMinute(context)
    }
}
