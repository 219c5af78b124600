/*
 * Holds one week's span as a pair of Joda-Time DateTime values.
 */
package de.tk.apps.android.husteblume.model

import org.joda.time.DateTime

data class Week(val start: DateTime, val end: DateTime)
