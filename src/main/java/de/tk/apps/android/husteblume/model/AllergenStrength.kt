/*
 * Lists allergen strength levels, mapping NONE through VERY_STRONG to server integers 0–4 and
 * NOT_SPECIFIED to -1.
 */
package de.tk.apps.android.husteblume.model

enum class AllergenStrength(val serverValue: Int) {
    NONE(0),
    LIGHT(1),
    MEDIUM(2),
    STRONG(3),
    VERY_STRONG(4),
    NOT_SPECIFIED(-1)
}
