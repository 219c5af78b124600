/*
 * Shows the imprint screen and turns its customer-support entries into actions. onCreate builds
 * the presenter from the host activity and reports an analytics event, and onViewCreated wires the
 * views: a label linked to CUSTOMER_SUPPORT_URL, plus phone and e-mail labels that are underlined
 * and, when tapped, pass their own displayed text to another app. Every lookup goes through
 * requireView, so the wiring depends on the view already existing.
 */
package de.tk.apps.android.husteblume.feature.main.more.imprint

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import de.tk.apps.android.husteblume.R
import de.tk.apps.android.husteblume.architecture.BaseActivity
import de.tk.apps.android.husteblume.architecture.BaseContractFragment
import de.tk.apps.android.husteblume.model.Analytics
import de.tk.apps.android.husteblume.utility.SnackbarUtility
import de.tk.apps.android.husteblume.utility.WebtrekkUtility

/**
 * Target of the URLSpan set in onViewCreated; as a top-level val it is visible across the package.
 */
val CUSTOMER_SUPPORT_URL = "https://www.service.example/service/app/2002864/filiale/suche.app"

class ImprintFragment : BaseContractFragment<ImprintContract.Presenter>(), ImprintContract.View {
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both casts require the host activity to be a BaseActivity that also implements
        // ImprintActionListener; otherwise the as cast throws ClassCastException.
        presenter = ImprintPresenter(activity as BaseActivity, activity as ImprintActionListener, this)

        // Passes Analytics.MORE_IMPRINT to WebtrekkUtility once per fragment creation, not on
        // every view rebuild.
        WebtrekkUtility.webtrekk(context, Analytics.MORE_IMPRINT)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_imprint, container, false)
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val spannableContent = SpannableString(activity?.getString(R.string.imprint_customer_support_weblink))
        // The span runs from 0 to the full length, so the whole label is one link;
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of it.
        spannableContent.setSpan(URLSpan(CUSTOMER_SUPPORT_URL), 0, spannableContent.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        requireView().findViewById<TextView>(R.id.imprint_cs_weblink).text = spannableContent
        // Without LinkMovementMethod the TextView draws the URLSpan but does not react to taps on
        // it.
        requireView().findViewById<TextView>(R.id.imprint_cs_weblink).movementMethod = LinkMovementMethod.getInstance()
        
        // Phone
        requireView().findViewById<TextView>(R.id.imprint_cs_phone).paintFlags = requireView().findViewById<TextView>(R.id.imprint_cs_phone).paintFlags or Paint.UNDERLINE_TEXT_FLAG
        // The number is read from the label at tap time, so a label showing 040 123 becomes the
        // URI tel:040 123; ACTION_DIAL only opens the dialer prefilled and places no call.
        requireView().findViewById<TextView>(R.id.imprint_cs_phone).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View){
                try {
                    val number = "tel:" + requireView().findViewById<TextView>(R.id.imprint_cs_phone).text
                    val intent = Intent(Intent.ACTION_DIAL)
                    intent.data = Uri.parse(number)
                    startActivity(intent)
                } catch (exception: ActivityNotFoundException) {
                    // Thrown when no installed app handles the intent; the user gets a snackbar
                    // instead of a crash.
                    SnackbarUtility.showMessage(activity, getString(R.string.intent_error_text))
                }
            }
        })

        // E-Mail
        requireView().findViewById<TextView>(R.id.imprint_cs_email).paintFlags = requireView().findViewById<TextView>(R.id.imprint_cs_email).paintFlags or Paint.UNDERLINE_TEXT_FLAG
        requireView().findViewById<TextView>(R.id.imprint_cs_email).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View){
                try {
                    // Same pattern as the phone handler: the label text after mailto: becomes the
                    // recipient, and ACTION_VIEW hands the URI to an app that handles mailto.
                    val email = "mailto:" + requireView().findViewById<TextView>(R.id.imprint_cs_email).text
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.data = Uri.parse(email)
                    startActivity(intent)
                } catch (exception: ActivityNotFoundException) {
                    SnackbarUtility.showMessage(activity, getString(R.string.intent_error_text))
                }
            }
        })
    }
}
