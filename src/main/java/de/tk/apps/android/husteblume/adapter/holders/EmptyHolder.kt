package de.tk.apps.android.husteblume.adapter.holders

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * View holder with no bound data, for rows that only show their view.
 */
class EmptyHolder(view: View): RecyclerView.ViewHolder(view) {

}
