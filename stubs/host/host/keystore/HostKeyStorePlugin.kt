// Stand-in for Android's key store on the host: installs a fresh HostAndroidKeyStore provider
// before Robolectric creates the application, for each test and each start alike.
package host.keystore

import java.security.Security
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin

class HostKeyStorePlugin : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() {
        Security.removeProvider(HostAndroidKeyStore.NAME)
        Security.addProvider(HostAndroidKeyStore())
        // The app puts Spongy Castle first; its PKCS12 store then fails to open the JDK's trust
        // store (no password) when OkHttp builds a client. The JKS type stays with the JDK and
        // reads either file format.
        System.setProperty("javax.net.ssl.trustStoreType", "JKS")
    }
}
