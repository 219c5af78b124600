/*
 * Checks how diary entries become per-organ exposure levels for the charts. For the daily chart,
 * each organ's problem strength maps to a level that has a numeric display height. For the weekly
 * and monthly charts, each entry gives one point carrying its weekday, VAS score, organ levels and
 * a flag for whether medicine was taken. The tests build every entry in memory and store nothing.
 */
package de.tk.apps.android.husteblume.scichart.converters

import de.tk.apps.android.husteblume.model.DiaryEntry
import de.tk.apps.android.husteblume.model.Medicine
import de.tk.apps.android.husteblume.model.Organs.EYE
import de.tk.apps.android.husteblume.model.Organs.LUNG
import de.tk.apps.android.husteblume.model.Organs.NOSE
import de.tk.apps.android.husteblume.model.ProblemStrength
import de.tk.apps.android.husteblume.scichart.model.OrganExposureLevels
import de.tk.apps.android.husteblume.scichart.weekly.WeekDays
import org.joda.time.DateTime
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The organ levels the charts draw from a diary entry. */
@RunWith(RobolectricTestRunner::class)
class DiaryToOrganExposureConverterTest {

    @Test
    fun eachSymptomStrengthGivesItsOrganLevelAndNoneStaysVisibleAboveZero() {
        val levels = DiaryEntry(eyeProblems = ProblemStrength.STRONG, noseProblems = ProblemStrength.MEDIUM,
                lungProblems = ProblemStrength.LIGHT).convertForDailyChart()
        assertEquals(mapOf(EYE to OrganExposureLevels.HIGH, NOSE to OrganExposureLevels.MEDIUM, LUNG to OrganExposureLevels.LOW), levels)
        // The display heights step down by one per strength: strong at 3, medium at 2, light at 1.
        assertEquals(listOf(3.0, 2.0, 1.0), listOf(EYE, NOSE, LUNG).map { levels[it]!!.displayLevel })

        val unrated = DiaryEntry(eyeProblems = ProblemStrength.NONE).convertForDailyChart()
        // An organ rated NONE still gets a small height of 0.1, so an answered organ is drawn as a
        // sliver. An organ with no answer at all maps to null.
        assertEquals(0.1, unrated[EYE]!!.displayLevel, 0.0)
        assertEquals(null, unrated[NOSE])
        // A null entry still yields a map holding every organ key, each mapped to null rather than
        // left out.
        assertEquals(mapOf(EYE to null, NOSE to null, LUNG to null), (null as DiaryEntry?).convertForDailyChart())
    }

    @Test
    fun weeklyAndMonthlyPointsCarryWeekdayVasAndWhetherMedicineWasTaken() {
        val thursday = DateTime(2026, 12, 17, 0, 0)
        val points = convertForWeeklyAndMonthlyChart(listOf(
                DiaryEntry(submissionDay = thursday, vas = 7, eyeProblems = ProblemStrength.STRONG, medicines = listOf(Medicine.TABLETS)),
                DiaryEntry(submissionDay = thursday.plusDays(3), medicines = emptyList())))

        assertEquals(listOf(WeekDays.THURSDAY, WeekDays.SUNDAY), points.map { it.weekDay })
        // An entry without a VAS gives a null point value in the charts.
        assertEquals(listOf(7, null), points.map { it.vas })
        // An empty medicine list counts as not taken.
        assertEquals(listOf(true, false), points.map { it.medicineTaken })
        assertEquals(OrganExposureLevels.HIGH, points[0].exposuresPerOrgan[EYE])
    }
}
