/*
 * Shows a placeholder screen: its title argument followed by the fixed German text meaning "not
 * yet implemented". newInstance stores the title in the arguments bundle. onCreate builds a
 * MainPresenter from that title and the host activity, and onViewCreated writes the label text.
 */
package de.tk.apps.android.husteblume.feature.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import de.tk.apps.android.husteblume.R
import de.tk.apps.android.husteblume.architecture.BaseActivity
import de.tk.apps.android.husteblume.architecture.BaseContractFragment

class MainFragment : BaseContractFragment<MainContract.Presenter>(), MainContract.View, View.OnClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The host activity must be both a BaseActivity and a MainActionListener, otherwise these
        // casts throw. A missing title argument becomes the string "null" through the template.
        presenter = MainPresenter(activity as BaseActivity, activity as MainActionListener, this, "${arguments?.getString(TITLE_KEY)}")
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_main, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val title = "${arguments?.getString(TITLE_KEY)}"
        // The !! relies on onCreateView having returned the inflated layout. The safe call on the
        // lookup skips the text if main_text is absent.
        this.view!!.findViewById<TextView>(R.id.main_text)?.text = "$title noch nicht implementiert."
    }

    override fun onClick(v: View?) {

    }

    companion object {
        /**
         * The title must be passed here, because onCreate and onViewCreated read it back from the
         * arguments.
         */
        fun newInstance(title: String): MainFragment {
            val fragment = MainFragment()
            val arguments = Bundle()
            arguments.putString(TITLE_KEY, title)
            fragment.arguments = arguments
            return fragment
        }
        /**
         * Key for the title in the arguments bundle. It can only be reassigned inside the
         * companion object.
         */
        var TITLE_KEY = "TITLE"
            private set
    }

}
