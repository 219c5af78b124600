/*
 * Marker interface, with no members, that the host activity of the cross-allergy screen must
 * implement.
 */
package de.tk.apps.android.husteblume.feature.main.knowledge.lexicon.allergy.oas

interface OasActionListener {

}
