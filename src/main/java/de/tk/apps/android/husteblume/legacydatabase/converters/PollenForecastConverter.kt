/*
 * Maps a legacy pollen forecast entry to the newer allergen types by copying pollenID, pollenName
 * and isSelected.
 */
package de.tk.apps.android.husteblume.legacydatabase.converters

import de.tk.apps.android.husteblume.database.model.AllergenDB
import de.tk.apps.android.husteblume.legacydatabase.model.pollen.PollenForecast
import de.tk.apps.android.husteblume.model.AllergenDetailed

fun mapPollenForecastToAllergenDB(pollenForecast: PollenForecast): AllergenDB {
    return AllergenDB().apply {
        this.id = pollenForecast.pollenID
        this.name = pollenForecast.pollenName
        this.isSelected = pollenForecast.isSelected
    }
}

fun mapPollenForecastToAllergenDetailed(pollenForecast: PollenForecast): AllergenDetailed {
    // Relevance starts at 0 and the three daily forecast values start at null, because only the
    // id, name and selection are taken from the legacy entry.
    return AllergenDetailed(pollenForecast.pollenID,pollenForecast.pollenName,pollenForecast.isSelected,0, null, null, null)
}
