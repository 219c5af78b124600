package de.tk.apps.android.husteblume.utility

import android.content.Context
import de.tk.apps.android.husteblume.R
import de.tk.apps.android.husteblume.model.DiaryEntry
import de.tk.apps.android.husteblume.model.ProblemStrength
import de.tk.apps.android.husteblume.model.Vas

/**
 * This utility class collects all mapping methods around DiaryEntry.
 */
object DiaryEntryMappingUtility {

    /**
     * This method turns the list of meds the user passed into their [DiaryEntry] into a string that is comma separated.
     *
     * @param context the context to use for translations
     * @param diaryEntry the diary entry to extract meds from
     * @return the list of meds
     */
    fun getMedsString(
        context: Context,
        diaryEntry: DiaryEntry
    ): String {
        // A null medicines list yields null, and an empty list yields "". Both fall back to the
        // "no meds" text below. Two medicines give "Name A, Name B".
        var medsString = diaryEntry.medicines?.joinToString(separator = ", ") {
            context.getString(it.displayId)
        }
        if (medsString.isNullOrEmpty()) {
            medsString = context.getString(R.string.diary_no_meds)
        }
        return medsString.orEmpty()
    }

    /**
     * Retrieves human readable strings out of the given {@link ProblemStrength}s.
     *
     * @param context the context to use for translation
     * @param problemStrength Id of strength
     * @return the long name of the strength, or the one of [ProblemStrength.NONE] if none is given
     */
    fun retrieveProblemStrengthString(context: Context, problemStrength: ProblemStrength?): String {
        // A null strength is shown with the long name of NONE rather than failing.
        return context.getString(
            problemStrength?.longNameId
                ?: ProblemStrength.NONE.longNameId
        )
    }

    /**
     * Extracts the {@link VasValue} and appends it with a description
     *
     * @param context the context to use for translation
     * @param vas the integer value to extract from
     * @return the string representation including the vas description
     */
    fun appendVasValue(context: Context, vas: Int): String {
        val vasValue = Vas.getVasValue(vas)
        val valueText = vasValue.serverValue.toString()
        val descriptionText = if (vasValue.labelId != 0) context.getString(vasValue.labelId) else ""
        // The server value is printed, not the raw vas input. Line breaks in the label become
        // spaces so the result stays on one line, e.g. "3 (label text)".
        return "$valueText (${descriptionText.replace("\n", " ")})"
    }

    /**
     * Extracts the {@link ProblemStrengthValue} and appends it with a description
     *
     * @param context the context to use for translation
     * @param strength the integer value to extract from
     * @return the string representation including the problem text
     */
    fun appendProblems(context: Context, strength: ProblemStrength): String {
        // Uses the short nameId, unlike retrieveProblemStrengthString, which uses longNameId.
        // Result format: "serverValue (name)".
        val strengthValue = strength.serverValue.toString()
        val strengthText = context.getString(strength.nameId)
        return "$strengthValue ($strengthText)"
    }

    /**
     * Iterates over the eye symptom states of a {@link DiaryEntry} and returns a string containing a list of set symptoms.
     *
     * @param context the context to use for translation
     * @param diaryEntry the diary entry from which the symptoms shall be retrieved
     * @return a string list containing all set symptoms
     */
    fun retrieveEyeSymptomsString(context: Context, diaryEntry: DiaryEntry): String {
        // mapOf keeps insertion order, so symptoms are listed in the order given here.
        val symptomsMap = mapOf(
            Pair(R.string.symptom_eye_itching, diaryEntry.eyeItching),
            Pair(R.string.symptom_eye_foreign_body, diaryEntry.eyeForeignBody),
            Pair(R.string.symptom_eye_redness, diaryEntry.eyeRedness),
            Pair(R.string.symptom_eye_watering, diaryEntry.eyeWatering)
        )
        return convertSymptomsMapToString(context, symptomsMap)
    }

    /**
     * Iterates over the nose symptom states of a {@link DiaryEntry} and returns a string containing a list of set symptoms.
     *
     * @param context the context to use for translation
     * @param diaryEntry the diary entry from which the symptoms shall be retrieved
     * @return a string list containing all set symptoms
     */
    fun retrieveNoseSymptomsString(context: Context, diaryEntry: DiaryEntry): String {
        val symptomsMap = mapOf(
            Pair(R.string.symptom_nose_sneezing, diaryEntry.noseSneezing),
            Pair(R.string.symptom_nose_itching, diaryEntry.noseItching),
            Pair(R.string.symptom_nose_running, diaryEntry.noseRunning),
            Pair(R.string.symptom_nose_blocked, diaryEntry.noseBlocked)
        )
        return convertSymptomsMapToString(context, symptomsMap)
    }

    /**
     * Iterates over the lung symptom states of a {@link DiaryEntry} and returns a string containing a list of set symptoms.
     *
     * @param context the context to use for translation
     * @param diaryEntry the diary entry from which the symptoms shall be retrieved
     * @return a string list containing all set symptoms
     */
    fun retrieveLungSymptomsString(context: Context, diaryEntry: DiaryEntry): String {
        val symptomsMap = mapOf(
            Pair(R.string.symptom_lung_wheezing, diaryEntry.lungWheezing),
            Pair(R.string.symptom_lung_shortness_of_breath, diaryEntry.lungShortnessOfBreath),
            Pair(R.string.symptom_lung_cough, diaryEntry.lungCough),
            Pair(R.string.symptom_lung_asthma, diaryEntry.lungAsthma)
        )
        return convertSymptomsMapToString(context, symptomsMap)
    }

    private fun convertSymptomsMapToString(
        context: Context,
        symptoms: Map<Int, Boolean?>
    ): String {
        // Only true counts as set; false and null are both left out. Itching true and redness null
        // gives just the itching label.
        var symptomsList = symptoms.map { entry ->
            if (entry.value == true) context.getString(entry.key) else null
        }.filterNotNull().joinToString(separator = ", ")
        // With no set symptom, the "no symptoms" text is returned instead of an empty string.
        if (symptomsList.isEmpty()) {
            symptomsList = context.getString(R.string.diary_no_symptoms)
        }

        return symptomsList
    }
}
