// Stand-in for the Webtrekk analytics SDK (com.webtrekk.webtrekksdk): the parameters of one
// tracked page, page categories and page parameters by their index.
package com.webtrekk.webtrekksdk

class TrackingParameter {

    enum class Parameter { PAGE_CAT, PAGE }

    val pageCategories: MutableMap<String, String> = linkedMapOf()
    val pageParameter: MutableMap<String, String> = linkedMapOf()

    fun add(parameter: Parameter, index: String, value: String): TrackingParameter {
        when (parameter) {
            Parameter.PAGE_CAT -> pageCategories[index] = value
            Parameter.PAGE -> pageParameter[index] = value
        }
        return this
    }
}
