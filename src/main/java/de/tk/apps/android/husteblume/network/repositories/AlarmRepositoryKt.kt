/*
 * Holds the log tag AlarmRepository passes to Timber for its calls.
 */
@file:JvmName("AlarmRepositoryKt")

package de.tk.apps.android.husteblume.network.repositories

val TAG_ALARM = "AlarmRepository"
