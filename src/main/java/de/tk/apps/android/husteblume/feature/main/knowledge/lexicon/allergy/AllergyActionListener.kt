/*
 * Marker interface with no members, which AllergyFragment requires its host activity to implement.
 */
package de.tk.apps.android.husteblume.feature.main.knowledge.lexicon.allergy

interface AllergyActionListener
