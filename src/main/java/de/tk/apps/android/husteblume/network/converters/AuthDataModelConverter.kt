/*
 * Builds Credentials from an app id response and turns Credentials into an HTTP Basic
 * authorization value.
 */
package de.tk.apps.android.husteblume.network.converters

import de.tk.apps.android.husteblume.model.Credentials
import de.tk.apps.android.husteblume.network.models.response.AppIdResponse

/**
 * OkHttp's Credentials.basic yields "Basic " followed by the Base64 of appId:pwd.
 */
fun createBasicAuth(credentials: Credentials): String =
        okhttp3.Credentials.basic(credentials.appId.toString(), credentials.pwd.toString()) ?: ""

fun convertCredentials(appIdResponse: AppIdResponse, pwd: String?): Credentials =
        Credentials(
                appId = appIdResponse.appId,
                pwd = pwd
        )
