/*
 * Persists one tracked symptom date as a Realm object whose primary key is its long time value.
 * The public getter and setter go through the realmGet$/realmSet$ accessors, so a managed Realm
 * proxy subclass that overrides those accessors reads and writes the stored record instead of the
 * plain field.
 */
package de.tk.apps.android.husteblume.legacydatabase.model.symptoms;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;
import io.realm.de_tk_apps_android_husteblume_legacydatabase_model_symptoms_SymptomsTrackingDateRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

@RealmClass
public class SymptomsTrackingDate extends RealmObject
        implements de_tk_apps_android_husteblume_legacydatabase_model_symptoms_SymptomsTrackingDateRealmProxyInterface {

    /**
     * Must stay equal to the name of the time field, because string-based Realm queries refer to
     * the field through this constant.
     */
    @Ignore
    public static final String FIELD_NAME = "time";

    @PrimaryKey
    private long time;

    public SymptomsTrackingDate() {
        // Realm proxies need their object context injected on creation
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public long getTime() {
        return realmGet$time();
    }

    public void setTime(long time) {
        realmSet$time(time);
    }

    @Override
    public long realmGet$time() {
        return time;
    }

    @Override
    public void realmSet$time(long time) {
        this.time = time;
    }
}
