/*
 * Shows the onboarding info layout and builds its presenter when the fragment is created. The host
 * activity is passed to the presenter twice, once as BaseActivity and once as
 * OnboardingInfoActionListener.
 */
package de.tk.apps.android.husteblume.feature.onboarding.onboardingInfo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import de.tk.apps.android.husteblume.R
import de.tk.apps.android.husteblume.architecture.BaseActivity
import de.tk.apps.android.husteblume.architecture.BaseContractFragment

class OnboardingInfoFragment : BaseContractFragment<OnboardingInfoContract.Presenter>(), OnboardingInfoContract.View, View.OnClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both casts throw ClassCastException unless the host activity is a BaseActivity that also
        // implements OnboardingInfoActionListener, as OnboardingActivity does.
        presenter = OnboardingInfoPresenter(activity as BaseActivity, activity as OnboardingInfoActionListener, this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): android.view.View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val view = inflater.inflate(R.layout.fragment_on_boarding_info, container, false)
        return view
    }

    override fun onClick(v: android.view.View?) {
    }
}
