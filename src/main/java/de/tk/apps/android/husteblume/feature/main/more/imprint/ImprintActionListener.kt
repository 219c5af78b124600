/*
 * Marker interface with no members that the imprint screen's host activity must implement.
 */
package de.tk.apps.android.husteblume.feature.main.more.imprint

interface ImprintActionListener
