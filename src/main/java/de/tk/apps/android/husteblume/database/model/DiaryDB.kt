/*
 * Realm-stored diary entry with a symptom rating and symptom flags for each of eyes, nose and
 * lungs.
 */
package de.tk.apps.android.husteblume.database.model

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class DiaryDB : RealmObject() {

    /**
     * Realm allows one object per primary key, so there is at most one entry per distinct
     * submission date string.
     */
    @PrimaryKey
    var submissionDate: String = ""

    var id: Int = 0

    var location: String = ""

    var vas: Int = 0

    var eyeProblems: Int = 0

    var eyeItching: Boolean = false

    var eyeForeignBody: Boolean = false

    var eyeRedness: Boolean = false

    var eyeWatering: Boolean = false

    var noseProblems: Int = 0

    var noseItching: Boolean = false

    var noseSneezing: Boolean = false

    var noseRunning: Boolean = false

    var noseBlocked: Boolean = false

    var lungProblems: Int = 0

    var lungWheezing: Boolean = false

    var lungShortnessOfBreath: Boolean = false

    var lungCough: Boolean = false

    var lungAsthma: Boolean = false

    var medicine: String = ""

    /**
     * These nullable fields start unset, while the others default to empty, zero or false.
     */
    var sendStatus: Int? = null

    var notes: String? = null

    var categoryEyesVariant: Int? = null

    var categoryNoseVariant: Int? = null

    var categoryLungVariant: Int? = null

}
