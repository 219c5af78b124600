/*
 * Base for the app's activities. It gives each one a coroutine scope that lives from onCreate to
 * onDestroy and configures the shared default toolbar from ToolbarParams. It also maps the
 * toolbar's home button to back navigation. Fragments deriving from BaseContractFragment call
 * setupToolbar on every start, so the toolbar is rebuilt for each fragment that becomes visible.
 */
package de.tk.apps.android.husteblume.architecture

import android.graphics.Color
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import de.tk.apps.android.husteblume.R
import de.tk.apps.android.husteblume.architecture.toolbar.ToolbarParams
import de.tk.apps.android.husteblume.utility.DevelopmentUtility
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

/**
 * Base activity for the app
 */
abstract class BaseActivity : AppCompatActivity(), CoroutineScope {

    private lateinit var job: Job

    /**
     * Work launched in this scope runs on the Default dispatcher, off the main thread, and is
     * cancelled together with job in onDestroy.
     */
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Default

    private val developmentUtility by lazy { DevelopmentUtility(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Created before super.onCreate so the coroutine context is usable during that call;
        // reading coroutineContext before onCreate fails because job is lateinit.
        job = Job()
        super.onCreate(savedInstanceState)
        developmentUtility.initAppCenter()
    }

    override fun onDestroy() {
        super.onDestroy()
        job.cancel()
    }

    fun setupToolbar(toolbarParams: ToolbarParams?) {
        // Null params hide the toolbar; a layout without default_toolbar makes both branches do
        // nothing.
        if (toolbarParams != null) {
            onShowBackNavigation(
                toolbarParams.title,
                toolbarParams.subTitle,
                toolbarParams.showBackNavigation,
                toolbarParams.navIconId
            )
        } else {
            val toolbar = findViewById<Toolbar>(R.id.default_toolbar)
            toolbar?.visibility = View.GONE
        }
    }

    private fun onShowBackNavigation(title: String, subTitle: String?, showBackNavigation: Boolean, navDrawableId: Int) {
        val toolbar = findViewById<Toolbar>(R.id.default_toolbar)
        toolbar?.let { toolbar ->
            toolbar.visibility = View.VISIBLE
            toolbar.title = title
            // Cleared first so a subtitle from earlier parameters does not remain when the new one
            // is null or empty.
            toolbar.subtitle = null
            subTitle?.let {
                // An empty or null subtitle leaves the toolbar without a subtitle.
                if (it.isNotEmpty()) {
                    toolbar.subtitle = it
                }
            }
            toolbar.setTitleTextColor(Color.WHITE)
            toolbar.setSubtitleTextColor(Color.WHITE)

            // From here the toolbar acts as the support action bar, so title and subtitle are set
            // again through the action bar.
            setSupportActionBar(toolbar)
            supportActionBar?.let { actionBar ->
                actionBar.setDisplayShowTitleEnabled(true)
                if (showBackNavigation) {
                    actionBar.setDisplayHomeAsUpEnabled(true)
                    actionBar.setHomeButtonEnabled(true)
                    // Uses the drawable id from ToolbarParams as the up icon in place of the
                    // default one.
                    actionBar.setHomeAsUpIndicator(navDrawableId)
                } else {
                    actionBar.setDisplayHomeAsUpEnabled(false)
                    actionBar.setHomeButtonEnabled(false)
                }
                actionBar.title = title
                actionBar.subtitle = null
                // The action bar only takes a non-blank subtitle; null, empty or whitespace-only
                // values leave it cleared.
                if(subTitle?.isNotBlank() == true){
                    actionBar.subtitle = subTitle
                }
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when (item.itemId) {
            // The up icon arrives as android.R.id.home and is handled as a back press and
            // consumed; all other items go to the superclass.
            android.R.id.home -> {
                onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }
}
