/*
 * Fragment that shows the data protection page in a WebView. onCreate builds the presenter and
 * logs a tracking event. Once the layout exists, the fragment asks the presenter for the URL, and
 * the presenter passes it back through loadDataProtectionURL.
 */
package de.tk.apps.android.husteblume.feature.main.more.data_protection

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.webkit.WebView
import de.tk.apps.android.husteblume.R
import de.tk.apps.android.husteblume.architecture.BaseActivity
import de.tk.apps.android.husteblume.architecture.BaseContractFragment
import de.tk.apps.android.husteblume.model.Analytics
import de.tk.apps.android.husteblume.utility.WebtrekkUtility

class DataProtectionFragment : BaseContractFragment<DataProtectionContract.Presenter>(), DataProtectionContract.View {

    //region Lifecycle
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Both casts throw ClassCastException unless the host activity extends BaseActivity and
        // implements DataProtectionActionListener.
        val baseActivity = activity as BaseActivity
        val actionListener = activity as DataProtectionActionListener
        val view = this

        presenter = DataProtectionPresenter(baseActivity, actionListener, view)

        // Set tracking
        WebtrekkUtility.webtrekk(context, Analytics.MORE_DATA_PROTECTION)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): android.view.View {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_data_protection, container, false)
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The request happens here and not in onCreate because loadDataProtectionURL needs the
        // inflated layout to find the WebView.
        presenter?.requestDataProtectionURL()
    }
    //endregion
    //region View Action
    override fun loadDataProtectionURL(url: String) {
        // The !! throws if this is called while the fragment has no view. If the WebView id is not
        // found, the safe call simply skips loading.
        view!!.findViewById<WebView?>(R.id.data_protection_webview)?.loadUrl(url)
    }
    //endregion
}
