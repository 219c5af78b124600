/*
 * Copies fields from a stored AllergenDB record onto an allergen object the caller has already
 * created. The three variants differ only in the extra field they copy. Each one changes the
 * passed object in place and returns that same instance.
 */
package de.tk.apps.android.husteblume.database.converters

import de.tk.apps.android.husteblume.database.model.AllergenDB
import de.tk.apps.android.husteblume.feature.main.more.allergenic.model.AllergenBasic
import de.tk.apps.android.husteblume.model.AllergenDetailed
import de.tk.apps.android.husteblume.model.AllergenThreshold

/**
 * Copies id, name, selection and threshold, overwriting whatever the target held before.
 */
fun mapAllergenDBToAllergenWithThreshold(
    allergenThreshold: AllergenThreshold,
    allergenDB: AllergenDB
): AllergenThreshold {
    allergenThreshold.also {
        it.id = allergenDB.id
        it.name = allergenDB.name
        it.isSelected = allergenDB.isSelected
        it.threshold = allergenDB.threshold
    }

    return allergenThreshold

}

fun mapAllergenDBToAllergen(
    allergen: AllergenBasic,
    allergenDB: AllergenDB
): AllergenBasic {
    allergen.also {
        it.id = allergenDB.id
        it.name = allergenDB.name
        it.isSelected = allergenDB.isSelected
    }

    return allergen

}

/**
 * Copies relevance instead of threshold; the rest matches the other two mappers.
 */
fun mapAllergenDBToAllergenDetailed(
    allergenDetailed: AllergenDetailed,
    allergenDB: AllergenDB
): AllergenDetailed {
    allergenDetailed.also {
        it.id = allergenDB.id
        it.name = allergenDB.name
        it.isSelected = allergenDB.isSelected
        it.relevance = allergenDB.relevance
    }

    return allergenDetailed

}
