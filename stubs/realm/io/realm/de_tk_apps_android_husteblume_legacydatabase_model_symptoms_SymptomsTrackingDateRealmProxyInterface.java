// Stand-in for Realm (io.realm): the accessor interface Realm generates for SymptomsTrackingDate.
package io.realm;

public interface de_tk_apps_android_husteblume_legacydatabase_model_symptoms_SymptomsTrackingDateRealmProxyInterface {
    long realmGet$time();
    void realmSet$time(long value);
}
