/*
 * Shows step three as a seek bar and a continue button, and forwards both to its presenter.
 * onCreate builds a SelftestThreePresenter from the hosting activity, which must be a
 * BaseActivity, a SelftestThreeActionListener and a SelftestActivity, or the casts throw.
 * onViewCreated attaches the listeners first and only then moves the slider to the stored howSick
 * value. From then on, slider changes are written through the presenter, including a change caused
 * by that restore.
 */
package de.tk.apps.android.husteblume.feature.selftest.three

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.SeekBar
import androidx.appcompat.widget.AppCompatSeekBar
import de.tk.apps.android.husteblume.R
import de.tk.apps.android.husteblume.architecture.BaseActivity
import de.tk.apps.android.husteblume.architecture.BaseContractFragment
import de.tk.apps.android.husteblume.feature.selftest.SelftestActivity
import de.tk.apps.android.husteblume.feature.selftest.SelftestValues

class SelftestThreeFragment : BaseContractFragment<SelftestThreeContract.Presenter>(), SelftestThreeContract.View, View.OnClickListener,
        SeekBar.OnSeekBarChangeListener {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val activity: BaseActivity = this.activity as BaseActivity
        val actionListener: SelftestThreeActionListener = this.activity as SelftestThreeActionListener
        presenter = SelftestThreePresenter(
            activity = activity,
            actionListener = actionListener,
            view = this
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_selftest_three, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initListener()
        // Listeners are already attached, so setting progress here can fire onProgressChanged and
        // write the value back. setProgress clamps to the bar's range, so an out-of-range howSick
        // is stored clamped.
        setSliderValue((activity as SelftestActivity).selftestValues)
    }

    private fun setSliderValue(values: SelftestValues?) {
        if (values != null) {
            var iStart = values.howSick
            requireView().findViewById<AppCompatSeekBar>(R.id.selftest_three_seekBar).progress = iStart
        }
    }

    /**
     * A null view or any other id matches no branch and does nothing.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.selftest_three_continue_button -> {
                presenter?.onGoToSelftestFourClicked()
            }
        }
    }

    /**
     * Every change is stored, whether fromUser is true or false.
     */
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        presenter?.updateSelftestHowSick(progress)
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
    }

    private fun initListener() {
        requireView().findViewById<Button>(R.id.selftest_three_continue_button)?.setOnClickListener(this)
        requireView().findViewById<AppCompatSeekBar>(R.id.selftest_three_seekBar)?.setOnSeekBarChangeListener(this)
    }
}
