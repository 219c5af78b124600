/*
 * Turns a stored ForecastDB row into a Forecast by looking up its allergen id and its three daily
 * values among the enum constants' server values.
 */
package de.tk.apps.android.husteblume.database.converters

import de.tk.apps.android.husteblume.database.model.ForecastDB
import de.tk.apps.android.husteblume.model.Allergen
import de.tk.apps.android.husteblume.model.AllergenStrength
import de.tk.apps.android.husteblume.model.Forecast

fun mapForecastDBToForecast(forecastDB: ForecastDB): Forecast {
    // Strengths are ordered today, tomorrow, day after tomorrow. A null value becomes -1, which
    // yields NOT_SPECIFIED unless some constant's server value is -1.
    return Forecast(
        allergen = getAllergenForId(forecastDB.allergenId),
        listOfStrengths = listOf(
            getAllergenStrengthforIntValue(forecastDB.valueToday ?: -1),
            getAllergenStrengthforIntValue(forecastDB.valueTomorrow ?: -1),
            getAllergenStrengthforIntValue(forecastDB.valueDayAfterTomorrow ?: -1)
        ),
        locationId = forecastDB.locationId,
        date = forecastDB.date
    )
}


/**
 * Linear scan over the constants; returns null when no server value matches the id.
 */
fun getAllergenForId(id: String): Allergen? {
    Allergen.values().forEach {
        if (id == it.serverValue) return it
    }
    return null
}

/**
 * Falls back to NOT_SPECIFIED for any unmatched value.
 */
fun getAllergenStrengthforIntValue(value: Int): AllergenStrength {
    AllergenStrength.values().forEach {
        if (value == it.serverValue) return it
    }
    return AllergenStrength.NOT_SPECIFIED
}
