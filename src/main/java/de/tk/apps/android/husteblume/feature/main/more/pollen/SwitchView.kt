/*
 * Composite frame layout that inflates the pollen switch and slider into itself and turns either
 * control into one integer threshold for a single registered listener. Every constructor runs
 * initView, which adds the inflated layout before wiring both child listeners, so the lookups by
 * id only find views after inflation. The switch reports THRESHOLD_ALARM_MAX when on or
 * THRESHOLD_ALARM_OFF when off, while the slider reports its progress plus one when a drag ends.
 * The two controls do not update each other, so the listener simply receives whichever changed
 * last.
 */
package de.tk.apps.android.husteblume.feature.main.more.pollen

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.SeekBar
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.appcompat.widget.SwitchCompat
import de.tk.apps.android.husteblume.R

/**
 * An own composite view, combining the switch and pollen slider
 */
class SwitchView : FrameLayout {

    /**
     * Receives each threshold produced by the switch or the slider; values from the switch are 0
     * or 4, values from the slider are progress plus one.
     */
    interface SwitchViewListener {
        fun onThresholdChanged(threshold: Int)
    }

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
            context,
            attrs,
            defStyleAttr
    ) {
        initView()
    }

    constructor(
            context: Context,
            attrs: AttributeSet?,
            defStyleAttr: Int,
            defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        initView()
    }

    /**
     * Null until setSwitchViewListener is called; events raised before then are dropped by the
     * safe calls.
     */
    private var switchViewListener: SwitchViewListener? = null

    private val THRESHOLD_ALARM_MAX = 4
    private var THRESHOLD_ALARM_OFF = 0

    private fun initView() {
        addView(LayoutInflater.from(context).inflate(R.layout.layout_pollen_switch, this, false))
        setSwitchListener()
        setPollenSliderListener()
    }

    /**
     * handles the switch state changes
     * creates the threshold value dependent on the current switch state
     */
    private fun setSwitchListener() {
        val switchCompat: SwitchCompat = findViewById(R.id.pollen_switch)
        // Checked change callbacks also fire for programmatic setChecked calls that change the
        // state, so restoring the switch reports a threshold too.
        switchCompat.setOnCheckedChangeListener { _, isChecked ->
            val threshold = if (isChecked) THRESHOLD_ALARM_MAX else THRESHOLD_ALARM_OFF
            switchViewListener?.onThresholdChanged(threshold)
        }
    }

    /**
     * handles the state changes of the pollen slider (e.g. slider moved)
     */
    private fun setPollenSliderListener() {
        val pollenSlider: AppCompatSeekBar = findViewById(R.id.pollen_slider)
        pollenSlider.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                /* empty */
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                /* empty */
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                // Shifts the zero-based progress up by one, so position 0 reports 1 and position 3
                // reports 4; only the final position after the drag ends is reported, not
                // intermediate moves.
                val threshold = seekBar.progress + 1
                switchViewListener?.onThresholdChanged(threshold)
            }
        })
    }

    /**
     * Sets the listener for the the threshold change (via e.g. switch or pollen slider)
     */
    fun setSwitchViewListener(switchViewListener: SwitchViewListener?) {
        this.switchViewListener = switchViewListener
    }
}
