/*
 * Supplies the 64-byte key for an encrypted Realm and keeps it on disk only in encrypted form. On
 * the first call, getRealmKey creates an AES key in the Android Keystore, generates random key
 * bytes, encrypts them with AES/CBC and stores the result through PasscodeDao. On later calls it
 * reads that stored data back and decrypts it with the same Keystore key. If the Keystore alias is
 * removed, a new random Realm key is generated and saved in place of the old one.
 */
package de.tk.apps.android.husteblume.database

import android.content.Context
import android.os.Build
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import de.tk.apps.android.husteblume.database.preferences.PasscodeDao
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.security.KeyStore
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.IvParameterSpec

class RealmEncryption(val context: Context) {

    private val keyStoreProvider = "AndroidKeyStore"
    private val KEY_ALIAS = "hsdfikhfsdi7578e4h8748"
    private val CIPHER_SPEC = "AES/CBC/PKCS7Padding"
    /**
     * The Keystore is loaded lazily, and getRealmKey calls load(null) before any key lookup.
     */
    private val keyStore: KeyStore by lazy { KeyStore.getInstance(keyStoreProvider) }
    private val secureRandom = SecureRandom()
    private val ORDER_FOR_ENCRYPTED_DATA = ByteOrder.BIG_ENDIAN
    /**
     * Each cipher object is created once per instance and initialised again on every use.
     */
    private val encryptionCipher: Cipher = Cipher.getInstance(CIPHER_SPEC)
    private val decryptionCipher: Cipher = Cipher.getInstance(CIPHER_SPEC)

    fun getRealmKey(): ByteArray {
        //Android Keystore
        keyStore.load(null)
        // A missing alias means both a new Keystore key and a new Realm key are created; an
        // existing alias means the stored data is decrypted.
        if (!keyStore.containsAlias(KEY_ALIAS)) {

            val keyGenerator: KeyGenerator =
                KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, keyStoreProvider)

            val keySpec = KeyGenParameterSpec.Builder(
                KEY_ALIAS,
                KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
            )
                .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                .setUserAuthenticationRequired(false)
                .apply {
                    // Keeps the key usable without user authentication or presence, and unaffected
                    // by new biometric enrolments, on the API levels where these options exist.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        setInvalidatedByBiometricEnrollment(false)
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        setUserConfirmationRequired(false).setUserPresenceRequired(false)
                    }
                }

            keyGenerator.init(keySpec.build())
            keyGenerator.generateKey()

            val passcodeData = generatePasscodeForRealm()
            encryptPasscodeForRealm(passcodeData)
            // Returns the plain key bytes, not the encrypted data saved above.
            return passcodeData
        }
        return decryptPasscodeForRealm(PasscodeDao.load(context))
    }

    private fun generatePasscodeForRealm(): ByteArray {
        // Realm demands a 64 byte key as basis
        return ByteArray(64).also { secureRandom.nextBytes(it) }
    }

    /**
     * With AES-CBC the IV is 16 bytes and PKCS7 pads the 64-byte key to 80 bytes, so resultSize is
     * 32 + 16 + 80 = 128; the first 100 bytes hold a 4-byte big-endian length, the IV and the
     * ciphertext, and the last 28 bytes stay zero.
     */
    private fun encryptPasscodeForRealm(passcodeData: ByteArray): ByteArray {
        val secretKey = keyStore.getKey(KEY_ALIAS, null) as SecretKey

        // No IV is passed, so the cipher picks its own, which is read back below and stored
        // alongside the ciphertext.
        encryptionCipher.init(Cipher.ENCRYPT_MODE, secretKey)

        val encrypted = encryptionCipher.doFinal(passcodeData)
        val iv = encryptionCipher.iv

        // Layout: IV length, IV, encrypted passcode, zero padding up to the reserved header size
        val resultSize = Int.SIZE_BITS + iv.size + encrypted.size

        ByteBuffer.wrap(ByteArray(resultSize)).apply {
            order(ORDER_FOR_ENCRYPTED_DATA)
            putInt(iv.size)
            put(iv)
            put(encrypted)
        }.also {

            val encryptedPasscodeData = it.array()
            PasscodeDao.save(context, encryptedPasscodeData)

            return encryptedPasscodeData
        }
    }

    private fun decryptPasscodeForRealm(encryptedPasscodeData: ByteArray): ByteArray {

        val readBuffer: ByteBuffer = ByteBuffer.wrap(encryptedPasscodeData)
        readBuffer.order(ORDER_FOR_ENCRYPTED_DATA)
        // The 4-byte length written first sets the IV array size.
        val iv = ByteArray(readBuffer.int)
        // This subtracts the same 32 as the writer, so for a 128-byte blob with a 16-byte IV it
        // reads 80 bytes of ciphertext from offset 20 and leaves the trailing zeros unread.
        val encrypted = ByteArray(encryptedPasscodeData.size - Int.SIZE_BITS - iv.size)
        readBuffer.get(iv)
        readBuffer.get(encrypted)

        val secretKey = keyStore.getKey(KEY_ALIAS, null) as SecretKey

        val ivParameterSpec = IvParameterSpec(iv)

        decryptionCipher.init(Cipher.DECRYPT_MODE, secretKey, ivParameterSpec)

        // doFinal strips the PKCS7 padding, giving back the original 64 key bytes.
        return decryptionCipher.doFinal(encrypted)
    }
}
