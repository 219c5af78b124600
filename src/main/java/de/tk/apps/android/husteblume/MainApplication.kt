/*
 * Sets up the process at application start. It first records the app version and resets the rating
 * prompt preferences after an upgrade. It then registers the BouncyCastle security provider and
 * makes the default Realm configuration use the schema version, module, migration and encryption
 * key. Last, it starts Stetho, Webtrekk and the SciChart license.
 */
package de.tk.apps.android.husteblume

import android.app.Application
import android.content.Context
import com.webtrekk.webtrekksdk.Webtrekk
import de.tk.apps.android.husteblume.database.DatabaseConfig
import de.tk.apps.android.husteblume.database.RealmEncryption
import de.tk.apps.android.husteblume.database.RealmMigrations
import de.tk.apps.android.husteblume.database.model.TKDatabaseModule
import de.tk.apps.android.husteblume.scichart.general.SciChartUtility
import de.tk.apps.android.husteblume.utility.StethoInitializer
import de.tk.apps.android.husteblume.utility.preferences.AppVersionPreferences
import de.tk.apps.android.husteblume.utility.preferences.RatingPopUpPrefrences
import io.realm.Realm
import io.realm.RealmConfiguration
import java.security.Security
import org.spongycastle.jce.provider.BouncyCastleProvider
import timber.log.Timber

class MainApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        checkIfNewVersion(this)
        // Inserted at position 1, the highest priority in the JCA provider list, and before the
        // Realm encryption key is obtained below.
        Security.insertProviderAt(BouncyCastleProvider(), 1)
        Realm.init(this)
        Realm.setDefaultConfiguration(RealmConfiguration.Builder()
                .schemaVersion(DatabaseConfig.SCHEMA_VERSION)
                .name(realmName)
                .modules(TKDatabaseModule())
                .migration(RealmMigrations())
                .encryptionKey(RealmEncryption(this).getRealmKey())
                .build()
        )

        StethoInitializer.init(this)
        // This initializes the local singleton. No need to save a reference here.
        Webtrekk.getInstance().initWebtrekk(this)

        SciChartUtility.setSciChartLicense()
    }

    /**
     * Initialized when the object is constructed, so it is already set when onCreate builds the
     * Realm configuration, even though it is declared after it.
     */
    private val realmName = "tk.realm"

    private fun checkIfNewVersion(context: Context) {
        val currentVersion = 205
        val lastKnownVersion = AppVersionPreferences.loadVersionInfo(context)

        Timber.d("checkIfNewVersion\ncurrentVersion=$currentVersion\nlastKnownVersion=$lastKnownVersion")
        // Only an older stored version triggers the update. For example, a stored 204 saves 205
        // and resets the rating preferences, while a stored 205 or higher changes nothing.
        if (lastKnownVersion < currentVersion) {
            AppVersionPreferences.saveVersionInfo(context, currentVersion)
            RatingPopUpPrefrences.resetAllRatingPreferences(context)
        }
    }
}
