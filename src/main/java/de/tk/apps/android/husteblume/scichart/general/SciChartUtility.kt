package de.tk.apps.android.husteblume.scichart.general

import android.content.Context
import android.view.ViewGroup

import com.scichart.charting.visuals.SciChartSurface
import com.scichart.drawing.opengl.GLTextureView
import com.scichart.extensions.builders.SciChartBuilder

import de.tk.apps.android.husteblume.R

import timber.log.Timber

/**
 * This object is for general SciChart related operations.
 */
object SciChartUtility {

    /**
     * Any exception while applying the key is logged and not rethrown, so callers continue
     * regardless.
     */
    fun setSciChartLicense() {
        try {
            SciChartSurface.setRuntimeLicenseKey("<LicenseContract>\n" +
                    "  <Customer>Sample Company</Customer>\n" +
                    "  <OrderId>ORDER-ID-PLACEHOLDER</OrderId>\n" +
                    "  <LicenseCount>1</LicenseCount>\n" +
                    "  <IsTrialLicense>false</IsTrialLicense>\n" +
                    "  <SupportExpires>06/30/2020 00:00:00</SupportExpires>\n" +
                    "  <ProductCode>SC-IOS-ANDROID-2D-PRO</ProductCode>\n" +
                    "  <KeyCode>SCICHART_KEY_CODE_PLACEHOLDER</KeyCode>\n" +
                    "</LicenseContract>")
        } catch (e: Exception) {
            Timber.e(e, "Error when setting the license")
        }
    }

    /**
     * Clearing the container first means repeated calls with the same surface don't try to add it
     * twice. Theme and GL render surface are set before attaching. The builder is initialised
     * before instance() is returned.
     */
    fun setupSciChart(context: Context, container: ViewGroup, surface: SciChartSurface): SciChartBuilder {
        container.removeAllViews()
        surface.setTheme(R.style.SciChart_Theme)
        val textureView = GLTextureView(context)
        surface.setRenderSurface(textureView)
        SciChartBuilder.init(context)
        container.addView(surface)
        return SciChartBuilder.instance()
    }

}
