/*
 * Describes two cross-allergy lexicon topics entirely as Android string resource ids: a title, a
 * list of headlines, and a list of paragraph texts for each headline. Headline index i belongs
 * with generalText index i, so both lists must keep the same length and order.
 */
package de.tk.apps.android.husteblume.model

import de.tk.apps.android.husteblume.R

/**
 * allergyName and every list entry are resource ids, not text, so each must be resolved through
 * Android resources before display.
 */
enum class CrossAllergyData(val id: String,
	val allergyName: Int,
	val headlineText: List<Int>,
	val generalText: List<List<Int>>
) {
	/**
	 * Six headlines pair with six text groups; the first group holds three paragraphs and the last
	 * holds seven.
	 */
	APPLE(
		"APPLE",
		R.string.apple_title_text,
		listOf(
			R.string.apple_headline_text_1,
			R.string.apple_headline_text_2,
			R.string.apple_headline_text_3,
			R.string.apple_headline_text_4,
			R.string.apple_headline_text_5,
			R.string.apple_headline_text_6
		),
		listOf(
			listOf(
				R.string.apple_1_info_1,
				R.string.apple_1_info_2,
				R.string.apple_1_info_3
			),
			listOf(
				R.string.apple_2_info_1
			),
			listOf(
				R.string.apple_3_info_1
			),
			listOf(
				R.string.apple_4_info_1
			),
			listOf(
				R.string.apple_5_info_1
			),
			listOf(
				R.string.apple_6_info_1,
				R.string.apple_6_info_2,
				R.string.apple_6_info_3,
				R.string.apple_6_info_4,
				R.string.apple_6_info_5,
				R.string.apple_6_info_6,
				R.string.apple_6_info_7
			)
		)
	),
	/**
	 * Four headlines pair with four text groups; only the last group has more than one paragraph.
	 */
	OAS("OAS",
		R.string.oas_title_text,
		listOf(
			R.string.oas_headline_text_1,
			R.string.oas_headline_text_2,
			R.string.oas_headline_text_3,
			R.string.oas_headline_text_4
		),
		listOf(
			listOf(
				R.string.oas_1_info_1
			),
			listOf(
				R.string.oas_2_info_1
			),
			listOf(
				R.string.oas_3_info_1
			),
			listOf(
				R.string.oas_4_info_1,
				R.string.oas_4_info_2,
				R.string.oas_4_info_3,
				R.string.oas_4_info_4,
				R.string.oas_4_info_5,
				R.string.oas_4_info_6,
				R.string.oas_4_info_7
			)
		)
	);

	companion object {
		/**
		 * Matches only the exact string APPLE. Any other id, even a lowercase one, returns OAS, so
		 * this never returns null.
		 */
		fun getLexiconAllergen(id: String): CrossAllergyData =
			when (id) {
				"APPLE" -> APPLE
				else -> OAS
			}
	}
}
