/*
 * Holds the resource ids for one organ row: its image, its header text and its info text.
 */
package de.tk.apps.android.husteblume.feature.main.diary.patientinformation

data class PatientInformation(val imageId: Int,
                              val headerTextId: Int,
                              val infoTextId: Int)
