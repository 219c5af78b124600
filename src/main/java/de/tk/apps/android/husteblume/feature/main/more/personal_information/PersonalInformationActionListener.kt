/*
 * Empty type that the fragment's host activity must implement.
 */
package de.tk.apps.android.husteblume.feature.main.more.personal_information

interface PersonalInformationActionListener
