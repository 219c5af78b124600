/*
 * Shows the full-screen intro layout and passes a tap on it, or a call to run() when the fragment
 * is used as a Runnable, to the presenter. The presenter then asks the host activity for the
 * new-features screen. The presenter is built in onCreate, and the click listener is attached in
 * onViewCreated, once the view exists.
 */
package de.tk.apps.android.husteblume.feature.onboarding.onboardingIntro

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import de.tk.apps.android.husteblume.R
import de.tk.apps.android.husteblume.architecture.BaseActivity
import de.tk.apps.android.husteblume.architecture.BaseContractFragment

class OnboardingIntroFragment : BaseContractFragment<OnboardingIntroContract.Presenter>(), OnboardingIntroContract.View, View.OnClickListener, Runnable {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The casts require a host activity that is a BaseActivity implementing
        // OnboardingIntroActionListener; any other host throws ClassCastException here.
        presenter = OnboardingIntroPresenter(activity as BaseActivity, activity as OnboardingIntroActionListener, this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): android.view.View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val view = inflater.inflate(R.layout.fragment_on_boarding_intro, container, false)
        return view
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initOnClickListeners()
    }

    private fun initOnClickListeners() {
        // The view!! assertion holds because this is only called from onViewCreated, after
        // onCreateView has returned the inflated layout.
        view!!.findViewById<FrameLayout>(R.id.on_boarding_intro_screen_layout).setOnClickListener(this)
    }

    // region Click Listeners
    override fun onClick(view: android.view.View?) {
        when (view?.id) {
            R.id.on_boarding_intro_screen_layout -> {
                presenter?.onIntroScreenClicked()
            }
        }
    }

    // endregion

    // region Auto Goto New Feature Screen
    override fun run() {
        // Triggers the same presenter action as a tap. The safe call does nothing if no presenter
        // is set.
        presenter?.onIntroScreenClicked()
    }
    // endregion
}
