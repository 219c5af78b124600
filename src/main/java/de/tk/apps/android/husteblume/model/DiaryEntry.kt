/*
 * Holds one diary entry: symptom strengths and flags for eyes, nose and lungs, medicines, notes
 * and a Joda DateTime day. Data-class equality and copy cover every constructor property.
 */
package de.tk.apps.android.husteblume.model

import org.joda.time.DateTime

/**
 * Every parameter has a default, so a partial entry can be built. Only the day, location, category
 * variants and send status are var and can change after construction.
 */
data class DiaryEntry(
    val id: Int? = null,
    var submissionDay: DateTime? = null,
    var locationId: String? = null,
    val vas: Int? = null,
    val strongSymptoms: List<TimeOfDay> = emptyList(),
    val eyeProblems: ProblemStrength? = null,
    val eyeItching: Boolean? = null,
    val eyeForeignBody: Boolean? = null,
    val eyeRedness: Boolean? = null,
    val eyeWatering: Boolean? = null,
    val noseProblems: ProblemStrength? = null,
    val noseItching: Boolean? = null,
    val noseSneezing: Boolean? = null,
    val noseRunning: Boolean? = null,
    val noseBlocked: Boolean? = null,
    val lungProblems: ProblemStrength? = null,
    val lungWheezing: Boolean? = null,
    val lungShortnessOfBreath: Boolean? = null,
    val lungCough: Boolean? = null,
    val lungAsthma: Boolean? = null,
    val medicines: List<Medicine>? = null,
    val notes: String? = null,
    var categoryEyesVariant: Int? = null,
    var categoryNoseVariant: Int? = null,
    var categoryLungVariant: Int? = null,
    var sendStatus: Int? = null
)
