/*
 * Stores and reads an Int version code in the default shared preferences under the key
 * VERSION_CODE.
 */
package de.tk.apps.android.husteblume.utility.preferences

import android.content.Context
import androidx.preference.PreferenceManager

object AppVersionPreferences {

    val VERSION_CODE = "VERSION_CODE"

    /**
     * With a null context nothing is written. apply() commits the edit in the background.
     */
    fun saveVersionInfo(context: Context?, versionCode : Int) {
        context?.let {
            PreferenceManager.getDefaultSharedPreferences(context)?.edit()?.putInt(
                VERSION_CODE,
                versionCode
            )?.apply()
        }
    }

    /**
     * Returns 0 when no value has been saved, so 0 marks "nothing stored".
     */
    fun loadVersionInfo(context: Context): Int = PreferenceManager.getDefaultSharedPreferences(context)?.getInt(
            VERSION_CODE,
            0
        ) ?: 0
}
