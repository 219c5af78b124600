// Stand-in for Google Play services' fused location provider, which the host lacks: it answers as
// a device that has no cached fix yet, so the app goes on to ask the GPS through LocationManager.
// Named in src/test/resources/robolectric.properties, so every run of the app (tests and the start command) gets it.
package host.playservices

import android.app.Activity
import android.location.Location
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.Tasks
import java.lang.reflect.Proxy
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

@Implements(LocationServices::class)
class ShadowLocationServices {
    companion object {
        @JvmStatic
        @Implementation
        fun getFusedLocationProviderClient(activity: Activity): FusedLocationProviderClient =
                Proxy.newProxyInstance(FusedLocationProviderClient::class.java.classLoader, arrayOf(FusedLocationProviderClient::class.java)) { _, method, _ ->
                    if (method.name == "getLastLocation") Tasks.forResult<Location?>(null) else throw UnsupportedOperationException(method.name)
                } as FusedLocationProviderClient
    }
}
