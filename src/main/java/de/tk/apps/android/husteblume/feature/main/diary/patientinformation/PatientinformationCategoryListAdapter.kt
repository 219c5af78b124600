package de.tk.apps.android.husteblume.feature.main.diary.patientinformation

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat

import de.tk.apps.android.husteblume.R

/**
 * PatientInfo Category List Adapter.
 *
 * @constructor
 *
 * @param context Context
 */
internal class PatientinformationCategoryListAdapter(
    val context: Context,
    private val organInformationResources: List<PatientInformation>
) : BaseExpandableListAdapter() {

    /**
     * Returns the info text resource id of the group.
     *
     * @param groupPosition groupPosition
     * @param childPosititon childPosititon
     *
     * @return Object
     */
    override fun getChild(groupPosition: Int, childPosititon: Int): Any =
        organInformationResources[groupPosition].infoTextId

    /**
     * Returns the childId for the passed parameters.
     *
     * @param groupPosition groupPosition
     * @param childPosition childPosition
     *
     * @return childPosition as long
     */
    override fun getChildId(groupPosition: Int, childPosition: Int): Long = childPosition.toLong()

    /**
     * Returns the childrenCount for the passed parameters.
     *
     * @param groupPosition groupPosition
     *
     * @return childrenCount
     */
    override fun getChildrenCount(groupPosition: Int): Int = 1

    /**
     * Returns the header view for the group rows.
     *
     * @param groupPosition groupPosition
     * @param isExpanded isExpanded
     * @param convertView convertView
     * @param parent parent
     *
     * @return group header view
     */
    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup): View {

        // getGroup returns headerTextId as Any, so this cast only holds while that field is an Int
        // resource id; anything else throws ClassCastException.
        val headerResourceId = getGroup(groupPosition) as Int
        // A recycled row is reused as is. A new one is inflated without a parent, so its root
        // layout params are not applied.
        val convertViewNew = convertView
            ?: LayoutInflater.from(context).inflate(R.layout.item_patientinfo_header, null)

        convertViewNew.findViewById<TextView>(R.id.patientinfo_header_text)?.text =
            context.getText(headerResourceId)

        val groupIcon = convertViewNew.findViewById<ImageView>(R.id.patientinfo_header_image)
        val groupIndicator = convertViewNew.findViewById<ImageView>(R.id.patientinfo_header_arrow)
        val divider = convertViewNew.findViewById<View>(R.id.patientinfo_group_divider)

        // The icon follows the position, not the PatientInformation item, so the list must be
        // ordered eyes, nose, lungs. Positions above 2 set no icon, so a recycled view keeps its
        // previous one.
        when (groupPosition) {
            0 -> groupIcon?.setImageResource(PatientInformationText.EYES.listHeaderImage)
            1 -> groupIcon?.setImageResource(PatientInformationText.NOSE.listHeaderImage)
            2 -> groupIcon?.setImageResource(PatientInformationText.LUNGS.listHeaderImage)
        }

        if (isExpanded) {
            groupIndicator?.setImageDrawable(
                ResourcesCompat.getDrawable(
                    context.resources,
                    R.drawable.ic_arrow_up_blau,
                    null
                )
            )
            // INVISIBLE rather than GONE keeps the divider's space, so the header height is the
            // same whether the group is expanded or collapsed.
            divider?.visibility = View.INVISIBLE
        } else {
            groupIndicator?.setImageDrawable(
                ResourcesCompat.getDrawable(
                    context.resources,
                    R.drawable.ic_arrow_down_blau,
                    null
                )
            )
            divider?.visibility = View.VISIBLE
        }

        return convertViewNew
    }

    /**
     * Returns the child view showing the info text of the group.
     *
     * @param groupPosition groupPosition
     * @param childPosition childPosition
     * @param isLastChild isLastChild
     * @param convertView convertView
     * @param parent parent
     *
     * @return convertView, content view for the child row
     */
    override fun getChildView(
        groupPosition: Int,
        childPosition: Int,
        isLastChild: Boolean,
        convertView: View?,
        parent: ViewGroup
    ): View {

        // getChildrenCount is always 1, so childPosition is always 0 and the child is the group's
        // infoTextId.
        val itemId = getChild(groupPosition, childPosition) as Int
        val convertViewNew = convertView
            ?: LayoutInflater.from(context).inflate(R.layout.item_patientinfo_content, null)
        val headerInfo = convertViewNew.findViewById<TextView>(R.id.patientinfo_content)
        // getString drops any styling in the resource, while the header uses getText and keeps it.
        headerInfo?.text = context.getString(itemId)

        return convertViewNew
    }

    /**
     * Returns the header text resource id of the group.
     *
     * @param groupPosition groupPosition
     *
     * @return Object
     */
    override fun getGroup(groupPosition: Int): Any =
        organInformationResources[groupPosition].headerTextId

    /**
     * Returns the groupCount.
     *
     * @return groupCount
     */
    override fun getGroupCount(): Int = organInformationResources.size

    /**
     * Returns the groupId for the passed parameters.
     *
     * @param groupPosition groupPosition
     *
     * @return groupPosition as Long
     */
    override fun getGroupId(groupPosition: Int): Long = groupPosition.toLong()

    /**
     * Returns if Children are selectable.
     *
     * @param groupPosition groupPosition
     * @param childPosition childPosition
     *
     * @return false, because chidrens are NOT selectable
     */
    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean = false

    /**
     * Returns has stable ids.
     *
     * @return false
     */
    override fun hasStableIds(): Boolean = false
}
