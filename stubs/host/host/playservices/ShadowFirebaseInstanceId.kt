// Stand-in for the instance id service of Google Play services, which the host lacks: the app's
// instance id and push token are made once per install (random) and kept in the app's preferences.
// Named in src/test/resources/robolectric.properties, so every run of the app (tests and the start command) gets it.
package host.playservices

import android.content.Context
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.InstanceIdResult
import java.util.UUID
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

@Implements(FirebaseInstanceId::class)
class ShadowFirebaseInstanceId {

    @Implementation
    fun getInstanceId(): Task<InstanceIdResult> {
        val preferences = RuntimeEnvironment.getApplication().getSharedPreferences("host_instance_id", Context.MODE_PRIVATE)
        val id = preferences.getString("id", null) ?: UUID.randomUUID().toString().also { preferences.edit().putString("id", it).apply() }
        val token = preferences.getString("token", null) ?: "$id:${UUID.randomUUID()}".also { preferences.edit().putString("token", it).apply() }
        return Tasks.forResult(object : InstanceIdResult {
            override fun getId() = id
            override fun getToken() = token
        })
    }
}
