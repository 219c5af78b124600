/*
 * Fragment that shows the self-test start screen, builds its presenter from the host activity and
 * records a tracking event on creation. The start button's click goes to the presenter, which asks
 * the host activity to launch the self-test.
 */
package de.tk.apps.android.husteblume.feature.main.more.selftest

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import de.tk.apps.android.husteblume.R
import de.tk.apps.android.husteblume.architecture.BaseActivity
import de.tk.apps.android.husteblume.architecture.BaseContractFragment
import de.tk.apps.android.husteblume.model.Analytics
import de.tk.apps.android.husteblume.utility.WebtrekkUtility
import de.tk.apps.android.husteblume.utility.preferences.DisableButtonUtility

class SelftestFragment : BaseContractFragment<SelftestContract.Presenter>(), SelftestContract.View, View.OnClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The host activity must be both a BaseActivity and a SelftestActionListener, otherwise
        // these casts throw ClassCastException.
        presenter = SelftestPresenter(activity as BaseActivity, activity as SelftestActionListener, this)
        WebtrekkUtility.webtrekk(context, Analytics.MORE_SELFTEST)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): android.view.View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_selftest, container, false)
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initListener()
    }

    override fun onClick(v: android.view.View?) {
        when (v?.id) {
            R.id.selftest_button_start -> {
                presenter?.onStartSelftestClicked()
                // The presenter is notified before the button is handed to DisableButtonUtility;
                // requireView throws if the fragment's view no longer exists.
                DisableButtonUtility.disableButtonTemporarily(this, requireView().findViewById(R.id.selftest_button_start))
            }
        }
    }

    private fun initListener() {
        // Runs from onViewCreated so requireView returns the inflated layout; a missing button
        // just leaves no listener attached.
        requireView().findViewById<Button?>(R.id.selftest_button_start)?.setOnClickListener(this)
    }
}
