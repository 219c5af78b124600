/*
 * Holds a top-level tag string named after the pollen presenter.
 */
@file:JvmName("PollenPresenterKt")

package de.tk.apps.android.husteblume.feature.main.more.pollen

val TAG_POLLEN = "PollenPresenter"
