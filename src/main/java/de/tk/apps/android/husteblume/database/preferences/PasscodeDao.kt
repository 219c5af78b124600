/*
 * Keeps an encrypted passcode as bytes in three places: Base64 in a private SharedPreferences file
 * under a hashed key, Base64 again under a plain fallback key, and raw in a file in the app's
 * files directory. load tries the hashed key, then the fallback key, then any non-blank string in
 * the same preferences, then the file. A hit from the hashed key, the fallback key or the file
 * passes through redundantlySaveCode, which refills the fallback key and the file when they are
 * missing. With no hit, a zero-filled 128-byte array is returned.
 */
package de.tk.apps.android.husteblume.database.preferences

import android.content.Context
import android.content.SharedPreferences
import android.util.Base64
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.security.MessageDigest
import timber.log.Timber

object PasscodeDao {

    private const val PREF_NAME = "hRl9VYAArO"
    private const val PREF_KEY = "7hZlJpBaRI"

    private const val PREF_KEY_FALLBACK = "hjjksahdk746sdf"
    private const val FALLBACK_BUFFER_SIZE = 128

    private const val FILE_NAME_FOR_FALLBACK = "realm_code.tk"

    /**
     * The key is the SHA-256 of the Base64 form of PREF_KEY's bytes. It is recomputed on each call
     * but always gives the same value, so save and load reach the same entry.
     */
    private fun getPrefsKey(): String = hash(encode(PREF_KEY.toByteArray()))

    fun save(context: Context, encryptedPasscode: ByteArray) {
        // commit writes synchronously before the two copies below are made.
        getPreference(context).edit().putString(getPrefsKey(), encode(encryptedPasscode)).commit()
        saveFallback(context, encryptedPasscode)
        // Unlike redundantlySaveCode, this overwrites an existing file, so after save all three
        // stores hold the same bytes unless the file write fails, which is only logged.
        saveToFiles(context, encryptedPasscode)
    }

    fun saveFallback(context: Context, encryptedPasscode: ByteArray) {
        getPreference(context).edit().putString(PREF_KEY_FALLBACK, encode(encryptedPasscode))
            .commit()
    }

    fun load(context: Context): ByteArray {
        val prefs = getPreference(context)
        val key = prefs.getString(getPrefsKey(), null)
        // isNullOrBlank treats an empty stored string the same as a missing one.
        return if (key.isNullOrBlank()) {
            val fallback = prefs.getString(PREF_KEY_FALLBACK, null)
            if (fallback.isNullOrBlank()) {
                // Any non-blank string stored in these preferences is taken as the code
                val randomMatchingValue =
                    (prefs.all ?: emptyMap<String, Any>()).entries
                        .firstOrNull { it.key != null && it.value is String && !(it.value as String).isBlank() }
                // Both named keys are already known to be blank here, so a match is some other
                // entry, and the map's iteration order decides which one wins. This path returns
                // without calling redundantlySaveCode.
                if (randomMatchingValue != null) {
                    return decode(randomMatchingValue.value as String)
                }
                val fileBasedCode = accessFileBasedCode(context)
                if (fileBasedCode != null) {
                    redundantlySaveCode(context, fileBasedCode)
                }
                // The zero-filled buffer is returned but not stored anywhere.
                fileBasedCode ?: ByteArray(FALLBACK_BUFFER_SIZE)
            } else {
                val decode = decode(fallback)
                redundantlySaveCode(context, decode)
                decode
            }
        } else {
            val savedKey = decode(key)
            // A read through the hashed key also repopulates the fallback key and the file if
            // either is absent.
            redundantlySaveCode(context, savedKey)
            savedKey
        }
    }

    /**
     * Keeps the code under the hashed key, under the plain fallback key, and in a file on the device.
     */
    private fun redundantlySaveCode(context: Context, encryptedData: ByteArray) {
        // Two separate try blocks mean a preferences failure does not stop the file copy from
        // being written.
        try {
            val currentFallbackCode =
                getPreference(context).getString(PREF_KEY_FALLBACK, null)
            // An existing fallback value is never overwritten here, even if it differs from
            // encryptedData.
            if (currentFallbackCode.isNullOrBlank()) {
                saveFallback(context, encryptedData)
            }
        } catch (e: Exception) {
            Timber.e(e)
        }
        try {
            // Only the file's presence is checked, so an existing file is kept whatever its
            // contents.
            if (!checkIfFallbackFileExists(context)) {
                saveToFiles(context, encryptedData)
            }
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    private fun encode(data: ByteArray): String = Base64.encodeToString(data, Base64.NO_WRAP)

    private fun decode(encodedData: String): ByteArray = Base64.decode(encodedData, Base64.NO_WRAP)

    private fun hash(stringToHash: String): String {
        val digest = MessageDigest.getInstance("SHA-256")
        digest.update(stringToHash.toByteArray())
        // The 32 digest bytes are decoded as UTF-8 into a String that serves only as a preference
        // key.
        return String(digest.digest())
    }

    private fun getPreference(context: Context): SharedPreferences =
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)

    /**
     * Any exception counts as "no file", so redundantlySaveCode then tries to write one.
     */
    private fun checkIfFallbackFileExists(context: Context): Boolean =
        try {
            val file = File(context.filesDir, FILE_NAME_FOR_FALLBACK)
            file.exists()
        } catch (e: Exception) {
            false
        }

    private fun accessFileBasedCode(context: Context): ByteArray? {
        return try {
            val file = File(context.filesDir, FILE_NAME_FOR_FALLBACK)
            // The whole file is read; an empty file gives an empty array, which is non-null, so
            // load stores and returns it.
            FileInputStream(file).use { it.readBytes() }
        } catch (e: Exception) {
            Timber.e(e)
            // A read error yields null, so the caller stores no copy of it.
            null
        }
    }

    private fun saveToFiles(context: Context, encryptedPasscode: ByteArray) {
        try {
            val file = File(context.filesDir, FILE_NAME_FOR_FALLBACK)
            if (!file.exists()) {
                file.createNewFile()
            }
            // FileOutputStream truncates the file, so afterwards it holds exactly
            // encryptedPasscode.
            FileOutputStream(file).use { it.write(encryptedPasscode) }
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

}
