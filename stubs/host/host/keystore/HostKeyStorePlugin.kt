// Stand-in for Android's key store on the host: installs a fresh HostAndroidKeyStore provider
// before Robolectric creates the application, for each test and each start alike.
package host.keystore

import java.security.Security
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin

class HostKeyStorePlugin : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() {
        Security.removeProvider(HostAndroidKeyStore.NAME)
        Security.addProvider(HostAndroidKeyStore())
        // The app puts SpongyCastle first; the JDK's trust store (cacerts, no password) must still load with SUN's PKCS12.
        System.setProperty("javax.net.ssl.trustStoreProvider", "SUN")
    }
}
