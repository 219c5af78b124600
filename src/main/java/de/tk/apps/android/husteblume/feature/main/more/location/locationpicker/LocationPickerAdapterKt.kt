/*
 * Defines the integer view type keys that getItemViewType returns and onCreateViewHolder
 * dispatches on.
 */
@file:JvmName("LocationPickerAdapterKt")

package de.tk.apps.android.husteblume.feature.main.more.location.locationpicker

/**
 * getItemViewType returns this when the list is empty or an element matches none of the known
 * classes.
 */
internal const val VIEW_TYPE_EMPTY = 0
internal const val VIEW_TYPE_HEADLINE = 1
internal const val VIEW_TYPE_LOCATION_TYPE = 2
internal const val VIEW_TYPE_REGION = 3
internal const val VIEW_TYPE_STATION = 4
internal const val VIEW_TYPE_ZIP_ENTRY = 6
