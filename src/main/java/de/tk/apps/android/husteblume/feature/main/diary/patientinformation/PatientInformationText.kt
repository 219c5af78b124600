/*
 * Defines, for eyes, nose and lungs, a header image, an organ name and four arrays of text
 * resources, one for each burden level from none to heavy. The dialog's getInformationText chooses
 * the array from the strength and the entry from a zero-based variant index. Every array must
 * therefore keep the same length and the same variant order.
 */
package de.tk.apps.android.husteblume.feature.main.diary.patientinformation

import de.tk.apps.android.husteblume.R

/**
 * Each of the twelve arrays holds exactly three ids, so the valid variant indices are 0, 1 and 2.
 * A fourth variant has to be added to every level of an organ, or some strength and variant pairs
 * will throw.
 */
enum class PatientInformationText(val listHeaderImage: Int, val headerText: Int, val noneText: Array<Int>, val lowText: Array<Int>, val mediumText: Array<Int>, val heavyText: Array<Int>) {
    EYES(R.drawable.ic_belastung_augen, R.string.organ_eyes,
            arrayOf(R.string.eyes_burden_none_variant_1, R.string.eyes_burden_none_variant_2, R.string.eyes_burden_none_variant_3),
            arrayOf(R.string.eyes_burden_low_variant_1, R.string.eyes_burden_low_variant_2, R.string.eyes_burden_low_variant_3),
            arrayOf(R.string.eyes_burden_medium_variant_1, R.string.eyes_burden_medium_variant_2, R.string.eyes_burden_medium_variant_3),
            arrayOf(R.string.eyes_burden_heavy_variant_1,R.string.eyes_burden_heavy_variant_2,R.string.eyes_burden_heavy_variant_3)),

    NOSE(R.drawable.ic_belastung_nase, R.string.organ_nose,
            arrayOf(R.string.nose_burden_none_variant_1, R.string.nose_burden_none_variant_2, R.string.nose_burden_none_variant_3),
            arrayOf(R.string.nose_burden_low_variant_1, R.string.nose_burden_low_variant_2, R.string.nose_burden_low_variant_3),
            arrayOf(R.string.nose_burden_medium_variant_1, R.string.nose_burden_medium_variant_2, R.string.nose_burden_medium_variant_3),
            arrayOf(R.string.nose_burden_heavy_variant_1,R.string.nose_burden_heavy_variant_2,R.string.nose_burden_heavy_variant_3)),
    /**
     * LUNGS follows the same layout as EYES and NOSE: image, name, then the none, low, medium and
     * heavy arrays.
     */
    LUNGS(R.drawable.ic_belastung_lunge, R.string.organ_lung,
            arrayOf(R.string.lungs_burden_none_variant_1, R.string.lungs_burden_none_variant_2, R.string.lungs_burden_none_variant_3),
            arrayOf(R.string.lungs_burden_low_variant_1, R.string.lungs_burden_low_variant_2, R.string.lungs_burden_low_variant_3),
            arrayOf(R.string.lungs_burden_medium_variant_1, R.string.lungs_burden_medium_variant_2, R.string.lungs_burden_medium_variant_3),
            arrayOf(R.string.lungs_burden_heavy_variant_1,R.string.lungs_burden_heavy_variant_2,R.string.lungs_burden_heavy_variant_3))
}
