/*
 * Shows step two as six QuestionView answers plus a continue button, and relays each answer to its
 * presenter. onCreate builds a SelftestTwoPresenter, casting the host activity to BaseActivity and
 * SelftestTwoActionListener. onViewCreated disables the continue button, registers this fragment
 * on every control, then restores answers already stored in the activity's SelftestValues. Each
 * onSelected call stores one answer and enables the button once the presenter reports all six
 * answered. A click moves on only if that check still holds.
 */
package de.tk.apps.android.husteblume.feature.selftest.two

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import de.tk.apps.android.husteblume.R
import de.tk.apps.android.husteblume.architecture.BaseActivity
import de.tk.apps.android.husteblume.architecture.BaseContractFragment
import de.tk.apps.android.husteblume.feature.selftest.QuestionView
import de.tk.apps.android.husteblume.feature.selftest.SelftestActivity
import de.tk.apps.android.husteblume.feature.selftest.SelftestValues

private const val TAG = "SelftestTwoFragment"

class SelftestTwoFragment : BaseContractFragment<SelftestTwoContract.Presenter>(), SelftestTwoContract.View, View.OnClickListener, QuestionView.QuestionViewListener {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val activity = this.activity as BaseActivity
        val actionListener = this.activity as SelftestTwoActionListener
        presenter = SelftestTwoPresenter(
            activity = activity,
            actionListener = actionListener,
            view = this
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_selftest_two, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The button starts disabled on every view creation, and only onSelected turns it on.
        view.findViewById<Button>(R.id.selftest_two_continue_button).isEnabled = false

        initListener()
        setRadioButtons((activity as SelftestActivity).selftestValues)
    }

    /**
     * Each answer is restored only when non-null, so unanswered questions keep their layout
     * default. Fields map to views as inBed to bedAtNight, inRooms to roomsCarpet and whenEating
     * to certainFoods.
     */
    private fun setRadioButtons(values: SelftestValues?) {
        if (values != null) {
            values.springOrSummer?.let {
                requireView().findViewById<QuestionView>(R.id.questionview_springSummer).setChecked(it)
            }
        }
        if (values != null) {
            values.nearGrasslands?.let{
                requireView().findViewById<QuestionView>(R.id.questionview_nearGrasslands).setChecked(it)
            }
        }
        if (values != null) {
            values.nearAnimals?.let {
                requireView().findViewById<QuestionView>(R.id.questionview_nearAnimals).setChecked(it)
            }
        }
        if (values != null) {
            values.inBed?.let {
                requireView().findViewById<QuestionView>(R.id.questionview_bedAtNight).setChecked(it)
            }
        }
        if (values != null) {
            values.inRooms?.let {
                requireView().findViewById<QuestionView>(R.id.questionview_roomsCarpet).setChecked(it)
            }
        }
        if (values != null) {
            values.whenEating?.let {
                requireView().findViewById<QuestionView>(R.id.questionview_certainFoods).setChecked(it)
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // The completeness check is repeated here, so navigation happens only with all six
            // answers stored.
            R.id.selftest_two_continue_button -> if (presenter?.checkIfAllSelected()!!) {
                presenter?.onGoToSelftestThreeClicked()
            }
        }
    }

    /**
     * viewID is the id of the QuestionView that reported. Ids not listed are ignored but still
     * reach the completeness check below.
     */
    override fun onSelected(viewID: Int, selected: Boolean) {
        when (viewID) {
            R.id.questionview_springSummer -> {
                presenter?.updateSelftestSpringSummer(selected)
            }
            R.id.questionview_nearGrasslands -> {
                presenter?.updateSelftestNearGrasslands(selected)
            }
            R.id.questionview_nearAnimals -> {
                presenter?.updateSelftestNearAnimals(selected)
            }
            R.id.questionview_bedAtNight -> {
                presenter?.updateSelftestBedAtNight(selected)
            }
            R.id.questionview_roomsCarpet -> {
                presenter?.updateSelftestRoomsCarpet(selected)
            }
            R.id.questionview_certainFoods -> {
                presenter?.updateSelftestCertainFoods(selected)
            }
        }

        // Example: with five answers stored the check is false and the button keeps its state,
        // while the sixth answer makes it true. Nothing here sets the button back to disabled.
        if (presenter?.checkIfAllSelected() == true) {
            requireView().findViewById<Button>(R.id.selftest_two_continue_button).isEnabled = true
        }
    }

    /**
     * The same fragment listens to every control, and onSelected tells the controls apart by view
     * id.
     */
    private fun initListener() {
        requireView().findViewById<Button>(R.id.selftest_two_continue_button)?.setOnClickListener(this)
        requireView().findViewById<QuestionView>(R.id.questionview_springSummer)?.setMyListener(this)
        requireView().findViewById<QuestionView>(R.id.questionview_nearGrasslands)?.setMyListener(this)
        requireView().findViewById<QuestionView>(R.id.questionview_nearAnimals)?.setMyListener(this)
        requireView().findViewById<QuestionView>(R.id.questionview_bedAtNight)?.setMyListener(this)
        requireView().findViewById<QuestionView>(R.id.questionview_roomsCarpet)?.setMyListener(this)
        requireView().findViewById<QuestionView>(R.id.questionview_certainFoods)?.setMyListener(this)
    }
}
