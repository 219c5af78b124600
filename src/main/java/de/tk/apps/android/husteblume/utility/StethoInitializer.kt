/*
 * Offers an init entry point whose body does nothing with the context.
 */
package de.tk.apps.android.husteblume.utility

import android.content.Context

/**
 * No-op initializer.
 */
object StethoInitializer {
    fun init(context: Context) {
    }
}
