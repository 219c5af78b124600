/*
 * Opens DetailedEvaluationActivity for the weekly and for the monthly type, then reads the organ
 * columns and the pollen line of its SciChart surface. setUp starts a stub server with a user and
 * fills EvaluationRepository's selected allergen, month and week. It then stores one diary entry
 * for this week's Monday: eye STRONG, nose MEDIUM, lung LIGHT. landscapeChart starts the activity
 * with the type as an intent extra and waits for a chart that has more than one series.
 * organLevelsAt reads series 0, the stacked organ columns, at one x value. pollenPoints counts the
 * points of every series after that one.
 */
package de.tk.apps.android.husteblume.feature.detailedevaluation

import android.content.Intent
import android.view.ViewGroup
import com.scichart.charting.visuals.SciChartSurface
import com.scichart.charting.visuals.renderableSeries.HorizontallyStackedColumnsCollection
import com.scichart.charting.visuals.renderableSeries.XyRenderableSeriesBase
import de.tk.apps.android.husteblume.R
import de.tk.apps.android.husteblume.feature.main.evaluation.EvaluationFixture
import de.tk.apps.android.husteblume.feature.main.evaluation.EvaluationRepository
import de.tk.apps.android.husteblume.feature.main.more.allergenic.model.AllergenBasic
import de.tk.apps.android.husteblume.model.DiaryEntry
import de.tk.apps.android.husteblume.model.ProblemStrength
import de.tk.apps.android.husteblume.stubserver.StubServer
import de.tk.apps.android.husteblume.utility.DateUtility
import org.joda.time.DateTime
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The landscape views: all organs stacked side by side per day, over the pollen line. */
@RunWith(RobolectricTestRunner::class)
class DetailedEvaluationActivityTest {

    private lateinit var server: StubServer
    /**
     * This Monday at midnight. The stored entry and the selected month are both derived from it,
     * so the entry lies inside the shown week and the shown month.
     */
    private val monday = DateUtility.getCurrentWeek().start.withTimeAtStartOfDay()

    @Before
    fun setUp() {
        server = EvaluationFixture.startServerWithUser()
        // What the portrait screens leave behind when their landscape button is pressed (months come from their month lists).
        EvaluationRepository.currentlySelectedAllergen = AllergenBasic("ACER", "Ahorn", true)
        // The month list is indexed from 0 while monthOfYear starts at 1. For example, March (3)
        // picks index 2.
        EvaluationRepository.currentlySelectedMonth = DateUtility.getListOfMonthsForYear(monday.year)[monday.monthOfYear - 1]
        EvaluationRepository.currentlySelectedWeek = DateUtility.getCurrentWeek()
        EvaluationFixture.store(DiaryEntry(submissionDay = monday, eyeProblems = ProblemStrength.STRONG,
                noseProblems = ProblemStrength.MEDIUM, lungProblems = ProblemStrength.LIGHT))
    }

    @After
    fun tearDown() = server.stop()

    private fun landscapeChart(type: DetailedEvalType): SciChartSurface {
        val intent = Intent(RuntimeEnvironment.getApplication(), DetailedEvaluationActivity::class.java)
                .putExtra(DetailedEvaluationActivity.EVALUATION_TYPE_KEY, type)
        val activity = Robolectric.buildActivity(DetailedEvaluationActivity::class.java, intent).setup().get()
        // The chart is added to the container after the activity starts. The await polls until the
        // container's first child is a SciChartSurface with more than one series, so both the
        // organ stack at index 0 and a pollen series after it can be read.
        return EvaluationFixture.await {
            (activity.findViewById<ViewGroup>(R.id.chart_container)?.getChildAt(0) as? SciChartSurface)
                    ?.takeIf { it.renderableSeries.size > 1 }
        }
    }

    /** The organ levels of the entry's day (x) in the stacked series, eye, nose and lung. */
    private fun SciChartSurface.organLevelsAt(x: Int) = (renderableSeries[0] as HorizontallyStackedColumnsCollection).series.map {
        // All three organ series in the stack must be visible; the landscape view does not show
        // only the selected organ.
        assertEquals(true, it.isVisible)
        // Looks up the y value whose x equals the given day. If no x matches, indexOfFirst returns
        // -1 and the lookup throws, which fails the test.
        it.dataSeries.yValues[it.dataSeries.xValues.indexOfFirst { value -> (value as Number).toInt() == x }]
    }

    /**
     * The pollen line may be split over several series, so the points of every series after the
     * stack are summed.
     */
    private fun SciChartSurface.pollenPoints() = renderableSeries.drop(1).sumOf { (it as XyRenderableSeriesBase).dataSeries.count }

    @Test
    fun weeklyLandscapeStacksAllOrgansOfEachWeekday() {
        val chart = landscapeChart(DetailedEvalType.WEEKLY)

        // In the weekly view Monday is x = 1. STRONG, MEDIUM and LIGHT arrive as 3.0, 2.0 and 1.0,
        // in the stack order eye, nose, lung.
        assertEquals(listOf(3.0, 2.0, 1.0), chart.organLevelsAt(1))
        // One pollen point for each of the seven weekdays.
        assertEquals(7, chart.pollenPoints())
    }

    @Test
    fun monthlyLandscapeStacksAllOrgansOfEachDayOfTheMonth() {
        val chart = landscapeChart(DetailedEvalType.MONTHLY)

        // In the monthly view x is the day of the month, so a Monday that falls on the 14th is
        // read at x = 14.
        assertEquals(listOf(3.0, 2.0, 1.0), chart.organLevelsAt(monday.dayOfMonth))
        // One pollen point for each day of the month, for example 30 in a 30-day month.
        assertEquals(monday.dayOfMonth().maximumValue, chart.pollenPoints())
    }
}
