/*
 * Supplies FileLoggingTree's simple class name as the Logcat tag for its errors.
 */
@file:JvmName("FileLoggingTreeKt")

package de.tk.apps.android.husteblume.utility

internal val TAG = FileLoggingTree::class.java.simpleName
