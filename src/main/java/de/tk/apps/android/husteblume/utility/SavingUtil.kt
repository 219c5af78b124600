/*
 * Stores and looks up app files in two places: a "Temp" folder under the cache directory for
 * fonts, chart images and other short-lived exports, and a "videos" folder under the files
 * directory for downloaded videos and their PNG thumbnails. The writers build each path from the
 * same directory constants and name patterns that the lookup methods use, so a file is found only
 * if it was saved under the matching name and extension. Temp content stays until cleanTempFiles
 * removes it, and nothing here removes the videos folder.
 */
package de.tk.apps.android.husteblume.utility

import android.content.Context
import android.graphics.Bitmap
import de.tk.apps.android.husteblume.model.VideoItem
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import okhttp3.ResponseBody
import timber.log.Timber

object SavingUtil {

    /**
     * Tag used with Timber for the download progress log in saveVideoResponse.
     */
    private val TAG = "SavingUtil"
    val TEMP_DIRECTORY_NAME = "Temp"
    val VIDEO_DIRECTORY_NAME = "videos"
    /**
     * Asset paths; only FILEPATH_REGULAR_FONT is compared in saveTempFonts.
     */
    val FILEPATH_REGULAR_FONT = "fonts/soletotk_w_rg.ttf"
    val FILEPATH_MEDIUM_FONT = "fonts/soletotk_w_md.ttf"
    /**
     * Names under which the copied fonts are written into the temp folder.
     */
    val FILENAME_REGULAR_FONT = "font_rg.ttf"
    val FILENAME_MEDIUM_FONT = "font_md.ttf"
    val FILENAME_LOGO = "tk_logo.png"
    val FILENAME_CHART = "chart_export.png"
    val FILENAME_LEGEND_LEFT = "left_legend.png"
    val FILENAME_LEGEND_RIGHT = "right_legend.png"


    /**
     * This method copies the fonts from assets to temporary cache dir.
     */
    fun saveTempFonts(context: Context, fontPaths: List<String>) {
        val tempDirectory = File(context.cacheDir, TEMP_DIRECTORY_NAME)
        // mkdirs also creates any missing parent and does nothing if the folder already exists.
        tempDirectory.mkdirs()
        fontPaths.forEach { fontPath ->
            val file = File(
                tempDirectory,
                if (fontPath == FILEPATH_REGULAR_FONT) {
                    FILENAME_REGULAR_FONT
                } else {
                    FILENAME_MEDIUM_FONT
                }
            )
            // createNewFile leaves an existing file alone; the FileOutputStream below then
            // truncates it before writing.
            file.createNewFile()
            try {
                // open the output-stream
                FileOutputStream(file).use { output ->
                    val buffer = ByteArray(4 * 1024)

                    // Copies the asset in 4 KiB chunks until read returns -1 at its end.
                    val istream = context.assets.open(fontPath)
                    istream.use { inputStream ->
                        var read = inputStream.read(buffer)
                        while (read != -1) {
                            output.write(buffer, 0, read)
                            read = inputStream.read(buffer)
                        }
                    }
                    output.flush()
                }
            } catch (e: IOException) {
                // An IOException on one font is printed, and the loop goes on with the next path.
                e.printStackTrace()
            }
        }
    }

    /**
     * Writes the body stream to videos/<videoName>.mp4 and returns true. A null body returns false
     * without creating anything, and an IOException removes the file and returns false.
     */
    fun saveVideoResponse(context: Context, body: ResponseBody?, videoName: String): Boolean {

        try {
            if (body != null) {
                val directory = File(context.filesDir, VIDEO_DIRECTORY_NAME)
                // mkdir creates only this last level, whose parent is the app's files directory.
                directory.mkdir()
                val videoFile = File(directory.toString() + File.separator + videoName + ".mp4")
                FileOutputStream(videoFile).use { output ->
                    val buffer = ByteArray(4096)
                    var count: Long = 0
                    // contentLength is -1 when the response gives no length, so the log then
                    // reads, for example, "8192 of -1".
                    val max = body.contentLength()
                    body.byteStream().use { inputStream ->
                        var read = inputStream.read(buffer)
                        while (read != -1) {
                            output.write(buffer, 0, read)
                            count += read
                            // Logs once per chunk, so a 1 MiB body gives 256 log lines.
                            Timber.tag(TAG).d("file download: $count of $max")
                            read = inputStream.read(buffer)
                        }
                    }
                    output.flush()
                }
                return true
            }
        } catch (e: IOException) {
            // Rebuilds the same path as the write above to remove a partly written video.
            File(File(context.filesDir, VIDEO_DIRECTORY_NAME), "$videoName.mp4").delete()
            return false
        }
        return false
    }

    /**
     * Writes the bitmap as a PNG into the temp folder under filename as given, with no extension
     * added.
     */
    fun saveTempBitmap(context: Context, bitmap: Bitmap?, filename: String) {
        val directory = File(context.cacheDir, TEMP_DIRECTORY_NAME)
        directory.mkdirs()
        val tempBitmap = File(directory, filename)
        // The file is created even when bitmap is null, so loadFile then returns an empty file
        // under that name.
        tempBitmap.createNewFile()
        if (bitmap != null) {
            try {
                ByteArrayOutputStream().use { stream ->
                    //compress pngs to zero compression ratio
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
                    // The whole PNG is built in memory before the file is opened for writing.
                    val bitmapData = stream.toByteArray()
                    // write bitmap to a file
                    FileOutputStream(tempBitmap).use { fos ->
                        fos.write(bitmapData)
                        fos.flush()
                    }
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Works like saveTempBitmap, but writes into the videos folder and appends ".png", which is
     * the name retrieveVideoThumnail looks up.
     */
    fun saveBitmap(context: Context, bitmap: Bitmap?, filename: String) {
        val directory = File(context.filesDir, VIDEO_DIRECTORY_NAME)
        directory.mkdir()
        val tempBitmap = File(directory, "$filename.png")
        tempBitmap.createNewFile()
        if (bitmap != null) {
            try {
                ByteArrayOutputStream().use { stream ->
                    //compress pngs to zero compression ratio
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
                    val bitmapData = stream.toByteArray()
                    // write bitmap to a file
                    FileOutputStream(tempBitmap).use { fos ->
                        fos.write(bitmapData)
                        fos.flush()
                    }
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Returns the thumbnail that saveBitmap wrote under the same filename, or null if it is not
     * there.
     */
    fun retrieveVideoThumnail(context: Context, filename: String): File? {
        val directory = File(context.filesDir, VIDEO_DIRECTORY_NAME)
        val file = File(directory, "$filename.png")
        return if (file.exists()) {
            file
        } else {
            null
        }
    }

    /**
     * True when the videos folder holds a file named after the item's title plus ".mp4", the
     * pattern saveVideoResponse writes when given that title.
     */
    fun isVideoDownloaded(context: Context, videoItem: VideoItem): Boolean {
        val directory = File(context.filesDir, VIDEO_DIRECTORY_NAME)
        val file = File(directory, "${videoItem.title}.mp4")
        return file.exists()
    }

    /**
     * Looks up a name written by saveTempFonts or saveTempBitmap; filename must include any
     * extension.
     */
    fun loadFile(context: Context, filename: String): File? {
        val directory = File(context.cacheDir, TEMP_DIRECTORY_NAME)
        val file = File(directory, filename)
        return if (file.exists()) {
            file
        } else {
            null
        }
    }

    /**
     * Deletes each direct entry of the temp folder and then the folder itself; any exception is
     * printed and ignored.
     */
    fun cleanTempFiles(context: Context) {
        try {
            val chacheDir = File(context.cacheDir, TEMP_DIRECTORY_NAME)
            if (chacheDir.isDirectory) {
                val children = chacheDir.list()
                for (i in children.indices) {
                    File(chacheDir, children[i]).delete()
                }
                // Deleting a directory only succeeds once it is empty.
                chacheDir.delete()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
