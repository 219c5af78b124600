/*
 * Lists each tracked screen as a fixed path of German page-name segments and turns that path into
 * a dotted tracking name under one shared prefix. Most sub-screens begin with their parent
 * section's segments and add one more.
 */
package de.tk.apps.android.husteblume.model

/**
 * The segments run from the top-level section down to the specific screen, and this order is kept
 * in the mapping name.
 */
enum class Analytics(val pageNameList: List<String>) {
	DASHBOARD(listOf("dashboard")),
	DASHBOARD_INFO(listOf("dashboard", "info")),
	KNOWLEDGE(listOf("wissen")),
	KNOWLEDGE_LEXICON(listOf("wissen", "lexikon")),
	KNOWLEDGE_CALENDER(listOf("lexikon", "pollenflugkalender")),
	KNOWLEDGE_MEDIA(listOf("lexikon", "mediathek")),
	DIARY(listOf("tagebuch")),
	/**
	 * The escape is a plain u followed by a combining diaeresis, so its bytes differ from the
	 * precomposed character written in MORE_PROFILE.
	 */
	DIARY_WEEKDAY(listOf("tagebuch", "tagesu\u0308bersicht")),
	DIARY_WEEKDAY_PATIENTINFORMATION(listOf("tagebuch", "tagesu\u0308bersicht", "patienteninformation")),
	DIARY_CREATE(listOf("tagebuch", "erfassung")),
	DIARY_CREATE_EYES(listOf("tagebuch", "erfassung", "augen")),
	DIARY_CREATE_NOSE(listOf("tagebuch", "erfassung", "nase")),
	DIARY_CREATE_LUNG(listOf("tagebuch", "erfassung", "lunge")),
	DIARY_CREATE_MEDS(listOf("tagebuch", "erfassung", "medikamente")),
	EVALUATION(listOf("auswertung")),
	EVALUATION_INFO(listOf("auswertung", "info")),
	EVALUATION_DAY(listOf("auswertung", "tag")),
	EVALUATION_WEEK(listOf("auswertung", "woche")),
	EVALUATION_WEEK_LANDSCAPE(listOf("auswertung", "woche", "landscape")),
	EVALUATION_MONTH(listOf("auswertung", "monat")),
	EVALUATION_MONTH_LANDSCAPE(listOf("auswertung", "monat", "landscape")),
	MORE(listOf("mehr")),
	MORE_DASHBOARD(listOf("mehr", "startseite")),
	MORE_REMINDERS(listOf("mehr", "erinnerung")),
	MORE_POLLENALARM(listOf("mehr", "pollenalarm")),
	MORE_FAQ(listOf("mehr", "faq")),
	MORE_SELFTEST(listOf("mehr", "selbsttest")),
	MORE_PROFILE(listOf("mehr", "pers\u00f6nliches")),
	MORE_LOCATION(listOf("mehr", "standort")),
	MORE_ALLERGENS(listOf("mehr", "allergene")),
	MORE_IMPRINT(listOf("mehr", "impressum")),
	MORE_DATA_PROTECTION(listOf("mehr", "datenschutz")),
	MORE_FEEDBACK(listOf("mehr", "feedback"));

	/**
	 * Joins the segments with dots after the fixed prefix. For example, DIARY_CREATE_EYES gives
	 * apps.husteblume.tagebuch.erfassung.augen, and MORE gives apps.husteblume.mehr.
	 */
	fun getWebtrekkMappingName() = "apps.husteblume." + pageNameList.joinToString(".")
}
