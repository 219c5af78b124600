/*
 * Declares an empty listener interface with no members to implement.
 */
package de.tk.apps.android.husteblume.feature.main.evaluation.export

interface ExportActionListener
