package de.tk.apps.android.husteblume.feature.main

import de.tk.apps.android.husteblume.database.DiaryRealmHelper
import de.tk.apps.android.husteblume.database.LocationRealmHelper
import de.tk.apps.android.husteblume.database.RealmHelper
import de.tk.apps.android.husteblume.feature.selftest.SelftestValues
import de.tk.apps.android.husteblume.model.DiaryEntry
import de.tk.apps.android.husteblume.model.Location
import de.tk.apps.android.husteblume.model.SendStatus
import de.tk.apps.android.husteblume.network.converters.createBasicAuth
import de.tk.apps.android.husteblume.network.converters.fromSelftest
import de.tk.apps.android.husteblume.network.essentials.Client
import de.tk.apps.android.husteblume.network.essentials.ServerError
import de.tk.apps.android.husteblume.network.repositories.DiaryRepository
import de.tk.apps.android.husteblume.network.repositories.LocationsRepository
import de.tk.apps.android.husteblume.network.repositories.SelftestRepository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

object Sync {

    /**
     * Sends the active location first, then the selftest, then each pending diary entry, one after
     * another.
     */
    suspend fun sync(view: View) = runBlocking {
        sendLocation(LocationRealmHelper.getActiveLocation())

        // Sends the selftest.
        RealmHelper.getSelftest()?.let { selftest ->
            if (RealmHelper.getSelftestSendStatus() == SendStatus.READY_OR_FAILED) {
                sendSelftestData(view, selftest)
            }
        }

        // Sends the diary entries.
        DiaryRealmHelper.getDiaryEntriesForSync().takeIf { it.isNotEmpty() }?.forEach { entry ->
            sendDiaryData(view, entry)
        }
    }

    /**
     * Sends the selftest data to the server and reports a server error to the view.
     *
     * @param view view that receives errors
     */
    suspend fun sendSelftestData(view: View, selftestValues: SelftestValues) = runBlocking {
        // Marked ACTIVE before the request, so another sync sees no READY_OR_FAILED status and
        // does not send the selftest again.
        RealmHelper.updateSelftestSendStatus(SendStatus.ACTIVE)
        val credentials = RealmHelper.getCredentials()

        val sent = withContext(Dispatchers.Default) {
            try {
                SelftestRepository.submitSelftest(
                    basicAuth = createBasicAuth(credentials),
                    appId = credentials.appId.toString(),
                    requestBody = fromSelftest(selftestValues)
                )
                true
            } catch (e: ServerError) {
                RealmHelper.updateSelftestSendStatus(SendStatus.READY_OR_FAILED)
                // The view is notified on the main thread.
                withContext(Dispatchers.Main) { view.onError(e) }
                // Returning false means the DONE status below is not written after a failed submit.
                false
            }
        }

        if (sent) {
            RealmHelper.updateSelftestSendStatus(SendStatus.DONE)
        }
    }

    /**
     * Sends the diary data to the server and reports a server error to the view.
     *
     * @param view view that receives errors
     */
    suspend fun sendDiaryData(view: View, diaryEntry: DiaryEntry) = runBlocking {
        // The entry's send status is keyed by its submission day.
        DiaryRealmHelper.updateDiaryEntrySendStatus(diaryEntry.submissionDay, SendStatus.ACTIVE)
        val credentials = RealmHelper.getCredentials()

        val sent = withContext(Dispatchers.Default) {
            try {
                DiaryRepository.submitDiaryEntry(
                    credentials = credentials,
                    diaryEntry = diaryEntry
                )
                true
            } catch (e: ServerError) {
                DiaryRealmHelper.updateDiaryEntrySendStatus(
                    diaryEntry.submissionDay,
                    SendStatus.READY_OR_FAILED
                )
                withContext(Dispatchers.Main) { view.onError(e) }
                // As with the selftest, this skips the DONE status below after a failed submit.
                false
            }
        }
        if (sent) {
            DiaryRealmHelper.updateDiaryEntrySendStatus(diaryEntry.submissionDay, SendStatus.DONE)
        }
    }

    /**
     * Sends the location to the server if it is ready to be sent and credentials are stored,
     * then records whether sending succeeded in its send status.
     */
    suspend fun sendLocation(location: Location?, timeout: Client.TimeOut = Client.TimeOut.DEFAULT) {
        // First we check for a location and whether it's ready to be sent.
        if (location == null || location.sendStatus != SendStatus.READY_OR_FAILED) return
        // Then we check if the user is authenticated.
        val credentials = RealmHelper.getCredentials()
        // Without credentials the send status is left as READY_OR_FAILED, so the location is tried
        // again on a later sync.
        if (credentials.appId.isNullOrEmpty() || credentials.pwd.isNullOrEmpty()) return

        LocationRealmHelper.clearLocationsSendStatus(location)
        LocationRealmHelper.updateLocationSendStatus(location, SendStatus.ACTIVE)
        // A ServerError becomes false here, so a failed location submit is only recorded in the
        // send status and never reported to the view.
        val result: Boolean = withContext(Dispatchers.Default) {
            try {
                LocationsRepository.submitAlarmLocation(
                    credentials = credentials,
                    locationId = location.locationId.orEmpty(),
                    timeout = timeout
                )
                true
            } catch (e: ServerError) {
                false
            }
        }

        if (result) {
            LocationRealmHelper.updateLocationSendStatus(location, SendStatus.DONE)
        } else {
            // READY_OR_FAILED lets the next sendLocation call pick this location up again.
            LocationRealmHelper.updateLocationSendStatus(location, SendStatus.READY_OR_FAILED)
        }
    }

    interface View {

        fun showProgress()

        fun hideProgress()

        fun onError(serverError: ServerError)
    }
}
