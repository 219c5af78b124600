/*
 * Maps diary entries between the server shapes and the DiaryEntry model. Responses are converted
 * field by field: the day is parsed with the server date pattern, symptom strengths are looked up
 * by their server number, and medicine names are looked up by server value. Requests go the other
 * way through each enum's serverValue, and strong symptoms are sent as a comma-joined string.
 */
package de.tk.apps.android.husteblume.network.converters

import de.tk.apps.android.husteblume.model.DiaryEntry
import de.tk.apps.android.husteblume.model.Medicine
import de.tk.apps.android.husteblume.model.ProblemStrength
import de.tk.apps.android.husteblume.model.TimeOfDay
import de.tk.apps.android.husteblume.network.models.request.DiaryEntryRequest
import de.tk.apps.android.husteblume.network.models.response.DiaryEntryResponse
import de.tk.apps.android.husteblume.utility.DatePattern
import de.tk.apps.android.husteblume.utility.DateUtility

/**
 * Converts the response to a proper model object.
 *
 * Optional fields will have a default value.
 */
fun convertDiaryEntry(diaryEntryResponse: DiaryEntryResponse): DiaryEntry {
    return with(diaryEntryResponse) {
        DiaryEntry(
                id = id,
                submissionDay = DateUtility.createPatternedDateFromString(day, DatePattern.ServerFormat),
                locationId = location,
                vas = vas,
                strongSymptoms = parseStrongSymptoms(strongSymptoms),
                eyeProblems = parseSymptomStrength(eyeProblems),
                eyeItching = eyeItching,
                eyeForeignBody = eyeForeignBody,
                eyeRedness = eyeRedness,
                eyeWatering = eyeWatering,
                noseProblems = parseSymptomStrength(noseProblems),
                noseItching = noseItching,
                noseSneezing = noseSneezing,
                noseRunning = noseRunning,
                noseBlocked = noseBlocked,
                lungProblems = parseSymptomStrength(lungProblems),
                lungWheezing = lungWheezing,
                lungShortnessOfBreath = lungShortnessOfBreath,
                lungCough = lungCough,
                lungAsthma = lungAsthma,
                medicines = parseMedicines(medicine))
    }
}

fun convertDiaryEntryList(diaryEntryResponseList: List<DiaryEntryResponse>): List<DiaryEntry> =
        diaryEntryResponseList.map { convertDiaryEntry(it) }

/**
 * Builds the upload shape. The id and submissionDay are not copied, and a null medicine list is
 * sent as an empty list. A medicine that was read as Medicine.OTHER is sent back as OTHER's server
 * value, not the name first received.
 */
fun fromDiaryEntry(diaryEntry: DiaryEntry): DiaryEntryRequest {
    return with(diaryEntry) {
        DiaryEntryRequest(
                location = locationId,
                vas = vas,
                strongSymptoms = createStrongSymptomsString(strongSymptoms),
                eyeProblems = eyeProblems?.serverValue,
                eyeItching = eyeItching,
                eyeForeignBody = eyeForeignBody,
                eyeRedness = eyeRedness,
                eyeWatering = eyeWatering,
                noseProblems = noseProblems?.serverValue,
                noseItching = noseItching,
                noseSneezing = noseSneezing,
                noseRunning = noseRunning,
                noseBlocked = noseBlocked,
                lungProblems = lungProblems?.serverValue,
                lungWheezing = lungWheezing,
                lungShortnessOfBreath = lungShortnessOfBreath,
                lungCough = lungCough,
                lungAsthma = lungAsthma,
                medicine = medicines?.map { it.serverValue } ?: emptyList()
        )
    }
}

/**
 * Strong symptoms are not read from the response; an empty list is returned.
 */
fun parseStrongSymptoms(strongSymptoms: List<String>?): List<TimeOfDay> {
    return arrayListOf()
}

/**
 * Parse a medicine list to a List<Medicine>.
 *
 * If the Medicine can't be retrieved via a name Medicine.OTHER will be mapped.
 */
fun parseMedicines(medicineList: List<String>?): List<Medicine> {
    // A null list gives an empty list, never null.
    return medicineList?.map { name ->
        Medicine.fromServerValue(name) ?: Medicine.OTHER
    } ?: emptyList()
}

fun parseSymptomStrength(problemStrengthInt: Int?): ProblemStrength? {
    // Returns the first ProblemStrength whose serverValue equals the number. A number with no
    // match gives null, which convertDiaryEntry stores as the strength.
    return ProblemStrength.values().find {
        problemStrengthInt == it.serverValue
    }
}

fun createStrongSymptomsString(strongSymptomsList: List<TimeOfDay>?): String? {
    // Null or empty input gives null rather than an empty string. In the else branch, the
    // isNullOrEmpty contract lets the list be used as non-null.
    return if (strongSymptomsList.isNullOrEmpty()) {
        null
    } else {
        val builder = StringBuilder()

        // A comma goes before every item but the first. For example, two items with server values
        // a and b give "a,b" with no trailing comma.
        strongSymptomsList.forEachIndexed { index, timeOfDay ->
            if (index != 0) {
                builder.append(",")
            }

            builder.append(timeOfDay.serverValue)
        }

        builder.toString()
    }
}
