/*
 * Reads a text asset bundled with the app into a single string; an IOException from opening or
 * reading the asset reaches the caller.
 */
package de.tk.apps.android.husteblume.utility

import android.content.Context
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

object JSONUtility {
    @Throws(IOException::class)
    fun readFileAsString(context: Context, filePath: String): String {
        val stream = context.resources.assets.open(filePath)
        var fileAsString = ""
        val reader = BufferedReader(InputStreamReader(stream))
        var line = reader.readLine()
        // readLine strips line terminators and nothing adds them back, so an asset with the two
        // lines "{" and "}" comes back as "{}".
        while (line != null) {
            fileAsString += line
            line = reader.readLine()
        }

        reader.close()

        return fileAsString
    }
}
