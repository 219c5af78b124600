package de.tk.apps.android.husteblume.legacydatabase

import android.os.Build
import de.tk.apps.android.husteblume.MainApplication
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.math.BigInteger
import java.security.InvalidKeyException
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.NoSuchProviderException
import java.security.PrivateKey
import java.security.PublicKey
import java.security.SecureRandom
import java.security.UnrecoverableEntryException
import java.security.cert.X509Certificate
import java.util.Calendar
import java.util.Collections
import java.util.Enumeration
import java.util.Random
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import javax.crypto.spec.SecretKeySpec
import org.spongycastle.asn1.x509.X509Name
import org.spongycastle.x509.X509V3CertificateGenerator
import timber.log.Timber

/**
 * Returns the 64-byte database key. A valid one is unwrapped from the key file; otherwise a new
 * random key is generated and written there.
 */
fun MainApplication.getEncryptionKey(): ByteArray {
    val cipher: Cipher
    try {
        cipher = Cipher.getInstance("RSA", "SC")
    } catch (e: NoSuchAlgorithmException) {
        throw RuntimeException("Could not initialize cipher", e)
    } catch (e: NoSuchProviderException) {
        throw RuntimeException("Could not initialize cipher", e)
    } catch (e: NoSuchPaddingException) {
        throw RuntimeException("Could not initialize cipher", e)
    }
    val keyPair = getKeyPair(this)
    val key = retrieveKey(this, cipher, keyPair)
    // A null from retrieveKey means a new key is generated, which replaces whatever the key file
    // held.
    return if (key != null) key else genAndSafeNewKey(this, cipher, keyPair)
}

/**
 * Generates a new keyPair or loads it from an existing keyStore.
 * If an older key alias is found on the keyStore for migration pourpose,<br></br>
 * it uses that instead, updating [LegacyDatabaseConfig.KEY_ALIAS] static String.
 *
 * @return asymetric keyPair.
 */
private fun getKeyPair(context: MainApplication): KeyPair {
    try {
        val keyStore: KeyStore = KeyStore.getInstance("BKS", "SC")
        try {
            // A missing or unreadable keystore file falls through to createNewKeyStore, which
            // starts from an empty store.
            FileInputStream(LegacyDatabaseConfig.getKeyStoreFile(context)).use { input ->
                keyStore.load(input, LegacyDatabaseConfig.KEY_STORE_PASSWORD.toCharArray())
            }
        } catch (e: Exception) {
            createNewKeyStore(context, keyStore)
        }

        val aliasesEnum = keyStore.aliases()
        // With true, a matching old alias becomes KEY_ALIAS before the containsAlias checks below.
        val oldAlias = fetchAliasForMigration(aliasesEnum, true)

        if (!keyStore.containsAlias(LegacyDatabaseConfig.KEY_ALIAS) ||
            (oldAlias != null && !keyStore.containsAlias(oldAlias))) {
            // Generates a fresh key pair under KEY_ALIAS, so a key wrapped with an earlier pair
            // will not match it.
            createNewKeyStore(context, keyStore)
        }

        val protParam = KeyStore.PasswordProtection(
            LegacyDatabaseConfig.KEY_STORE_PRIVATE_KEY_PASSWORD.toCharArray())
        // The cast throws ClassCastException when the entry under KEY_ALIAS is not a private key
        // entry.
        val keyEntry = keyStore.getEntry(LegacyDatabaseConfig.KEY_ALIAS, protParam) as KeyStore.PrivateKeyEntry

        val publicKey = keyEntry.certificate.publicKey
        val privateKey = keyEntry.privateKey
        return KeyPair(publicKey, privateKey)
    } catch (e: NoSuchAlgorithmException) {
        throw RuntimeException("Error at getKeyPair", e)
    } catch (e: KeyStoreException) {
        throw RuntimeException("Error at getKeyPair", e)
    } catch (e: UnrecoverableEntryException) {
        throw RuntimeException("Error at getKeyPair", e)
    } catch (e: NoSuchProviderException) {
        throw RuntimeException("Error at getKeyPair", e)
    }
}

/**
 * Tries to retrieve key stored on Realms key file.
 *
 * @param cipher cipher used for decryption.
 * @param keyPair asymetric key pair used for decryption.
 *
 * @return decrypted key or null on failure or if key file doesn't exist.
 */
private fun retrieveKey(context: MainApplication, cipher: Cipher, keyPair: KeyPair): ByteArray? {
    if (!LegacyDatabaseConfig.getKeyFile(context).exists()) {
        Timber.i("Key file does not exist. Return null immediately")
        return null
    }
    try {
        FileInputStream(LegacyDatabaseConfig.getKeyFile(
            context)).use { i ->
            val storedKey = ByteArray(256)
            val read = i.read(storedKey)
            if (read == storedKey.size) {
                Timber.d("Key was completely read")
                cipher.init(Cipher.UNWRAP_MODE, keyPair.private)
                val unwrappedKey = cipher.unwrap(storedKey, "AES", Cipher.SECRET_KEY)
                val secretKeyByte = unwrappedKey.encoded
                Timber.i("Returning existing key with length=%s", secretKeyByte.size)
                // Only a 64-byte key is accepted; any other length falls through to return null.
                if(secretKeyByte.size == 64) return secretKeyByte
            }
            // Also reached after unwrapping a key that is not 64 bytes long.
            Timber.d("read %s but length was %s. Dumping key", read, storedKey.size)
            return null
        }
    } catch (e: IOException) {
        Timber.e(e, "Error at fetching the key")
        return null
    } catch (e: InvalidKeyException) {
        Timber.e(e, "Error at fetching the key")
        return null
    } catch (e: NoSuchAlgorithmException) {
        Timber.e(e, "Error at fetching the key")
        return null
    }
}

/**
 * Generates a new random key, stores it wrapped with the public key in the key file and returns it.
 */
private fun genAndSafeNewKey(context: MainApplication, cipher: Cipher, keyPair: KeyPair): ByteArray {
    try {
        // 64 random bytes, the only length retrieveKey accepts back.
        val secretKeyByte = ByteArray(64)
        SecureRandom().nextBytes(secretKeyByte)
        cipher.init(Cipher.WRAP_MODE, keyPair.public)
        // FileOutputStream truncates an existing key file, so the new wrapped key replaces the old
        // one.
        FileOutputStream(LegacyDatabaseConfig.getKeyFile(context)).use { o ->
            val wrappedKey = cipher.wrap(SecretKeySpec(secretKeyByte, "AES"))
            o.write(wrappedKey)
        }
        Timber.i("Returning new key with length=%s", secretKeyByte.size)
        return secretKeyByte
    } catch (e: InvalidKeyException) {
        throw RuntimeException("Error at ketKey", e)
    } catch (e: IOException) {
        throw RuntimeException("Error at ketKey", e)
    } catch (e: IllegalBlockSizeException) {
        throw RuntimeException("Error at ketKey", e)
    }
}

/**
 * Creates a new keystore. This method must not call getKeyPair otherwise there is an infinite loop.
 *
 * @param keyStore keyStore to initialize and fill.
 */
private fun createNewKeyStore(context: MainApplication, keyStore: KeyStore) {
    try {
        // No key size is set, so the provider's default RSA size applies.
        val generator = KeyPairGenerator.getInstance("RSA", "SC")//SC Spongy Castle
        val keyPair = generator.generateKeyPair()

        // Loading with a null stream empties the keystore before the new entry is added.
        keyStore.load(null, LegacyDatabaseConfig.KEY_STORE_PASSWORD.toCharArray())
        val keySubjectDn = "CN=Client"
        val keyIssuerDn = keySubjectDn
        val publicKey = keyPair.public
        val privateKey = keyPair.private

        val certChain = arrayOf(createCertificate(keySubjectDn, keyIssuerDn, publicKey, privateKey))
        keyStore.setCertificateEntry(LegacyDatabaseConfig.KEY_ALIAS, certChain[0])
        // Assigning a key entry to the same alias overwrites the certificate entry set just above.
        keyStore.setKeyEntry(LegacyDatabaseConfig.KEY_ALIAS,
            keyPair.private,
            LegacyDatabaseConfig.KEY_STORE_PRIVATE_KEY_PASSWORD.toCharArray(),
            certChain)
        val fos = FileOutputStream(LegacyDatabaseConfig.getKeyStoreFile(context))
        keyStore.store(fos, LegacyDatabaseConfig.KEY_STORE_PASSWORD.toCharArray())
        fos.close()
    } catch (e: Exception) {
        throw RuntimeException("Error at crateNewKeystore", e)
    }
}

/**
 * Creates a self signed certificat for the Certificate manager to store into the pair of keys.
 *
 * @param subjectDn Subject distinguished name of the certificate.
 * @param issuerDn Issuer distinguished name of the certificate.
 * @param publicKey public key to create the certificate for.
 * @param privateKey private key to sign the certificate.
 */
private fun createCertificate(subjectDn: String, issuerDn: String, publicKey: PublicKey,
                              privateKey: PrivateKey): X509Certificate {
    val v3CertGen = X509V3CertificateGenerator()
    v3CertGen.setSerialNumber(BigInteger.valueOf(Math.abs(Random().nextLong())))
    v3CertGen.setIssuerDN(X509Name(subjectDn))
    v3CertGen.setSubjectDN(X509Name(subjectDn))
    v3CertGen.setIssuerDN(X509Name(issuerDn))
    val cal = Calendar.getInstance()
    v3CertGen.setNotBefore(cal.time)
    val cal2 = Calendar.getInstance()
    v3CertGen.setNotAfter(cal2.time)
    v3CertGen.setPublicKey(publicKey)
    v3CertGen.setSignatureAlgorithm("SHA1WithRSAEncryption")
    // Up to Android P the generator picks its default provider; later releases name "BC"
    // explicitly.
    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
        return v3CertGen.generate(privateKey)
    } else {
        return v3CertGen.generate(privateKey, "BC")
    }
}

/**
 * Fetch key alias used for migrating to new app
 * @param aliases as presented at  [KeyStore.aliases]
 * @param useAlias  to tell if its to set [LegacyDatabaseConfig.KEY_ALIAS]
 */
private fun fetchAliasForMigration(aliases: Enumeration<String>, useAlias : Boolean): String? {
    // The first alias containing the old package name wins; enumeration order decides if several
    // match.
    val keyList = Collections.list(aliases)
    keyList.forEach {
        if(it.contains("com.welldoo.tk.husteblume")) {
            // Changes the shared KEY_ALIAS, so every later keystore lookup in this process uses
            // the old alias.
            if (useAlias) LegacyDatabaseConfig.KEY_ALIAS = it
            return it
        }
    }
    return null
}
