// Stand-in for Android's "AndroidKeyStore" JCA provider on the host JVM: it keeps the secret keys
// generated through it by alias, in memory, for as long as this provider instance is installed.
package host.keystore

import java.io.InputStream
import java.io.OutputStream
import java.security.Key
import java.security.Provider
import java.security.SecureRandom
import java.security.KeyStoreSpi
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.util.Collections
import java.util.Date
import java.util.Enumeration
import java.util.concurrent.ConcurrentHashMap
import javax.crypto.KeyGeneratorSpi
import javax.crypto.SecretKey
import javax.crypto.spec.SecretKeySpec

class HostAndroidKeyStore : Provider(NAME, "1.0", "Host stand-in for the AndroidKeyStore provider") {

    private val storedKeys = ConcurrentHashMap<String, Key>()
    private val createdDates = ConcurrentHashMap<String, Date>()

    init {
        putService(object : Service(this, "KeyStore", NAME, KeyStoreEngine::class.java.name, null, null) {
            override fun newInstance(constructorParameter: Any?): Any = KeyStoreEngine()
        })
        putService(object : Service(this, "KeyGenerator", "AES", AesKeyGenerator::class.java.name, null, null) {
            override fun newInstance(constructorParameter: Any?): Any = AesKeyGenerator()
        })
    }

    companion object {
        const val NAME = "AndroidKeyStore"
    }

    /** The key store view: only entries made by the key generator, no certificates. */
    inner class KeyStoreEngine : KeyStoreSpi() {
        override fun engineGetKey(alias: String, password: CharArray?): Key? = storedKeys[alias]
        override fun engineGetCertificateChain(alias: String): Array<Certificate>? = null
        override fun engineGetCertificate(alias: String): Certificate? = null
        override fun engineGetCreationDate(alias: String): Date? = createdDates[alias]
        override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<out Certificate>?) {
            storedKeys[alias] = key
            createdDates[alias] = Date()
        }
        override fun engineSetKeyEntry(alias: String, key: ByteArray, chain: Array<out Certificate>?) =
            throw UnsupportedOperationException("Operation not supported because encoding is unknown")
        override fun engineSetCertificateEntry(alias: String, cert: Certificate) =
            throw UnsupportedOperationException("Certificate entries are not kept by this stand-in")
        override fun engineDeleteEntry(alias: String) {
            storedKeys.remove(alias)
            createdDates.remove(alias)
        }
        override fun engineAliases(): Enumeration<String> = Collections.enumeration(storedKeys.keys.toList())
        override fun engineContainsAlias(alias: String): Boolean = storedKeys.containsKey(alias)
        override fun engineSize(): Int = storedKeys.size
        override fun engineIsKeyEntry(alias: String): Boolean = storedKeys.containsKey(alias)
        override fun engineIsCertificateEntry(alias: String): Boolean = false
        override fun engineGetCertificateAlias(cert: Certificate): String? = null
        override fun engineStore(stream: OutputStream?, password: CharArray?) =
            throw UnsupportedOperationException("Can not serialize AndroidKeyStore to OutputStream")
        override fun engineLoad(stream: InputStream?, password: CharArray?) {
            if (stream != null) throw IllegalArgumentException("InputStream not supported")
        }
    }

    /** Generates an AES key for the alias of a KeyGenParameterSpec and keeps it under that alias. */
    inner class AesKeyGenerator : KeyGeneratorSpi() {
        private var alias: String? = null
        private var keySize = 128
        private var random = SecureRandom()

        override fun engineInit(random: SecureRandom?) =
            throw UnsupportedOperationException("Cannot initialize without a KeyGenParameterSpec parameter")

        override fun engineInit(keysize: Int, random: SecureRandom?) =
            throw UnsupportedOperationException("Cannot initialize without a KeyGenParameterSpec parameter")

        override fun engineInit(params: AlgorithmParameterSpec, random: SecureRandom?) {
            // Read through reflection: the spec class may come from another class loader (sandbox).
            val specClass = params.javaClass
            require(specClass.name == "android.security.keystore.KeyGenParameterSpec") { "Unsupported params: $specClass" }
            alias = specClass.getMethod("getKeystoreAlias").invoke(params) as String
            val size = specClass.getMethod("getKeySize").invoke(params) as Int
            // Any size is kept as given, and keySize / 8 drops leftover bits, so 100 gives a
            // 12-byte key, whereas Android's key store accepts only 128, 192 or 256 for AES and
            // refuses other sizes.
            if (size != -1) keySize = size
            if (random != null) this.random = random
        }

        override fun engineGenerateKey(): SecretKey {
            val keyAlias = checkNotNull(alias) { "Not initialized" }
            // The key comes back as a SecretKeySpec whose getEncoded gives the raw bytes, and the
            // spec's other settings (purposes, block modes, paddings, user authentication) are
            // ignored, unlike Android, whose key store keys give null from getEncoded and work
            // only as their spec allows.
            val key = SecretKeySpec(ByteArray(keySize / 8).also { random.nextBytes(it) }, "AES")
            storedKeys[keyAlias] = key
            createdDates[keyAlias] = Date()
            return key
        }
    }
}
