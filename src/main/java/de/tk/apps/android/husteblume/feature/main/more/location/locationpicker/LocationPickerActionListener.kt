/*
 * Declares a memberless interface, so implementing it adds no methods.
 */
package de.tk.apps.android.husteblume.feature.main.more.location.locationpicker

interface LocationPickerActionListener
