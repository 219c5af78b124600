/*
 * Regions the landscape calendar can show. ALL selects the whole-country calendar.
 */
package de.tk.apps.android.husteblume.feature.main.knowledge.pollencalendar.landscape

enum class RegionToDisplay {
    NORTH,
    EAST,
    WEST,
    SOUTH,
    ALL
}
