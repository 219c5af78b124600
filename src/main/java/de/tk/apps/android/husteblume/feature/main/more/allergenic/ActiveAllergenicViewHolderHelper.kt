package de.tk.apps.android.husteblume.feature.main.more.allergenic

/**
 * Both hooks default to no-ops, so implementers override only what they need.
 */
interface ActiveAllergenicViewHolderHelper {

    fun onItemSelected() {
        // No-Op - use as needed.
    }

    fun onItemClear() {
        // No-Op - use as needed.
    }
}
