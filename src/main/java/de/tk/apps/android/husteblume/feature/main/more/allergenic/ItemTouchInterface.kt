/*
 * Drag and swipe callbacks with empty defaults, so implementers override only what they need.
 */
package de.tk.apps.android.husteblume.feature.main.more.allergenic

interface ItemTouchInterface {
    fun onItemMove(fromPosition: Int, toPosition: Int) {
    }

    fun onItemDismiss(position: Int) {
    }
}
