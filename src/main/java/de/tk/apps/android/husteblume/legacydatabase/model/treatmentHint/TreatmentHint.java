/*
 * Persists one treatment hint record in Realm: an int id, a creation timestamp, a strength and a
 * hint value for each of three areas (nose, eyes, lungs), and an itemNew flag. Every public getter
 * and setter forwards to the matching realmGet$/realmSet$ accessor from the proxy interface. When
 * the object is a managed proxy, the overriding accessors work on the database row. When it is
 * unmanaged, they work on the plain fields.
 */
package de.tk.apps.android.husteblume.legacydatabase.model.treatmentHint;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.RealmClass;
import io.realm.de_tk_apps_android_husteblume_legacydatabase_model_treatmentHint_TreatmentHintRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

@RealmClass
public class TreatmentHint extends RealmObject
        implements de_tk_apps_android_husteblume_legacydatabase_model_treatmentHint_TreatmentHintRealmProxyInterface {

    /**
     * Name of the id field for string-based Realm queries; it has to match the field name id
     * exactly, or Realm rejects such queries.
     */
    @Ignore
    public static final String COL_ID = "id";

    private int     id;
    private long    createdTimestamp;
    /**
     * Each area pairs a strength with a hint value; both are raw ints with no range check here, so
     * any int a caller passes is stored unchanged.
     */
    private int     noseProblemsStrength;
    private int     noseProblemsHint;
    private int     eyeProblemsStrength;
    private int     eyeProblemsHint;
    private int     lungProblemsStrength;
    private int     lungProblemsHint;
    /**
     * Defaults to false for a freshly constructed object, as for any unset boolean field in Java.
     */
    private boolean itemNew;

    public TreatmentHint() {
        // Realm proxies need their object context injected on creation
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public int getId() {
        return realmGet$id();
    }

    public void setId(int id) {
        realmSet$id(id);
    }

    public long getCreatedTimestamp() {
        return realmGet$createdTimestamp();
    }

    public void setCreatedTimestamp(long createdTimestamp) {
        realmSet$createdTimestamp(createdTimestamp);
    }

    public int getNoseProblemsStrength() {
        return realmGet$noseProblemsStrength();
    }

    public void setNoseProblemsStrength(int noseProblemsStrength) {
        realmSet$noseProblemsStrength(noseProblemsStrength);
    }

    public int getNoseProblemsHint() {
        return realmGet$noseProblemsHint();
    }

    public void setNoseProblemsHint(int noseProblemsHint) {
        realmSet$noseProblemsHint(noseProblemsHint);
    }

    public int getEyeProblemsStrength() {
        return realmGet$eyeProblemsStrength();
    }

    public void setEyeProblemsStrength(int eyeProblemsStrength) {
        realmSet$eyeProblemsStrength(eyeProblemsStrength);
    }

    public int getEyeProblemsHint() {
        return realmGet$eyeProblemsHint();
    }

    public void setEyeProblemsHint(int eyeProblemsHint) {
        realmSet$eyeProblemsHint(eyeProblemsHint);
    }

    public int getLungProblemsStrength() {
        return realmGet$lungProblemsStrength();
    }

    public void setLungProblemsStrength(int lungProblemsStrength) {
        realmSet$lungProblemsStrength(lungProblemsStrength);
    }

    public int getLungProblemsHint() {
        return realmGet$lungProblemsHint();
    }

    public void setLungProblemsHint(int lungProblemsHint) {
        realmSet$lungProblemsHint(lungProblemsHint);
    }

    /**
     * Named getItemNew rather than isItemNew; the parameter of setItemNew is called newItem but
     * writes the same itemNew field.
     */
    public boolean getItemNew() {
        return realmGet$itemNew();
    }

    public void setItemNew(boolean newItem) {
        realmSet$itemNew(newItem);
    }

    /**
     * The realmGet$/realmSet$ pairs below implement the proxy interface and are the only methods
     * that touch the fields directly. A managed proxy overrides them, which is why the public
     * accessors above must not read the fields themselves.
     */
    @Override
    public int realmGet$id() {
        return id;
    }

    @Override
    public void realmSet$id(int id) {
        this.id = id;
    }

    @Override
    public long realmGet$createdTimestamp() {
        return createdTimestamp;
    }

    @Override
    public void realmSet$createdTimestamp(long createdTimestamp) {
        this.createdTimestamp = createdTimestamp;
    }

    @Override
    public int realmGet$noseProblemsStrength() {
        return noseProblemsStrength;
    }

    @Override
    public void realmSet$noseProblemsStrength(int noseProblemsStrength) {
        this.noseProblemsStrength = noseProblemsStrength;
    }

    @Override
    public int realmGet$noseProblemsHint() {
        return noseProblemsHint;
    }

    @Override
    public void realmSet$noseProblemsHint(int noseProblemsHint) {
        this.noseProblemsHint = noseProblemsHint;
    }

    @Override
    public int realmGet$eyeProblemsStrength() {
        return eyeProblemsStrength;
    }

    @Override
    public void realmSet$eyeProblemsStrength(int eyeProblemsStrength) {
        this.eyeProblemsStrength = eyeProblemsStrength;
    }

    @Override
    public int realmGet$eyeProblemsHint() {
        return eyeProblemsHint;
    }

    @Override
    public void realmSet$eyeProblemsHint(int eyeProblemsHint) {
        this.eyeProblemsHint = eyeProblemsHint;
    }

    @Override
    public int realmGet$lungProblemsStrength() {
        return lungProblemsStrength;
    }

    @Override
    public void realmSet$lungProblemsStrength(int lungProblemsStrength) {
        this.lungProblemsStrength = lungProblemsStrength;
    }

    @Override
    public int realmGet$lungProblemsHint() {
        return lungProblemsHint;
    }

    @Override
    public void realmSet$lungProblemsHint(int lungProblemsHint) {
        this.lungProblemsHint = lungProblemsHint;
    }

    @Override
    public boolean realmGet$itemNew() {
        return itemNew;
    }

    @Override
    public void realmSet$itemNew(boolean itemNew) {
        this.itemNew = itemNew;
    }
}
