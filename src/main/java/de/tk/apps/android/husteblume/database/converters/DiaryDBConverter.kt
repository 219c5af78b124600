/*
 * Converts diary records both ways between the stored DiaryDB form and the DiaryEntry model.
 * Reading builds a new DiaryEntry: it parses the stored submission date with the server pattern,
 * turns the integer problem levels into ProblemStrength values, and splits the comma-separated
 * medicine text into Medicine values. Writing fills a DiaryDB the caller supplies, replaces nulls
 * with defaults, and joins the medicines back into one comma-separated string, so the two
 * directions rely on the same separator.
 */
package de.tk.apps.android.husteblume.database.converters

import de.tk.apps.android.husteblume.database.model.DiaryDB
import de.tk.apps.android.husteblume.model.DiaryEntry
import de.tk.apps.android.husteblume.model.Medicine
import de.tk.apps.android.husteblume.model.ProblemStrength
import de.tk.apps.android.husteblume.utility.DatePattern
import de.tk.apps.android.husteblume.utility.DateUtility

/**
 * Keeps the input order, one entry per record.
 */
fun mapDiaryDBEntriesToDiaryEntries(diaryDBEntries: List<DiaryDB>): List<DiaryEntry> {

    return diaryDBEntries.map { mapDiaryDBToDiaryEntry(it) }

}

fun mapDiaryDBToDiaryEntry(diaryDB: DiaryDB): DiaryEntry {

    return DiaryEntry(
        diaryDB.id,
        DateUtility.createPatternedDateFromString(
            diaryDB.submissionDate,
            DatePattern.ServerFormat
        ),
        diaryDB.location,
        diaryDB.vas,
        emptyList(),
        ProblemStrength.fromServerValue(diaryDB.eyeProblems),
        diaryDB.eyeItching,
        diaryDB.eyeForeignBody,
        diaryDB.eyeRedness,
        diaryDB.eyeWatering,
        ProblemStrength.fromServerValue(diaryDB.noseProblems),
        diaryDB.noseItching,
        diaryDB.noseSneezing,
        diaryDB.noseRunning,
        diaryDB.noseBlocked,
        ProblemStrength.fromServerValue(diaryDB.lungProblems),
        diaryDB.lungWheezing,
        diaryDB.lungShortnessOfBreath,
        diaryDB.lungCough,
        diaryDB.lungAsthma,
        mapMedicineCSVToList(diaryDB.medicine),
        diaryDB.notes,
        diaryDB.categoryEyesVariant,
        diaryDB.categoryNoseVariant,
        diaryDB.categoryLungVariant,
        diaryDB.sendStatus
    )
}


/**
 * Splits on every comma with no trimming, so "A,,B" gives three pieces, one of them empty. Any
 * piece for which Medicine.fromServerValue returns null is silently dropped.
 */
fun mapMedicineCSVToList(medicineCSV: String): List<Medicine> {
    return medicineCSV.split(",").mapNotNull { Medicine.fromServerValue(it) }

}


/**
 * Writes into the given DiaryDB instead of returning a new one. A null id is stored as 0, a null
 * location as an empty string, null problem levels as 0 and null flags as false.
 */
fun mapDiaryEntryToDiaryDB(diaryDB: DiaryDB, diaryEntry: DiaryEntry) {

    diaryDB.also {
        it.id = diaryEntry.id ?: 0
        it.location = diaryEntry.locationId ?: ""
        it.vas = diaryEntry.vas ?: 0
        it.eyeProblems = diaryEntry.eyeProblems?.serverValue ?: 0
        it.eyeItching = diaryEntry.eyeItching ?: false
        it.eyeForeignBody = diaryEntry.eyeForeignBody ?: false
        it.eyeRedness = diaryEntry.eyeRedness ?: false
        it.eyeWatering = diaryEntry.eyeWatering ?: false
        it.noseProblems =
            diaryEntry.noseProblems?.serverValue ?: 0
        it.noseItching = diaryEntry.noseItching ?: false
        it.noseSneezing = diaryEntry.noseSneezing ?: false
        it.noseRunning = diaryEntry.noseRunning ?: false
        it.noseBlocked = diaryEntry.noseBlocked ?: false
        it.lungProblems =
            diaryEntry.lungProblems?.serverValue ?: 0
        it.lungWheezing = diaryEntry.lungWheezing ?: false
        it.lungShortnessOfBreath = diaryEntry.lungShortnessOfBreath ?: false
        it.lungCough = diaryEntry.lungCough ?: false
        it.lungAsthma = diaryEntry.lungAsthma ?: false
        // A null medicine list becomes an empty string; otherwise the join uses the comma that
        // mapMedicineCSVToList splits on.
        it.medicine = diaryEntry.medicines.convertListToString()
        it.sendStatus = diaryEntry.sendStatus
        it.notes = diaryEntry.notes
        it.categoryEyesVariant =
            diaryEntry.categoryEyesVariant
        it.categoryLungVariant = diaryEntry.categoryLungVariant
        it.categoryNoseVariant = diaryEntry.categoryNoseVariant
    }
}

/**
 * Declared on a nullable list, so it can be called directly on a null medicines value.
 */
private fun List<Medicine>?.convertListToString(): String {

        return this?.joinToString(",") ?: ""

}
