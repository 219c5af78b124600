/*
 * Adjusts an activity's font scale and screen density before its resources are used.
 * adjustFontScale reads the system font scale through getFontScalingFactor, maps it to a fixed
 * step, caps densityDpi, and writes the result into the base context's resources. The evaluation
 * screen always gets 1.1 regardless of the system setting. getHeight reports the default display's
 * height in pixels.
 */
package de.tk.apps.android.husteblume.utility

import android.app.Activity
import android.content.ContentResolver
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.provider.Settings
import android.graphics.Point
import android.view.Display
import android.view.WindowManager

import androidx.fragment.app.Fragment

import de.tk.apps.android.husteblume.feature.main.evaluation.EvaluationFragment

object ConfigUtility {

    /**
     * Liest das Font Scaling des Gerätes aus den Systemeinstellungen und schreibt es in [outConfig].
     */
    fun getFontScalingFactor(cr: ContentResolver, outConfig: Configuration): Float {
        // Get font scale from system settings
        val fontScale = Settings.System.getFloat(cr, Settings.System.FONT_SCALE, outConfig.fontScale)
        // Negative Werte durch 1.0 ersetzen
        outConfig.fontScale = if (fontScale < 0) 1.0f else fontScale

        return outConfig.fontScale // Return font scale
    }

    fun adjustFontScale(activity: Activity, currentFragment: Fragment, configuration: Configuration) {
        if (currentFragment !is EvaluationFragment) {
            val contentResolver = activity.getContentResolver();
            // A fresh Configuration keeps the caller's configuration untouched while reading the
            // setting.
            val scalingFactor = getFontScalingFactor(contentResolver, Configuration())

            // Traced: 1.15 and 1.5 both become 1.3, exactly 1.0 becomes 1.1, and 0.85 or 1.05
            // become 1.0.
            if (scalingFactor >= 1.1 && scalingFactor <= 1.3) {
                configuration.fontScale = 1.3f
            } else if (scalingFactor >= 1.3) {
                configuration.fontScale = 1.3f
            } else {
                // Standard Einstellungen (Default 1.0)
                if (scalingFactor == 1.0f) {
                    configuration.fontScale = 1.1f
                } else {
                    configuration.fontScale = 1.0f
                }
            }
        } else {
            configuration.fontScale = 1.1f
        }

        // Bildschirmdichte begrenzen
        if (configuration.densityDpi >= 560) {
            // Traced: 600 becomes 560, 500 becomes 480, while 545 and values below 480 stay
            // unchanged.
            configuration.densityDpi = 560
        } else if (configuration.densityDpi in 480..540) {
            configuration.densityDpi = 480
        }

        val resources = activity.resources
        val displayMetrics = resources.displayMetrics

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            displayMetrics.setToDefaults(); //DisplayMetrics werden zurückgesetzt
        }

        // Geänderte Konfigurationen applizieren
        val baseContext = activity.baseContext
        // Applies the changed configuration and metrics to the base context's Resources rather
        // than creating a new context.
        baseContext.resources.updateConfiguration(configuration, displayMetrics)
    }


    fun getHeight(mContext: Context): Int {
        val wm = mContext.getSystemService(Context.WINDOW_SERVICE) as? WindowManager
        val display: Display? = wm?.defaultDisplay
        val size = Point()
        // Without a WindowManager or display, size stays at zero and the method returns 0.
        display?.getSize(size)
        return size.y
    }

}
