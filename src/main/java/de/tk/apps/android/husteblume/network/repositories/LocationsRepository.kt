/*
 * Wraps the callback-based Retrofit calls of the locations API as suspend functions. Each function
 * enqueues one request and uses suspendCoroutine, so the caller is resumed either with the
 * converted result or with an exception built by the failure helpers. Region and station lists are
 * kept in this object's mutable fields after a successful fetch, and later requests for the same
 * type are served from them without a network call. Postal-code and coordinate lookups turn a
 * LocationResponse into a Location, while the alarm submission sends an AlarmRequest authenticated
 * with basic auth derived from the credentials.
 */
package de.tk.apps.android.husteblume.network.repositories

import de.tk.apps.android.husteblume.model.Credentials
import de.tk.apps.android.husteblume.model.Location
import de.tk.apps.android.husteblume.model.LocationTypes
import de.tk.apps.android.husteblume.network.converters.convertListOfLocations
import de.tk.apps.android.husteblume.network.converters.convertLocationResponse
import de.tk.apps.android.husteblume.network.converters.createBasicAuth
import de.tk.apps.android.husteblume.network.essentials.Client
import de.tk.apps.android.husteblume.network.essentials.Errors
import de.tk.apps.android.husteblume.network.interfaces.LocationsAPI
import de.tk.apps.android.husteblume.network.models.request.AlarmRequest
import de.tk.apps.android.husteblume.network.models.response.AlarmResponse
import de.tk.apps.android.husteblume.network.models.response.LocationResponse
import de.tk.apps.android.husteblume.utility.handleAutomaticLocationFailure
import de.tk.apps.android.husteblume.utility.handleHttpFailure
import de.tk.apps.android.husteblume.utility.handlePostalCodeFailure
import de.tk.apps.android.husteblume.utility.handleResponseFailure
import de.tk.apps.android.husteblume.utility.isResponseOkay
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/**
 * This is the repository for the api calls which interact with [Location].
 */
object LocationsRepository {

    /**
     * Cache for region and station lists, shared by every caller of this singleton; an empty list
     * counts as "not loaded", so a fetch that returned no entries is requested again next time.
     */
    var regions = emptyList<Location>()
    var stations = emptyList<Location>()

    /**
     *  This method will retrieve all locations from the api.
     *
     * @param locationType The locationType whether [LocationTypes.STATIONS] or [LocationTypes.REGIONS] shall be retrieved.
     * @see [LocationTypes]
     * @throws Error unspecified error
     */
    suspend fun getLocations(locationType: LocationTypes) =
       suspendCoroutine<List<Location>> { continuation ->
            when {
                // The cache is only used when it holds entries; for example, if regions holds 12
                // locations, they are returned at once and no request is made.
                locationType == LocationTypes.REGIONS && regions.isNotEmpty() -> {
                    continuation.resume(regions)
                }
                locationType == LocationTypes.STATIONS && stations.isNotEmpty() -> {
                    continuation.resume(stations)
                }
                else -> {
                    // The request is enqueued asynchronously, so the continuation is resumed later
                    // from the Retrofit callback rather than from this block.
                    Client.get()?.create(LocationsAPI::class.java)?.getLocations(locationType.queryParam)
                        ?.enqueue(object : Callback<HashMap<String, String>> {
                            override fun onResponse(call: Call<HashMap<String, String>>, response: Response<HashMap<String, String>>) {
                                // The response body is a map of strings that
                                // convertListOfLocations turns into Location objects for the
                                // requested type; any response that isResponseOkay rejects becomes
                                // the exception from handleResponseFailure.
                                if (response.isResponseOkay()) {
                                    locationType.let { thisLocationType ->
                                        when (thisLocationType) {
                                            LocationTypes.STATIONS  -> {
                                                // The converted list is stored in the cache before
                                                // the continuation is resumed, so a call made right
                                                // after this one already sees the filled cache.
                                                LocationsRepository.stations = convertListOfLocations(response.body()!!, locationType)
                                                continuation.resume(stations)
                                            }
                                            LocationTypes.REGIONS  -> {
                                                LocationsRepository.regions = convertListOfLocations(response.body()!!, locationType)
                                                continuation.resume(regions)
                                            }
                                        }
                                    }
                                } else continuation.resumeWithException(
                                    response.handleResponseFailure()
                                )
                            }

                            // Transport-level failures such as no connection or a timeout are
                            // mapped through handleHttpFailure before being thrown to the caller.
                            override fun onFailure(call: Call<HashMap<String, String>>, errorThrowable: Throwable) {
                                continuation.resumeWithException(errorThrowable.handleHttpFailure())
                            }
                        })
                }
            }
        }

    /**
     * This method will get for provided postal code from the api the corresponding location data.
     *
     * @param postalCode The postal code which is associated with the user
     * @see [handlePostalCodeFailure]
     * @throws Error if response code is 404
     * @throws Error unspecified error
     */
    suspend fun getLocationForPostalCode(postalCode: String) =
        suspendCoroutine<Location> { continuation ->
                Client.get()?.create(LocationsAPI::class.java)?.getLocationForPostalCode(postalCode)
                    ?.enqueue(object : Callback<List<LocationResponse>> {
                        override fun onResponse(call: Call<List<LocationResponse>>, response: Response<List<LocationResponse>>) {
                            if (response.isResponseOkay()) {
                                // A missing body is treated like an empty list, so it ends in the
                                // same postal-code failure as a lookup that found nothing.
                                val locationFound = response.body() ?: emptyList()

                                if (locationFound.isNotEmpty()) {
                                    // Only the first entry is used; if the API returns three
                                    // matches for a postal code, the other two are dropped.
                                    val location = convertLocationResponse(locationFound[0], false)
                                    continuation.resume(location)
                                } else {
                                    continuation.resumeWithException(handlePostalCodeFailure())
                                }
                            } else {
                                // A 404 is reported as the same postal-code failure as an empty
                                // result, while every other error status gets the generic response
                                // failure.
                                if (response.code() == Errors.HTTP_NOT_FOUND.code) {
                                    continuation.resumeWithException(handlePostalCodeFailure())
                                } else {
                                    continuation.resumeWithException(response.handleResponseFailure())
                                }
                            }
                        }

                        // Network errors here keep the generic HTTP mapping rather than the
                        // postal-code failure.
                        override fun onFailure(call: Call<List<LocationResponse>>, errorThrowable: Throwable) {
                            continuation.resumeWithException(errorThrowable.handleHttpFailure())
                        }
                    })
            }

        /**
         * This method will retrieve the corresponding location for the latitude and longitude.
         *
         * @param latitude The latitude (e.g. from GPS data)
         * @param longitude The longitude (e.g. from GPS data)
         * @param timeout The timeout for API request
         * @see [handleAutomaticLocationFailure]
         * @throws Error if latitude & longitude cannot be resolved by api
         */
            suspend fun getLocationForCoordinate(latitude: String, longitude: String, timeout: Client.TimeOut = Client.TimeOut.DEFAULT) =
                suspendCoroutine<Location> { continuation ->
                Client.get(timeout)?.create(LocationsAPI::class.java)?.getLocationForCoordinate(latitude, longitude)
                    ?.enqueue(object : Callback<LocationResponse> {
                        override fun onResponse(call: Call<LocationResponse>, response: Response<LocationResponse>) {
                            if (response.isResponseOkay()) {
                                // The same converter as the postal-code lookup is used, but with
                                // true as its second argument, and the body is asserted non-null.
                                val location = convertLocationResponse(response.body()!!, true)
                                continuation.resume(location)
                            } else {
                                // Any unsuccessful status is reported as
                                // handleAutomaticLocationFailure, regardless of its code.
                                continuation.resumeWithException(handleAutomaticLocationFailure())
                            }
                        }

                        // Transport failures produce the same exception as bad responses, so
                        // callers of the coordinate lookup cannot tell the two apart.
                        override fun onFailure(call: Call<LocationResponse>, errorThrowable: Throwable) {
                            continuation.resumeWithException(handleAutomaticLocationFailure())
                        }
                    })
            }

        /**
         * This method will update the user's selected local office id via [AlarmRequest]
         *
         * @param locationId The location id which is used to identify the corresponding local office
         * @param credentials The user's [Credentials] which will be used for BasicAuth
         * @throws Error unspecified error
         *
         */
            suspend fun submitAlarmLocation(credentials: Credentials, locationId: String?, timeout: Client.TimeOut = Client.TimeOut.DEFAULT) =
                suspendCoroutine<AlarmResponse> { continuation ->
                Client.get(timeout)?.create(LocationsAPI::class.java)?.updateAlarmLocationSetting(
                    createBasicAuth(credentials),
                    credentials.appId.toString(),
                    AlarmRequest(location = locationId)
                )?.enqueue(object : Callback<AlarmResponse> {
                    // A successful response must carry a body; its AlarmResponse is handed to the
                    // caller unchanged.
                    override fun onResponse(call: Call<AlarmResponse>, response: Response<AlarmResponse>) {
                        if (response.isResponseOkay()) {
                            val alarmResponse = response.body()!!
                            continuation.resume(alarmResponse)
                        } else {
                            // Error statuses go through the generic response failure mapping, with
                            // no special handling for any code.
                            continuation.resumeWithException(response.handleResponseFailure())
                        }
                    }

                    // The timeout chosen by the caller only affects the client built by
                    // Client.get; failures are still mapped through handleHttpFailure.
                    override fun onFailure(call: Call<AlarmResponse>, errorThrowable: Throwable) {
                        continuation.resumeWithException(errorThrowable.handleHttpFailure())
                    }
                })
            }
        }
