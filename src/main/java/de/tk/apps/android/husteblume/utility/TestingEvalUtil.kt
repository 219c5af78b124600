/*
 * Fills diary entries with random field values and produces a list of entries spread across the
 * recent years that DateUtility supplies. createRandomDiaryEntriesForAllTime walks years, then
 * months, then weeks, then days, and at each level keeps or skips an item by a SecureRandom draw.
 * Each kept day is passed to createRandomDiaryEntry, which picks its note from a fixed set of
 * sentences through getRandomNoteString.
 */
package de.tk.apps.android.husteblume.utility

import de.tk.apps.android.husteblume.model.DiaryEntry
import de.tk.apps.android.husteblume.model.Medicine
import de.tk.apps.android.husteblume.model.ProblemStrength
import de.tk.apps.android.husteblume.model.SendStatus
import org.joda.time.DateTime
import java.security.SecureRandom
import kotlin.random.Random

object TestingEvalUtil {

   /**
    * Builds one entry for the given dateTime, with every other argument drawn at random or fixed.
    */
   fun createRandomDiaryEntry(dateTime : DateTime) : DiaryEntry {
        // The first argument is an unrestricted Random.nextInt(), so it can be negative.
        // Random.nextInt(5) + 1 yields 1 to 5. Each of the three ProblemStrength picks is followed
        // by four random booleans. The medicine list is empty or holds one random Medicine, and
        // the note index is 0 to 4. The entry ends with three nulls and the READY_OR_FAILED
        // status.
        return DiaryEntry(
           Random.nextInt(),
           dateTime,
                "der02",
                Random.nextInt(5) + 1,
           emptyList(),
           ProblemStrength.values().random(),
           Random.nextBoolean(),
           Random.nextBoolean(),
           Random.nextBoolean(),
           Random.nextBoolean(),
           ProblemStrength.values().random(),
           Random.nextBoolean(),
           Random.nextBoolean(),
           Random.nextBoolean(),
           Random.nextBoolean(),
           ProblemStrength.values().random(),
           Random.nextBoolean(),
           Random.nextBoolean(),
           Random.nextBoolean(),
           Random.nextBoolean(),
           if(Random.nextBoolean()) listOf(Medicine.values().random()) else listOf(),
            getRandomNoteString(Random.nextInt(5)),
           null,
           null,
           null,
           SendStatus.READY_OR_FAILED.status
        )
    }


    /**
     * The result holds an entry only for days that pass all three draws, so it can be empty.
     * Example: a day is kept with chance 3/4 × 2/3 × 3/4 = 0.375.
     */
    fun createRandomDiaryEntriesForAllTime() : List<DiaryEntry>{
        // Only the year of each returned DateTime is used below, to fetch that year's months.
        val allTime = DateUtility.getLastYears(DateUtility.DEFAULT_YEARS_TO_GET)

        val retval = mutableListOf<DiaryEntry>()

        val random = SecureRandom()
        allTime.forEach { dateTime ->
            val monthsPerYear = DateUtility.getListOfMonthsForYear(dateTime.year)
            monthsPerYear.forEach {
                // nextInt(4) gives 0 to 3, and "<= 2" keeps three of the four values, so about 75%
                // of months are used.
                if(random.nextInt(4) <= 2){
                    val weeksPerYear = DateUtility.createListOfWeeksForMonth(it)
                    weeksPerYear.forEach {
                        // nextInt(3) gives 0 to 2, and "<= 1" keeps about two thirds of the weeks
                        // in a used month.
                        if(random.nextInt(3) <= 1 ){
                            val daysPerWeek = DateUtility.getListOfDaysForWeek(it)
                            daysPerWeek.forEach {
                                // About 75% of the days in a used week get an entry.
                                if(random.nextInt(4) <= 2) {
                                    retval.add(createRandomDiaryEntry(it))
                                }
                            }
                        }
                    }
                }
            }
        }

        return retval
    }

    private val ALPHA_NUMERIC =  ('0'..'9') + ('A'..'Z') + ('a'..'z')
    private fun generateRandomString(length: Int) : String {
        return (1..length)
            .map { Random.nextInt(0, ALPHA_NUMERIC.size) }
            .map { ALPHA_NUMERIC[it] }
            .joinToString("")
    }

    /**
     * Numbers 0 to 4 map to fixed sentences, and any other number maps to the long placeholder
     * text. The caller passes nextInt(5), so only the first five are produced there.
     */
    private fun getRandomNoteString(number: Int) = when(number) {
        0 -> "Writing a list of random sentences is harder than I initially thought it would be."
        1 -> "Yeah, I think it's a good environment for learning English."
        2 -> "Cats are good pets, for they are clean and are not noisy."
        3 -> "There was no ice cream in the freezer, nor did they have money to go to the store."
        4 -> "He said he was not there yesterday; however, many people saw him there"
        else -> "Lorem ipsum dolor sit amet, consetetur sadipscing elitr, sed diam nonumy eirmod tempor invidunt ut labore et dolore magna aliquyam erat, sed diam voluptua. At vero eos et accusam et justo duo dolores et ea rebum. Stet clita kasd gubergren, no sea takimata sanctus est Lorem ipsum dolor sit amet. Lorem ipsum dolor sit amet, consetetur sadipscing elitr, sed diam nonumy eirmod tempor invidunt ut labore et dolore magna aliquyam erat, sed diam voluptua. At vero eos et accusam et justo duo dolores et ea rebum. Stet clita kasd gubergren, no sea takimata sanctus est Lorem ipsum dolor sit amet."

    }

}
