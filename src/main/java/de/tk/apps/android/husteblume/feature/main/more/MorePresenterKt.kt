/*
 * Sentinel value passed when no selftest result exists.
 */
@file:JvmName("MorePresenterKt")

package de.tk.apps.android.husteblume.feature.main.more

const val NO_RESULT = -1
