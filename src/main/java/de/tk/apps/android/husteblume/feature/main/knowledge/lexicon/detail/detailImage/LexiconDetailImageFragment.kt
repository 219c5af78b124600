/*
 * Shows one drawable resource full screen in a zoomable image view, with a floating button that
 * acts like the back key. newInstance stores the image id and the allergen name in the arguments
 * bundle. onCreate reads the name to build the presenter, and onViewCreated reads the id and loads
 * it through Glide. The host activity must be both a BaseActivity and a
 * LexiconDetailImageActionListener, because onCreate casts it to each.
 */
package de.tk.apps.android.husteblume.feature.main.knowledge.lexicon.detail.detailImage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.jsibbold.zoomage.ZoomageView

import de.tk.apps.android.husteblume.R
import de.tk.apps.android.husteblume.architecture.BaseActivity
import de.tk.apps.android.husteblume.architecture.BaseContractFragment
import de.tk.apps.android.husteblume.utility.GlideApp

class LexiconDetailImageFragment :
        BaseContractFragment<LexiconDetailImageContract.Presenter>(), LexiconDetailImageContract.View {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing allergen name becomes an empty string, so the presenter gets a non-null value.
        presenter = (
                LexiconDetailImagePresenter(
                    activity as BaseActivity,
                    activity as LexiconDetailImageActionListener,
                    this,
                    arguments?.getString(ALLERGEN_NAME)
                            ?: ""
                )
        )

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        return inflater.inflate(R.layout.fragment_lexicon_detail_image, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        var imageId: Int? = null
        // The image is loaded only when an arguments bundle is present.
        if (arguments?.getInt(IMAGE_ID) != null) {
            imageId = arguments?.getInt(IMAGE_ID)
        }
        if (imageId != null) {
            // Throws if the fragment has no context at this point, so Glide is never handed null.
            GlideApp.with(context ?: throw NullPointerException())
                    .load(imageId)
                    .into(view.findViewById<ZoomageView>(R.id.lexicon_detail_image_fullscreen))
        }

        view.findViewById<FloatingActionButton>(R.id.fab_lexicon_detail_image).setOnClickListener {
            // Uses the activity's back handling, so the button closes this screen the same way the
            // back key does.
            activity?.onBackPressed()
        }
    }

    companion object {

        private const val IMAGE_ID = "imageId"
        private const val ALLERGEN_NAME = "allergenName"

        /**
         * Use this instead of the constructor, because onCreate and onViewCreated read both values
         * back from the arguments under these keys.
         */
        fun newInstance(imageId: Int, allergenName: String): LexiconDetailImageFragment {
            return LexiconDetailImageFragment().apply {
                val bundle = Bundle()
                bundle.putInt(IMAGE_ID, imageId)
                bundle.putString(ALLERGEN_NAME, allergenName)
                arguments = bundle
            }
        }

    }
}
