/*
 * Pages through a fixed list of drawable resource ids, inflating one image item per page and
 * loading the drawable with Glide. The fragment's floating button uses getResourceId to find which
 * resource is on the current page.
 */
package de.tk.apps.android.husteblume.feature.main.knowledge.lexicon.detail

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.viewpager.widget.PagerAdapter

import de.tk.apps.android.husteblume.R
import de.tk.apps.android.husteblume.utility.GlideApp

class LexiconDetailPhotoAdapter(
        val context: Context?,
        val images: List<Int>
) : PagerAdapter() {
    /**
     * Starts at the list size and is what getCount reports.
     */
    var numberOfPages: Int = images.size

    override fun getCount(): Int {
        return numberOfPages
    }

    override fun instantiateItem(
            container: ViewGroup,
            position: Int
    ): Any {
        // The item is inflated without a parent and then added to the container by hand. The view
        // itself is returned as the page key.
        val view: View =
                LayoutInflater.from(context).inflate(R.layout.item_lexicon_detail, null, false)
        context?.let {
            GlideApp.with(it)
                    .load(images[position])
                    .into(view.findViewById<ImageView>(R.id.lexicon_detail_pager_imageview))
        }
        container.addView(view)
        return view
    }

    override fun destroyItem(
            container: ViewGroup,
            position: Int,
            aObject: Any
    ) {
        container.removeView(aObject as? View)
    }

    override fun isViewFromObject(
            view: View,
            aObject: Any
    ): Boolean {
        // Identity comparison works because instantiateItem returns the page view itself as its
        // key.
        return view === aObject
    }

    fun getResourceId(position: Int): Int {
        return images[position]
    }
}
