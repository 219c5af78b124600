/*
 * Launches an activity for a result on behalf of a ResultHandler and forwards the matching result
 * back to it. Only one handler is held at a time, so starting another request replaces the pending
 * one.
 */
package de.tk.apps.android.husteblume.architecture

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.PersistableBundle

abstract class ResultForwardingActivity : BaseActivity(), ResultForwardingContract.LauncherActivity {
    private var resultHandler: ResultForwardingContract.ResultHandler? = null

    override fun startActivityForResult(resultHandler: ResultForwardingContract.ResultHandler, intent: Intent) {
        this.resultHandler = resultHandler
        startActivityForResult(intent, resultHandler.getRequestCode())
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards only when the request code matches. For example, a handler with code 7 gets
        // (true, data) for code 7 with RESULT_OK. Any other result code for 7 gives false, and a
        // result for another code is not forwarded.
        if (this.resultHandler != null && resultHandler?.getRequestCode() == requestCode) {
            resultHandler?.onActivityResult(resultCode == Activity.RESULT_OK, data)
        }

        // Cleared after every result, matching or not, so a handler receives at most one callback.
        this.resultHandler = null
    }

    override fun onCreate(savedInstanceState: Bundle?, persistentState: PersistableBundle?) {
        super.onCreate(savedInstanceState, persistentState)
        this.resultHandler = null
    }
}
