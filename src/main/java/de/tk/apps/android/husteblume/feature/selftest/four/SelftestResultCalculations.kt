/*
 * Turns the stored selftest answers into a numeric score, which is written back onto the same
 * values object and also returned.
 */
package de.tk.apps.android.husteblume.feature.selftest.four

import de.tk.apps.android.husteblume.feature.selftest.SelftestValues

object SelftestResultCalculations {

    /**
     * Recomputes values.result from the answers, so evaluating again gives the same score. Null
     * answers count as no. Example: itching, grasslands and howSick 4 give 2 + 5 + 2 = 9. The
     * most is 24.
     */
    fun calculateResult(values: SelftestValues): Int {
        values.result = 0
        if (values.noseItching == true) {
            values.result += 2
        }
        if (values.noseSneezing == true) {
            values.result += 1
        }
        if (values.noseRunning == true) {
            values.result += 1
        }
        if (values.noseBlocked == true) {
            values.result += 1
        }
        if (values.eyeProblems == true) {
            values.result += 1
        }
        if (values.springOrSummer == true) {
            values.result += 3
        }
        if (values.nearGrasslands == true) {
            // Living near grasslands carries the heaviest single weight, nearly as much as the
            // five nose and eye symptoms together, which sum to 6.
            values.result += 5
        }
        if (values.nearAnimals == true) {
            values.result += 3
        }
        if (values.inBed == true) {
            values.result += 1
        }
        if (values.inRooms == true) {
            values.result += 2
        }
        if (values.whenEating == true) {
            values.result += 2
        }
        // howSick is the only graded answer: any value below 4 adds nothing, so 3 gives 0 and 4 or
        // more gives 2.
        if (values.howSick >= 4) {
            values.result += 2
        }
        // SelftestFourPresenter.evaluate ignores this return value and later reads values.result,
        // so the stored field is what counts.
        return values.result
    }
}
