/*
 * Parts of the day, each with the string the server uses for it.
 */
package de.tk.apps.android.husteblume.model

enum class TimeOfDay(val serverValue: String) {
    MORNING("MORNING"),
    DAYTIME("DAYTIME"),
    EVENING("EVENING");
}
