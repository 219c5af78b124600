/*
 * Shows cross-allergy data as an expandable list: each entry of the parsed pollen types becomes a
 * group header, and that entry's items become its children. Every lookup goes through
 * pollenTypeResources.pollen[groupPosition].typ, so group and child positions must stay within the
 * parsed lists. Child rows use three layouts, for first, middle and last position. getChildType
 * picks the layout, and getChildView keeps that choice in the row's tag so that recycled rows with
 * the wrong layout get inflated again.
 */
package de.tk.apps.android.husteblume.feature.main.knowledge.lexicon.allergy.oas

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat

import de.tk.apps.android.husteblume.R
import de.tk.apps.android.husteblume.feature.main.knowledge.lexicon.allergy.oas.data.Item
import de.tk.apps.android.husteblume.feature.main.knowledge.lexicon.allergy.oas.data.Pollen
import de.tk.apps.android.husteblume.feature.main.knowledge.lexicon.allergy.oas.data.Pollentyp

/**
 * This adapter will be filled with the data of [Pollentyp].
 * And will combine this data in groups: Pollentyp as title and sub data as children.
 */
class OasCategoryListAdapter(val context: Context, private val pollenTypeResources: Pollentyp) : BaseExpandableListAdapter() {

    /**
     * Child view type codes. They stay inside the 0 to getChildTypeCount()-1 range that the
     * expandable list view requires.
     */
    private val VIEW_TYPE_CHILD_FIRST = 1
    private val VIEW_TYPE_CHILD = 2
    private val VIEW_TYPE_CHILD_LAST = 3

    override fun getChild(groupPosition: Int, childPosititon: Int): Any {
        return pollenTypeResources.pollen[groupPosition].typ.items[childPosititon]
    }

    /**
     * Reuses convertView when one is given. Only the texts, the arrow and the divider are rebound
     * for the given group.
     */
    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup): View? {

        var contentView = convertView

        if (contentView == null) {
            val inflater = LayoutInflater.from(context)

            contentView = inflater.inflate(R.layout.item_oas_header, parent, false)
        }

        val textView = contentView?.findViewById<TextView>(R.id.oas_header_text)
        textView?.text = pollenTypeResources.pollen[groupPosition].typ.title

        val subTextView = contentView?.findViewById<TextView>(R.id.oas_header_subline_text)
        subTextView?.text = pollenTypeResources.pollen[groupPosition].typ.subtitle

        val imageView = contentView?.findViewById<ImageView>(R.id.oas_header_arrow)
        val divider = contentView?.findViewById<View>(R.id.oas_group_divider)

        // An expanded group shows the up arrow and hides its divider with INVISIBLE, which keeps
        // the divider's space, so the header height does not change. A collapsed group shows the
        // down arrow and the divider.
        if (isExpanded) {
            imageView?.setImageDrawable(ResourcesCompat.getDrawable(context.resources, R.drawable.ic_arrow_up_blau, null))
            divider?.visibility = View.INVISIBLE
        } else {
            imageView?.setImageDrawable(ResourcesCompat.getDrawable(context.resources, R.drawable.ic_arrow_down_blau, null))
            divider?.visibility = View.VISIBLE
        }

        return contentView
    }

    /**
     * Binds one child row. Its layout depends on its position in the group, and its text is the
     * item's itemname.
     */
    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup): View? {

        // Setup required view type
        val requiredViewType = getChildType(groupPosition, childPosition)
        var contentView = convertView

        // Check view type of existing layout
        if (contentView == null || contentView.tag != requiredViewType) {

            if (requiredViewType == VIEW_TYPE_CHILD_FIRST) {
                val inflater = LayoutInflater.from(context)
                contentView = inflater.inflate(R.layout.item_oas_content_first, parent, false)

                // Remember view type
                contentView.tag = requiredViewType
            } else if (requiredViewType == VIEW_TYPE_CHILD) {
                val inflater = LayoutInflater.from(context)
                contentView = inflater.inflate(R.layout.item_oas_content, parent, false)

                // Remember view type
                contentView.tag = requiredViewType
            } else if (requiredViewType == VIEW_TYPE_CHILD_LAST) {
                val inflater = LayoutInflater.from(context)
                contentView = inflater.inflate(R.layout.item_oas_content_last, parent, false)

                // Remember view type
                contentView.tag = requiredViewType
            }
        }

        // Visibility is set on every bind, because a reused row must always show its bullet.
        val firstBullet = contentView?.findViewById<TextView>(R.id.textview_bullet)
        firstBullet?.visibility = View.VISIBLE

        val textView = contentView?.findViewById<TextView>(R.id.oas_content_text)
        // The child item is read as Item to get its display name, the same object that getChild
        // returns.
        textView?.text = (pollenTypeResources.pollen[groupPosition].typ.items[childPosition] as Item).itemname

        return contentView
    }

    override fun getChildrenCount(groupPosition: Int): Int {
        return pollenTypeResources.pollen[groupPosition].typ.items.size
    }

    override fun getGroup(groupPosition: Int): Any {
        return pollenTypeResources.pollen[groupPosition].typ.title
    }

    override fun getGroupCount(): Int {
        return pollenTypeResources.pollen.size
    }

    /**
     * The first check wins, so a group with a single item gets the first-row layout. With three
     * items, positions 0, 1 and 2 map to 1, 2 and 3; with two items they map to 1 and 3.
     */
    override fun getChildType(groupPosition: Int, childPosition: Int): Int {
        return if (childPosition == 0) VIEW_TYPE_CHILD_FIRST
        else if (childPosition == pollenTypeResources.pollen[groupPosition].typ.items.size - 1) VIEW_TYPE_CHILD_LAST
        else VIEW_TYPE_CHILD
    }

    /**
     * Ids are plain positions. The base adapter combines the child id with the group id, which
     * tells apart the child 0 of each group.
     */
    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        return childPosition.toLong()
    }

    /**
     * A count of 4 covers type codes 0 to 3, so the codes 1 to 3 are all valid.
     */
    override fun getChildTypeCount(): Int {
        return 4
    }

    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    override fun hasStableIds(): Boolean {
        return true
    }

    /**
     * Children are display-only rows and cannot be selected.
     */
    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return false
    }
}
