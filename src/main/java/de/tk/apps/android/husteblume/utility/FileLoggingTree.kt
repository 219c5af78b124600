/*
 * Timber tree that appends each logged message, with a timestamp and an HTML line break, to a
 * per-day file under the app's files directory, reporting any failure to Logcat.
 */
package de.tk.apps.android.husteblume.utility

import android.content.Context
import android.util.Log
import java.io.File
import java.io.FileOutputStream
import java.nio.charset.Charset
import org.joda.time.DateTime
import timber.log.Timber

/**
 * Timber tree that appends each log message to a daily HTML file in the app's files directory.
 */
class FileLoggingTree(private val context: Context) : Timber.DebugTree() {

    /**
     * Only the message is written; priority, tag and throwable are ignored.
     */
    override fun log(priority: Int, tag: String?, message: String, errorThrowable: Throwable?) {
        try {
            val logsFolder = File(
                context.filesDir.absolutePath + File.separator + "App_Debug_Logs"
            )
            if (!logsFolder.exists()) {
                logsFolder.mkdir()
            }

            // One time reading feeds both the file name and the timestamp, so each line lands in
            // the file for the day it shows.
            val dateNow = DateTime.now()
            val todaysFullDate = DateUtility.formatDateToString(dateNow, DatePattern.FullDate)
            val currentTimeStamp =
                DateUtility.formatDateToString(dateNow, DatePattern.FileLoggingTimeStamp)
            val dailyLogFile = File(
                context.filesDir.absolutePath + File.separator + "App_Debug_Logs" + File.separator + "${todaysFullDate}.html"
            )
            // createNewFile does nothing if the file already exists, so later calls append to that
            // day's file.
            dailyLogFile.createNewFile()
            if (dailyLogFile.exists()) {
                val messageWithTimeStamp =
                    "$currentTimeStamp : $message<br>".toByteArray(Charset.forName("UTF-8"))
                // Append mode keeps earlier lines, and use closes the stream even if write throws.
                FileOutputStream(dailyLogFile, true).use { fileOutputStream ->
                    fileOutputStream.write(messageWithTimeStamp)
                }
            }
        } catch (e: Exception) {
            // A failing file write is caught here and does not reach the caller.
            Log.e(TAG, "Error while logging into file : $e")
        }
    }
}
