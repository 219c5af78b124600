// Stand-in for Realm (io.realm): the accessor interface Realm generates for TreatmentHint.
package io.realm;

public interface de_tk_apps_android_husteblume_legacydatabase_model_treatmentHint_TreatmentHintRealmProxyInterface {
    int realmGet$id();
    void realmSet$id(int value);
    long realmGet$createdTimestamp();
    void realmSet$createdTimestamp(long value);
    int realmGet$noseProblemsStrength();
    void realmSet$noseProblemsStrength(int value);
    int realmGet$noseProblemsHint();
    void realmSet$noseProblemsHint(int value);
    int realmGet$eyeProblemsStrength();
    void realmSet$eyeProblemsStrength(int value);
    int realmGet$eyeProblemsHint();
    void realmSet$eyeProblemsHint(int value);
    int realmGet$lungProblemsStrength();
    void realmSet$lungProblemsStrength(int value);
    int realmGet$lungProblemsHint();
    void realmSet$lungProblemsHint(int value);
    boolean realmGet$itemNew();
    void realmSet$itemNew(boolean value);
}
