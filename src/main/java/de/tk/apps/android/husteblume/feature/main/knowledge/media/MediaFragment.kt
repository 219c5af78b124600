/*
 * Lists media videos in a vertical RecyclerView and shows a progress dialog or an error snackbar
 * around loading. onCreate builds a MediaPresenter and logs an analytics event, and onViewCreated
 * asks the presenter for the videos. The View methods below are the callbacks the contract offers
 * the presenter. initAdapter builds and attaches the adapter, updateAdapter refreshes it, and the
 * progress and error methods share one dialog reference.
 */
package de.tk.apps.android.husteblume.feature.main.knowledge.media

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import de.tk.apps.android.husteblume.R
import de.tk.apps.android.husteblume.architecture.BaseActivity
import de.tk.apps.android.husteblume.architecture.BaseContractFragment
import de.tk.apps.android.husteblume.model.Analytics
import de.tk.apps.android.husteblume.model.VideoItem
import de.tk.apps.android.husteblume.network.essentials.ServerError
import de.tk.apps.android.husteblume.network.essentials.requesthelper.createProgressDialog
import de.tk.apps.android.husteblume.utility.SnackbarUtility
import de.tk.apps.android.husteblume.utility.WebtrekkUtility

class MediaFragment : BaseContractFragment<MediaContract.Presenter>(), MediaContract.View {

    private var adapter: MediaAdapter? = null

    private var progressDialog: Dialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both casts fail with ClassCastException unless the host activity is a BaseActivity that
        // also implements MediaActionListener.
        presenter = MediaPresenter(activity as BaseActivity, activity as MediaActionListener, this, this)

        WebtrekkUtility.webtrekk(context, Analytics.KNOWLEDGE_MEDIA)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_media, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Requested only once the view exists, because initAdapter looks up the RecyclerView
        // through requireView.
        presenter?.getVideos()
    }

    /**
     * @see MediaContract.View.initAdapter
     */
    override fun initAdapter(videoList: List<VideoItem>) {

        // Does nothing when the fragment has no context, which leaves adapter null, so
        // updateAdapter then does nothing.
        context?.let {

            // The fragment is passed as the adapter's CoroutineScope argument, so its type must be
            // a CoroutineScope.
            adapter = MediaAdapter(it, videoList, this)
            adapter?.clickListener = object : MediaAdapter.VideoClickedListener {
                override fun onVideoClicked(videoItem: VideoItem) {
                    presenter?.onVideoClicked(videoItem)
                }
            }

            requireView().findViewById<RecyclerView>(R.id.media_recyclerView)?.layoutManager = LinearLayoutManager(it)
            requireView().findViewById<RecyclerView>(R.id.media_recyclerView)?.adapter = adapter
        }
    }

    override fun updateAdapter() {
        adapter?.notifyDataSetChanged()
    }

    override fun displayProgress() {
        // A new dialog is created only when none is stored or the stored one is not showing, so
        // repeated calls while it is visible do not stack dialogs.
        if (progressDialog == null || progressDialog != null && progressDialog?.isShowing == false) {
            progressDialog = context.createProgressDialog()
            progressDialog?.show()
        }
    }

    override fun dismissProgress() {
        // Keeps the reference, so the next displayProgress sees a dialog that is not showing and
        // creates a fresh one.
        progressDialog?.dismiss()
    }

    override fun onError(serverError: ServerError) {
        progressDialog?.dismiss()
        // Cleared so the next displayProgress starts from null and builds a new dialog.
        progressDialog = null
        SnackbarUtility.showMessage(activity, serverError.getErrorMessage(activity))
    }

}
