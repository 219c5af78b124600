/*
 * Pins the scoring rule of SelftestResultCalculations.calculateResult. Each yes answer adds a
 * fixed weight, the severity value adds 2 at 4 or 5 but nothing at 3 or when unset, and the
 * diagnosis flags add nothing. The result is also written into the values' result field without
 * being added onto on a second evaluation.
 */
package de.tk.apps.android.husteblume.feature.selftest.four

import de.tk.apps.android.husteblume.feature.selftest.SelftestValues
import org.junit.Assert.assertEquals
import org.junit.Test

class SelftestResultCalculationsTest {

    private fun score(values: SelftestValues) = SelftestResultCalculations.calculateResult(values)

    @Test
    fun eachYesAnswerAddsItsWeight() {
        // Each lambda sets one answer, listed in the same order as its expected weight. The
        // weights sum to 22.
        assertEquals(listOf(2, 1, 1, 1, 1, 3, 5, 3, 1, 2, 2), listOf<SelftestValues.() -> Unit>(
                { noseItching = true }, { noseSneezing = true }, { noseRunning = true }, { noseBlocked = true },
                { eyeProblems = true }, { springOrSummer = true }, { nearGrasslands = true }, { nearAnimals = true },
                { inBed = true }, { inRooms = true }, { whenEating = true }).map { score(SelftestValues().apply(it)) })
    }

    @Test
    fun allYesAndSevereGiveTwentyFourWhileNoNullAndMildGiveNothing() {
        val all = SelftestValues(true, true, true, true, true, true, true, true, true, true, true, howSick = 4)
        // All eleven weights give 22, and severity 4 adds 2, for 24.
        assertEquals(24, score(all))
        assertEquals(0, score(SelftestValues(false, false, false, false, false, false, false, false, false, false, false, howSick = 3)))
        assertEquals(0, score(SelftestValues()))
        assertEquals(2, score(SelftestValues(howSick = 5)))
    }

    @Test
    fun diagnosesDoNotCountAndEvaluatingAgainGivesTheSameScore() {
        assertEquals(0, score(SelftestValues(diagnosedPollen = true, diagnosedMite = true, diagnosedAnimal = true,
                diagnosedFood = true, diagnosedOther = true)))
        val values = SelftestValues(noseItching = true)
        score(values)
        // A second evaluation still gives 2, so an earlier result stored in the values is not
        // added onto.
        assertEquals(2, score(values))
        assertEquals(2, values.result)
    }
}
