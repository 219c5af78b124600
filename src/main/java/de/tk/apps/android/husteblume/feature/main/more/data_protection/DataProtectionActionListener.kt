/*
 * Marker interface that the host activity must implement, because the fragment casts its activity
 * to it.
 */
package de.tk.apps.android.husteblume.feature.main.more.data_protection

interface DataProtectionActionListener
