/*
 * Named date format patterns for display, server exchange and logging.
 */
package de.tk.apps.android.husteblume.utility

enum class DatePattern(
    var pattern: String
) {
    DayMonth("d.M."),
    FullDate("dd. MMMM yyyy"),
    ServerFormat("yyyy-MM-dd"),
    /**
     * Quoted T and Z are literal characters, so the pattern itself does no time-zone conversion.
     */
    ServerFormatVideos("yyyy-MM-dd\'T\'HH:mm:ss\'Z\'"),
    Day("d."),
    MonthYear("MMMM yyyy"),
    Year("yyyy"),
    Month("MMMM"),
    FileLoggingTimeStamp("E MMM dd yyyy 'at' hh:mm:ss"),
    DayMonthYear("dd.MM.yyyy"),
    DayMonthYearTime("dd.MM.yyyy, HH:mm:ss");

}
