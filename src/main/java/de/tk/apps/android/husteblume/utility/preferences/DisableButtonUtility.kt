/*
 * Disables a view right away and re-enables it after BUTTON_CLICK_DELAY (500 ms) in a coroutine
 * launched in the given scope.
 */
package de.tk.apps.android.husteblume.utility.preferences

import android.view.View
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object DisableButtonUtility {
    private var BUTTON_CLICK_DELAY = 500L

    fun disableButtonTemporarily(scope: CoroutineScope, view: View?) {
        view?.isEnabled = false

        // If the scope is cancelled before the delay ends, the re-enable step never runs and the
        // view stays disabled.
        scope.launch {
            delay(BUTTON_CLICK_DELAY)
            // The view is re-enabled on the Main dispatcher, since views must be changed on the
            // main thread.
            launch(Dispatchers.Main) {
                view?.isEnabled = true
            }
        }
    }
}
