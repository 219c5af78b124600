/*
 * Declares a file-private tag string naming the first selftest fragment.
 */
package de.tk.apps.android.husteblume.feature.selftest.one

private const val TAG = "SelftestOneFragment"
