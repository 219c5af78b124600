package de.tk.apps.android.husteblume.architecture

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import de.tk.apps.android.husteblume.architecture.toolbar.ToolbarPresenter
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

/**
 * Base for all fragments
 *
 * This should be the parent Fragment for each fragment in the project.
 * The Fragments deriving from this should have their own presenter defined and this must be set
 * to the view in the respective lifecycle calls.
 */
abstract class BaseContractFragment<T : BasePresenter> : Fragment(), BaseView<T>, CoroutineScope {

    override var presenter: T? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Accessing coroutineContext before onCreate throws, because job is still uninitialised.
        job = Job()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        setHasOptionsMenu(true)
        // A subclass must assign presenter before its view is created, otherwise
        // PresenterNullException is thrown.
        if (presenter == null) {
            throw PresenterNullException(this::class.java.simpleName)
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        presenter?.onFragmentStart()
        // Runs on every start, so returning to this fragment restores its own toolbar.
        updateToolbar()
    }

    override val currentContext: Context?
        get() = context
    override val fragment: Fragment
        get() = this

    internal var bottomBarClickFunction: (() -> Unit)? = null

    override fun onResume() {
        super.onResume()
        presenter?.onFragmentResume()
    }

    override fun onPause() {
        super.onPause()
        presenter?.onFragmentPause()
    }

    override fun onStop() {
        super.onStop()
        presenter?.onFragmentStop()
    }

    private lateinit var job: Job

    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Default

    override fun onDestroy() {
        super.onDestroy()
        // Cancels coroutines launched from this fragment's scope.
        job.cancel()
    }

    fun updateToolbar() {
        // This only applies inside a BaseActivity. A presenter that is not a ToolbarPresenter
        // yields null, which hides the toolbar.
        if (activity is BaseActivity) {
            val toolbarParams = (presenter as? ToolbarPresenter)?.toolbarParams
            (activity as BaseActivity).setupToolbar(toolbarParams)
        }
    }

    /**
     * This method gets called when the back button is pressed.
     * It is up to the fragment to decide what to do then.
     * By default this returns false, which tells the containing activity that nothing should be done about the back button
     * Override this method to implement more specific back button handling.
     *
     * @return true if this behaviour consumes the back button event, otherwise false
     */
    open fun handleBackPressed(): Boolean {
        return false
    }

    /**
     * returns true if it has handled the click
     * the functionToInvoke should be invoked if the intented functionality wants the click to be distributed
     */
    open fun handleTabChange(functionToInvoke: (() -> Unit)): Boolean {
        return false
    }

}
