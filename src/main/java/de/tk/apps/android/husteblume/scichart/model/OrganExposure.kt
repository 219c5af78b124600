/*
 * Holds one record with an optional day, weekday and vas value, a medicine flag, and an exposure
 * level per organ.
 */
package de.tk.apps.android.husteblume.scichart.model

import de.tk.apps.android.husteblume.model.Organs
import de.tk.apps.android.husteblume.scichart.weekly.WeekDays
import org.joda.time.DateTime

/**
 * exposuresPerOrgan is a var, and by default it maps EYE, LUNG and NOSE to null, so every organ
 * has a key even when no level is known.
 */
data class OrganExposure(val day: DateTime? = null, val weekDay: WeekDays? = null, val vas: Int? = null,
                         val medicineTaken: Boolean = false,
                         var exposuresPerOrgan: Map<Organs, OrganExposureLevels?> =
                             mapOf(Pair(Organs.EYE, null), Pair(Organs.LUNG, null), Pair(Organs.NOSE, null)))
