package de.tk.apps.android.husteblume.widget

import de.tk.apps.android.husteblume.network.essentials.ServerError

/**
 * Callback for widget data loaded without coroutines: exactly one of onSuccess or onFail is
 * called per request.
 */
interface WidgetDataCallback<T> {

    fun onSuccess(result: T?)

    fun onFail(e: ServerError)
}
