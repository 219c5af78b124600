package de.tk.apps.android.husteblume.feature.main

/**
 * Top-level `val`, so it is fixed at 1 and needs no activity instance to read.
 */
val RC_SELFTEST: Int = 1
