/*
 * Holds an app id and a password, both nullable and null by default.
 */
package de.tk.apps.android.husteblume.model

data class Credentials(
	val appId: String? = null,
	val pwd: String? = null
)
