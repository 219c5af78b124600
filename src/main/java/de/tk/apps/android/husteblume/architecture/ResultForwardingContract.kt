/*
 * Splits result handling between a handler, which picks the request code and receives the result
 * as an OK flag, and an activity that launches the intent for it.
 */
package de.tk.apps.android.husteblume.architecture

import android.content.Intent

interface ResultForwardingContract {
    interface ResultHandler {
        fun onActivityResult(isResultOk: Boolean, data: Intent?)
        fun getRequestCode(): Int
    }

    interface LauncherActivity {
        fun startActivityForResult(resultHandler: ResultHandler, intent: Intent)
    }

}
