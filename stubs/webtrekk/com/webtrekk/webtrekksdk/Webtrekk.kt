// Stand-in for the Webtrekk analytics SDK (com.webtrekk.webtrekksdk): sends nothing anywhere,
// it keeps every tracked request in memory.
package com.webtrekk.webtrekksdk

import android.app.Application

class Webtrekk private constructor() {

    /** One tracked page: the page name set at tracking time and copies of its parameters. */
    data class TrackedRequest(
        val pageName: String?,
        val pageCategories: Map<String, String>,
        val pageParameter: Map<String, String>
    )

    var customPageName: String? = null
    var application: Application? = null
        private set
    val trackedRequests: MutableList<TrackedRequest> = mutableListOf()

    fun initWebtrekk(application: Application) {
        this.application = application
    }

    fun track(trackingParameter: TrackingParameter) {
        check(application != null) { "Webtrekk is not initialised" }
        synchronized(trackedRequests) {
            trackedRequests.add(
                TrackedRequest(customPageName, trackingParameter.pageCategories.toMap(), trackingParameter.pageParameter.toMap())
            )
        }
    }

    companion object {
        private val singleton by lazy { Webtrekk() }

        @JvmStatic
        fun getInstance(): Webtrekk = singleton
    }
}
