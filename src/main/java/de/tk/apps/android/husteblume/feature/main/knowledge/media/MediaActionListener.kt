/*
 * Marker interface that MediaFragment requires its host activity to implement.
 */
package de.tk.apps.android.husteblume.feature.main.knowledge.media

interface MediaActionListener {
}
