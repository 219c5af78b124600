/*
 * Keeps the given Activity and offers an initAppCenter call with no body.
 */
package de.tk.apps.android.husteblume.utility

import android.app.Activity

class DevelopmentUtility(val activity: Activity) {

    fun initAppCenter() {
    }
}
