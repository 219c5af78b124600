/*
 * Empty listener interface that MainActivity implements and MainFragment casts its host activity
 * to.
 */
package de.tk.apps.android.husteblume.feature.main

interface MainActionListener {
}
