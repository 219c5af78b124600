/*
 * Enumerates three bullet styles; no behaviour is attached here.
 */
package de.tk.apps.android.husteblume.model

enum class BulletType {
	NONE, DEFAULT, NUMERIC
}
