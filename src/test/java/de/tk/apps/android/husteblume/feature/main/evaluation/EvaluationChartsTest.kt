/*
 * Stores diary entries through EvaluationFixture, opens the evaluation tab of MainActivity and
 * reads the SciChart series of the daily, weekly and monthly screens. setUp starts the stub server
 * with a user, sets the repository's selected day, month and year to now and resets its week. Each
 * screen therefore shows the period that holds the stored entries. openChart waits for the
 * evaluation fragment and its daily child, selects the requested tab, and waits for that screen's
 * chart to have series. Series 0 to 2 are eye, nose and lung, and every series after them belongs
 * to the pollen line.
 */
package de.tk.apps.android.husteblume.feature.main.evaluation

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import com.scichart.charting.visuals.SciChartSurface
import com.scichart.charting.visuals.renderableSeries.XyRenderableSeriesBase
import de.tk.apps.android.husteblume.R
import de.tk.apps.android.husteblume.feature.main.MainActivity
import de.tk.apps.android.husteblume.feature.main.evaluation.EvaluationFixture.await
import de.tk.apps.android.husteblume.feature.main.evaluation.daily.DailyEvaluationFragment
import de.tk.apps.android.husteblume.feature.main.evaluation.monthly.MonthlyEvaluationFragment
import de.tk.apps.android.husteblume.feature.main.evaluation.weekly.WeeklyEvaluationFragment
import de.tk.apps.android.husteblume.model.DiaryEntry
import de.tk.apps.android.husteblume.model.Medicine
import de.tk.apps.android.husteblume.model.ProblemStrength
import de.tk.apps.android.husteblume.stubserver.StubServer
import de.tk.apps.android.husteblume.utility.DateUtility
import org.joda.time.DateTime
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The daily, weekly and monthly charts of the evaluation tab, drawn from diary entries stored through the app. */
@RunWith(RobolectricTestRunner::class)
class EvaluationChartsTest {

    private lateinit var server: StubServer
    /**
     * Today at midnight; the daily entry uses it, and the monthly test derives the first of the
     * month from it.
     */
    private val today = DateTime.now().withTimeAtStartOfDay()

    @Before
    fun setUp() {
        server = EvaluationFixture.startServerWithUser()
        EvaluationRepository.currentlySelectedDay = DateTime.now()
        EvaluationRepository.currentlySelectedMonth = DateTime.now()
        EvaluationRepository.currentlySelectedYear = DateTime.now()
        EvaluationRepository.resetWeek()
    }

    @After
    fun tearDown() = server.stop()

    /**
     * VAS 4, nose LIGHT, lung NONE and tablets are the same for every entry, so only the eye
     * strength differs between entries.
     */
    private fun entry(day: DateTime, eye: ProblemStrength) = DiaryEntry(submissionDay = day, locationId = "DEHAMB", vas = 4,
            eyeProblems = eye, noseProblems = ProblemStrength.LIGHT, lungProblems = ProblemStrength.NONE, medicines = listOf(Medicine.TABLETS))

    /** Opens the evaluation tab of the bottom bar, then the given day/week/month tab, and waits for that screen's chart. */
    private fun openChart(tab: Int, screen: Class<out Fragment>): Pair<Fragment, SciChartSurface> {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<BottomNavigationView>(R.id.main_bottom_navigation).selectedItemId = R.id.main_action_evaluation
        val evaluation = await { activity.supportFragmentManager.findFragmentById(R.id.main_fragment_container) as? EvaluationFragment }
        // The daily screen is shown first when the evaluation tab opens; the test waits for it
        // before switching to the requested tab.
        await { evaluation.childFragmentManager.findFragmentById(R.id.evaluation_fragment_container) as? DailyEvaluationFragment }
        evaluation.requireView().findViewById<TabLayout>(R.id.evaluation_tabs_container).getTabAt(tab)!!.select()
        return await {
            // isInstance skips the screen still in the container from before the switch, so the
            // await only ends on the requested screen with a chart that has series.
            val child = evaluation.childFragmentManager.findFragmentById(R.id.evaluation_fragment_container)?.takeIf { screen.isInstance(it) }
            val surface = child?.view?.findViewById<ViewGroup>(R.id.chart_container)?.getChildAt(0) as? SciChartSurface
            surface?.takeIf { it.renderableSeries.isNotEmpty() }?.let { child to it }
        }
    }

    private fun SciChartSurface.series(index: Int) = renderableSeries[index] as XyRenderableSeriesBase

    /**
     * The x values of all pollen series, from index 3 on, in one list.
     */
    private fun SciChartSurface.pollenXValues() = renderableSeries.drop(3).flatMap { (it as XyRenderableSeriesBase).dataSeries.xValues }

    @Test
    fun dailyChartShowsTheOrganLevelsOfTheDayAndItsPollenLevel() {
        EvaluationFixture.store(entry(today, ProblemStrength.STRONG))

        val (screen, chart) = openChart(0, DailyEvaluationFragment::class.java)

        // The eye is STRONG, so 3.0 is read.
        assertEquals(listOf(3.0), chart.series(0).dataSeries.yValues)
        // The nose is LIGHT, so 1.0 is read.
        assertEquals(listOf(1.0), chart.series(1).dataSeries.yValues)
        // The lung is NONE, which is drawn as 0.1, not 0.
        assertEquals(listOf(0.1), chart.series(2).dataSeries.yValues)
        val pollen = chart.series(3).dataSeries
        // The day's pollen line has two points, at x 0 and x 4, with the same y, so it runs flat
        // across the chart.
        assertEquals(listOf(0, 4), pollen.xValues)
        assertEquals(pollen.yValues[0], pollen.yValues[1])
        assertTrue(chart.series(3).isVisible)
        assertEquals(View.VISIBLE, screen.requireView().findViewById<View>(R.id.evaluation_daily_medicine).visibility)
    }

    /**
     * Native graphics and a fixed phone size let the test check that each weekday label fits on
     * one line within its width.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as on a phone of 360 x 640 dp
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun weeklyChartShowsTheSelectedOrganPerWeekdayAndTheWeeksPollen() {
        val monday = DateUtility.getCurrentWeek().start.withTimeAtStartOfDay()
        EvaluationFixture.store(entry(monday, ProblemStrength.STRONG), entry(monday.plusDays(2), ProblemStrength.LIGHT))

        val (screen, chart) = openChart(1, WeeklyEvaluationFragment::class.java)
        val weeks = screen.requireView().findViewById<RecyclerView>(R.id.evaluation_weekly_recycler)
        val labels = (0 until weeks.childCount).map { weeks.getChildAt(it).findViewById<TextView>(R.id.day_text) }
        // The isNotEmpty check keeps all() from passing on an empty list.
        assertTrue(labels.isNotEmpty() && labels.all { it.lineCount == 1 && it.layout.getLineWidth(0) <= it.width })

        // Eye levels from Monday to Sunday: STRONG on Monday gives 3.0, LIGHT two days later on
        // Wednesday gives 1.0, and days without an entry give 0.0.
        assertEquals(listOf(3.0, 0.0, 1.0, 0.0, 0.0, 0.0, 0.0), chart.series(0).dataSeries.yValues)
        assertTrue(chart.series(0).isVisible)
        // Only the selected organ, the eye at series 0, is visible in the weekly chart.
        assertEquals(listOf(false, false), listOf(chart.series(1).isVisible, chart.series(2).isVisible))
        // One pollen x value for each weekday, 1 to 7.
        assertEquals((1..7).toList(), chart.pollenXValues())
    }

    @Test
    fun monthlyChartShowsTheSelectedOrganPerDayOfTheMonthAndTheMonthsPollen() {
        val first = today.dayOfMonth().withMinimumValue()
        EvaluationFixture.store(entry(first, ProblemStrength.MEDIUM), entry(first.plusDays(14), ProblemStrength.STRONG))

        val (_, chart) = openChart(2, MonthlyEvaluationFragment::class.java)

        val days = today.dayOfMonth().maximumValue
        val eye = chart.series(0).dataSeries.yValues
        assertEquals(days, eye.size)
        // Index 0 is day 1 (MEDIUM, 2.0) and index 14 is day 15 (STRONG, 3.0).
        assertEquals(listOf(2.0, 3.0), listOf(eye[0], eye[14]))
        // Every other day is 0.0; a 31-day month has 29 such days.
        assertEquals(days - 2, eye.count { it == 0.0 })
        // One pollen x value for each day of the month, from 1 to its last day.
        assertEquals((1..days).toList(), chart.pollenXValues())
    }
}
