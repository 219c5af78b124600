/*
 * Converts a legacy symptoms record into a DiaryDB diary row. It copies the ids, the location and
 * the per-organ problem values, and turns each Int symptom flag into a Boolean. It formats the log
 * time as a date string and collapses five separate medicine flags into one comma-separated
 * string.
 */
package de.tk.apps.android.husteblume.legacydatabase.converters

import de.tk.apps.android.husteblume.database.model.DiaryDB
import de.tk.apps.android.husteblume.legacydatabase.model.symptoms.Symptoms
import de.tk.apps.android.husteblume.model.Medicine
import de.tk.apps.android.husteblume.utility.MigrateUtility

import java.text.SimpleDateFormat
import java.util.Date

fun mapSymptomToDiaryDB(symptom: Symptoms): DiaryDB {
    return DiaryDB().apply {
        this.submissionDate = convertLogTimeToDateString(symptom.logTime)

        this.id = symptom.symptomsId
        this.location = symptom.location
        // The legacy field is named var, which is a Kotlin keyword, so it needs backticks; its
        // value lands in vas.
        this.vas = symptom.`var`

        this.eyeProblems = symptom.eyeProblems
        this.eyeItching = MigrateUtility.convertIntToBoolean(symptom.eyeItching)
        this.eyeForeignBody = MigrateUtility.convertIntToBoolean(symptom.eyeForeignBody)
        this.eyeRedness = MigrateUtility.convertIntToBoolean(symptom.eyeRedness)
        this.eyeWatering = MigrateUtility.convertIntToBoolean(symptom.eyeWatering)

        this.noseProblems = symptom.noseProblems
        this.noseItching = MigrateUtility.convertIntToBoolean(symptom.noseItching)
        this.noseSneezing = MigrateUtility.convertIntToBoolean(symptom.noseSneezing)
        this.noseRunning = MigrateUtility.convertIntToBoolean(symptom.noseRunning)
        this.noseBlocked = MigrateUtility.convertIntToBoolean(symptom.noseBlocked)

        this.lungProblems = symptom.lungProblems
        this.lungWheezing = MigrateUtility.convertIntToBoolean(symptom.lungWheezing)
        this.lungShortnessOfBreath = MigrateUtility.convertIntToBoolean(symptom.lungShortnessOfBreath)
        this.lungCough = MigrateUtility.convertIntToBoolean(symptom.lungCough)
        this.lungAsthma = MigrateUtility.convertIntToBoolean(symptom.lungAsthma)

        //Compute medicine string
        val medList = ArrayList<Pair<Int, String>>().apply {
            // The order of this list sets the order in the result string: eye drops, homeopathic,
            // nose drops, tablets, other.
            this.add(Pair(symptom.medicineEyeDrops, Medicine.EYE_DROPS.serverValue))
            this.add(Pair(symptom.medicineHomeopathic, Medicine.HOMEOPATHIC.serverValue))
            this.add(Pair(symptom.medicineNoseDrops, Medicine.NOSE_DROPS.serverValue))
            this.add(Pair(symptom.medicineTablets, Medicine.TABLETS.serverValue))
            this.add(Pair(symptom.medicineOther, Medicine.OTHER.serverValue))
        }
        this.medicine = buildMedicineString(medList)

        this.sendStatus = symptom.sendStatusInt
    }
}

/**
 * Joins the text of every pair whose flag converts to true, using commas without spaces. With eye
 * drops and tablets set, the result is the eye drops server value, a comma, then the tablets
 * value. With no flag set, the result is an empty string.
 */
fun buildMedicineString(medicineList: ArrayList<Pair<Int, String>>): String {
    val builder = StringBuilder()

    for (item in medicineList) {
        val isSet = item.first
        val medicineText = item.second

        if (MigrateUtility.convertIntToBoolean(isSet)) {
            if (builder.isEmpty()) {
                builder.append(medicineText)
            } else {
                builder.append(",$medicineText")
            }
        }
    }
    return builder.toString()
}

fun convertLogTimeToDateString(logTime: Long): String {
    val date = Date(logTime)
    // Formatting uses the default time zone, so the same logTime in milliseconds can give
    // different dates: 0 gives 1970-01-01 in UTC but 1969-12-31 west of UTC.
    val sdf = SimpleDateFormat("yyyy-MM-dd")
    return sdf.format(date)
}
