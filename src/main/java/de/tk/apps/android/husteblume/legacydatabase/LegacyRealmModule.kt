/*
 * Declares the set of model classes that make up the schema of the legacy Realm configuration,
 * which LegacyRealmHelper passes to modules(). Realm manages only these classes for that file.
 */
package de.tk.apps.android.husteblume.legacydatabase

import de.tk.apps.android.husteblume.legacydatabase.model.AppIdentifier
import de.tk.apps.android.husteblume.legacydatabase.model.locations.ManualLocation
import de.tk.apps.android.husteblume.legacydatabase.model.personalInformation.PersonalInformationR
import de.tk.apps.android.husteblume.legacydatabase.model.pollen.PollenForecast
import de.tk.apps.android.husteblume.legacydatabase.model.pollen.PollenR
import de.tk.apps.android.husteblume.legacydatabase.model.pollen.PollenStation
import de.tk.apps.android.husteblume.legacydatabase.model.questionnaire.Selftest
import de.tk.apps.android.husteblume.legacydatabase.model.symptoms.Symptoms
import de.tk.apps.android.husteblume.legacydatabase.model.symptoms.SymptomsTrackingDate
import de.tk.apps.android.husteblume.legacydatabase.model.treatmentHint.TreatmentHint

import io.realm.annotations.RealmModule

/**
 * Ten classes are listed. The helper queries six of them, but the others still form part of the
 * schema the file is opened with.
 */
@RealmModule(classes = [
	AppIdentifier::class,
	TreatmentHint::class,
	Symptoms::class,
	SymptomsTrackingDate::class,
	Selftest::class,
	PollenForecast::class,
	PollenR::class,
	PollenStation::class,
	PersonalInformationR::class,
	ManualLocation::class
])
class LegacyRealmModule
