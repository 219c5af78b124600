/*
 * An AppGlideModule subclass marked for Glide's annotation processor.
 */
package de.tk.apps.android.husteblume.utility

import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.module.AppGlideModule

@GlideModule
class MyAppGlideModule : AppGlideModule()
