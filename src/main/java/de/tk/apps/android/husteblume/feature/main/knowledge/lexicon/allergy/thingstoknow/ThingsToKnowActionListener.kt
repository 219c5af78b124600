/*
 * Has no members; the fragment casts its host activity to this type.
 */
package de.tk.apps.android.husteblume.feature.main.knowledge.lexicon.allergy.thingstoknow

interface ThingsToKnowActionListener {

}
