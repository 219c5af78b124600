package de.tk.apps.android.husteblume.feature.main.more.allergenic.holders

import android.view.View

/**
 * ViewHolder for the inactive allergens
 */
class InactiveAllergenicViewHolder(itemView: View) : AllergenicViewHolder(itemView)
