/*
 * Marker interface with no members; PollenFragment casts its host activity to it.
 */
package de.tk.apps.android.husteblume.feature.main.more.pollen

interface PollenActionListener
