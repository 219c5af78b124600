/*
 * Hosts the four self-test screens in selftest_fragment_container, starting at the first. It moves
 * to the next screen when the onGoTo methods of the listener interfaces it implements are called.
 * One SelftestValues object lives here and is handed out through selftestValues, so every step
 * fills in the same answers. The final step ends the activity and returns the result to the
 * caller.
 */
package de.tk.apps.android.husteblume.feature.selftest

import android.content.Intent
import android.os.Bundle

import de.tk.apps.android.husteblume.R
import de.tk.apps.android.husteblume.architecture.BaseActivity
import de.tk.apps.android.husteblume.feature.main.MainActivity
import de.tk.apps.android.husteblume.feature.selftest.four.SelftestFourActionListener
import de.tk.apps.android.husteblume.feature.selftest.one.SelftestOneActionListener
import de.tk.apps.android.husteblume.feature.selftest.three.SelftestThreeActionListener
import de.tk.apps.android.husteblume.feature.selftest.two.SelftestTwoActionListener
import de.tk.apps.android.husteblume.navigation.SelftestNavigationController

import java.io.Serializable

class SelftestActivity : BaseActivity(), SelftestOneActionListener, SelftestTwoActionListener,
        SelftestThreeActionListener, SelftestFourActionListener {
    /**
     * Lazy, so the controller is built on first use in onCreate, after setContentView has put the
     * container in place.
     */
    private val navigationController: SelftestNavigationController by lazy {
        SelftestNavigationController(this, R.id.selftest_fragment_container)
    }

    private var selfTestValues = SelftestValues(sendStatus = 0)

    // In-/Out :: Lifecycle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_selftest)

        // Starte mit Frage 1
        onGoToSelftestOne()
    }

    // In :: Navigation

    private fun onGoToSelftestOne() {
        navigationController.loadSelftestOneFragment()
    }

    override fun onGoToSelftestTwo() {
        navigationController.loadSelftestTwoFragment()
    }

    override fun onGoToSelftestThree() {
        navigationController.loadSelftestThreeFragment()
    }

    override fun onGoToSelftestFour() {
        navigationController.loadSelftestFourFragment()
    }

    /**
     * The Intent is only handed back to the caller through setResult and is never started, so
     * MainActivity here does not open a screen. Casting to Serializable? picks a putExtra overload
     * that accepts a null result.
     */
    override fun onGoToSelftestResult(result: Int?) {
        val intent = Intent(this, MainActivity::class.java)

        intent.putExtra("result", result as Serializable?)
        setResult(RESULT_OK, intent)
        finish()
    }

    override val selftestValues get() = selfTestValues
}
