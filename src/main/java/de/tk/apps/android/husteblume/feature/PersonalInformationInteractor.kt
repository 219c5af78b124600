package de.tk.apps.android.husteblume.feature

import android.content.Context
import de.tk.apps.android.husteblume.R

object PersonalInformationInteractor {

    /**
     * The twelve month names in the app's language, January first.
     */
    fun getMonths(context: Context): List<String> =
        context.resources.getStringArray(R.array.months).toList()
}
