/*
 * Callback the location screen's host activity implements to open the manual location picker.
 */
package de.tk.apps.android.husteblume.feature.main.more.location

import de.tk.apps.android.husteblume.model.Location

interface LocationActionListener {
    
    fun onGoToManualLocationPicker(editingLocation: Location?)
}
