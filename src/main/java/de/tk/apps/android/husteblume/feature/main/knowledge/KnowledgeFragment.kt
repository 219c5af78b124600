/*
 * Shows the knowledge menu and forwards taps on its three buttons to a presenter, which passes
 * them on to the hosting activity. The presenter is built in onCreate, so it exists before
 * onViewCreated wires the click listeners. onClick maps each button id to one presenter call.
 */
package de.tk.apps.android.husteblume.feature.main.knowledge

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import de.tk.apps.android.husteblume.R
import de.tk.apps.android.husteblume.architecture.BaseActivity
import de.tk.apps.android.husteblume.architecture.BaseContractFragment
import de.tk.apps.android.husteblume.model.Analytics
import de.tk.apps.android.husteblume.utility.WebtrekkUtility

class KnowledgeFragment : BaseContractFragment<KnowledgeContract.Presenter>(), KnowledgeContract.View, View.OnClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both casts require the hosting activity to be a BaseActivity that also implements
        // KnowledgeActionListener, or they throw ClassCastException.
        presenter = KnowledgePresenter(activity as BaseActivity, activity as KnowledgeActionListener,  this)
        // Records one analytics hit for the knowledge screen each time the fragment is created.
        WebtrekkUtility.webtrekk(context, Analytics.KNOWLEDGE)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_knowledge, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initListener()
    }

    private fun initListener() {
        // The safe call skips a button missing from the layout.
        requireView().findViewById<TextView>(R.id.knowledge_button_lexicon)?.setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.knowledge_button_media)?.setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.knowledge_button_pollencalendar)?.setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        // A null view or any other id falls through and does nothing.
        when (view?.id) {
            R.id.knowledge_button_lexicon -> {
                presenter?.onLexiconClicked()
            }
            R.id.knowledge_button_media -> {
                presenter?.onMediaClicked()
            }
            R.id.knowledge_button_pollencalendar -> {
                presenter?.onCalendarClicked()
            }
        }
    }
}
