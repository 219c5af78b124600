/*
 * Shows the FAQ page inside a WebView. onCreate builds the FaqPresenter from the host activity and
 * logs a screen-view analytics event. onCreateView inflates the layout, and onViewCreated then
 * sets up and loads the WebView. When the dark theme is on, a WebViewClient injects a style
 * element after each page load, so the page shows light text on black.
 */
package de.tk.apps.android.husteblume.feature.main.more.faq

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient

import de.tk.apps.android.husteblume.R
import de.tk.apps.android.husteblume.architecture.BaseActivity
import de.tk.apps.android.husteblume.architecture.BaseContractFragment
import de.tk.apps.android.husteblume.model.Analytics
import de.tk.apps.android.husteblume.utility.DarkThemeUtility
import de.tk.apps.android.husteblume.utility.WebtrekkUtility

class FaqFragment : BaseContractFragment<FaqContract.Presenter>(), FaqContract.View {
    /**
     * Fixed address that the WebView loads on every onViewCreated; it never changes at runtime.
     */
    private val FAQ_URL: String = "https://help.app-vendor.example/projects/1/faq/de"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Both casts need the host activity to be a BaseActivity and a FaqActionListener. If it is
        // not, or if the fragment is not attached, the cast throws during creation.
        val baseActivity = this.activity as BaseActivity
        val actionListener = this.activity as FaqActionListener
        presenter = FaqPresenter(baseActivity, actionListener, this)

        WebtrekkUtility.webtrekk(context, Analytics.MORE_FAQ)
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        return inflater.inflate(R.layout.fragment_faq, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // JavaScript must be enabled for the javascript: URL in onPageFinished to run. Each lookup
        // uses safe calls, so a layout without faq_webview silently skips every WebView step.
        view.findViewById<WebView>(R.id.faq_webview)?.settings?.javaScriptEnabled = true

        context?.let { ctx ->
            // check for dark theme and update webview accordingly
            if (DarkThemeUtility.isDarkTheme(ctx)) {
                // The client is set before the loadUrl call below, so it is already in place when
                // the first page finishes. In the light theme the default client stays and nothing
                // is injected.
                view.findViewById<WebView>(R.id.faq_webview)?.webViewClient = object : WebViewClient() {
                    override fun onPageFinished(view: WebView, url: String) {
                        // Runs after every finished load, including links followed inside the
                        // WebView, and appends one more style element to the head each time.
                        view.loadUrl(
                            "javascript:(function() {" +
                                    "\n" +
                                    "var node = document.createElement('style');" +
                                    // define style via innerHTML -> this affects all components of the page
                                    "\n" +
                                    "                                " +
                                    "\n" +
                                    "node.type = 'text/css'; " +
                                    "\n" +
                                    "node.innerHTML = 'body {" +
                                    "\n" +
                                    "    color: white;" +
                                    "\n" +
                                    "    background-color: black;" +
                                    "\n" +
                                    "} " +
                                    "\n" +
                                    ".faq-answer {" +
                                    "\n" +
                                    "    color: #FAF9F7;" +
                                    "\n" +
                                    "}';" + // end of style definition
                                    "\n" +
                                    "document.head.appendChild(node);" +
                                    "\n" +
                                    "})()"
                        )
                    }
                }
            }
        }

        // load website
        view.findViewById<WebView>(R.id.faq_webview)?.loadUrl(FAQ_URL)
    }
}
