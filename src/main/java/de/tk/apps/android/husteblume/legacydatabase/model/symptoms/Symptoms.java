/*
 * Stores one logged symptom entry as a Realm object. The entry holds a send status, an id, a time
 * kept as a long, a required location string and int values grouped for eyes, nose, lungs and
 * medicines. Every field has a getter and setter pair that passes the value through unchanged. A
 * copy constructor reads all 25 fields of another instance through its getters into a new object,
 * and that object starts unmanaged.
 */
package de.tk.apps.android.husteblume.legacydatabase.model.symptoms;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.RealmClass;
import io.realm.annotations.Required;

/**
 * Realm builds a proxy subclass for stored instances, so managed objects keep their values in the
 * database rather than in these Java fields.
 */
@RealmClass
public class Symptoms extends RealmObject {
    @Ignore
    public static final String COL_TIME = "logTime";
    @Ignore
    public static final String COL_ID = "symptomsId";
    @Ignore
    public static final String COL_SEND_STATUS_INT = "sendStatusInt";

    /**
     * Apart from location, all fields are primitives, so a value never set reads back as 0.
     */
    private int sendStatusInt;
    private int symptomsId;
    /**
     * logTime is a long, so it keeps values that would overflow an int. This class neither sets
     * nor interprets the unit.
     */
    private long logTime;
    @Required
    private String location;
    private int var;
    private int eyeProblems;
    private int eyeItching;
    private int eyeForeignBody;
    private int eyeRedness;
    private int eyeWatering;
    private int noseProblems;
    private int noseItching;
    private int noseSneezing;
    private int noseRunning;
    private int noseBlocked;
    private int lungProblems;
    private int lungWheezing;
    private int lungShortnessOfBreath;
    private int lungCough;
    private int lungAsthma;
    private int medicineEyeDrops;
    private int medicineNoseDrops;
    private int medicineTablets;
    private int medicineHomeopathic;
    private int medicineOther;

    public int getSendStatusInt() {
        return sendStatusInt;
    }

    public void setSendStatusInt(int sendStatusInt) {
        this.sendStatusInt = sendStatusInt;
    }

    public int getSymptomsId() {
        return symptomsId;
    }

    public void setSymptomsId(int symptomsId) {
        this.symptomsId = symptomsId;
    }

    public long getLogTime() {
        return logTime;
    }

    public void setLogTime(long logTime) {
        this.logTime = logTime;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public int getVar() {
        return var;
    }

    public void setVar(int var) {
        this.var = var;
    }

    public int getEyeProblems() {
        return eyeProblems;
    }

    public void setEyeProblems(int eyeProblems) {
        this.eyeProblems = eyeProblems;
    }

    public int getEyeItching() {
        return eyeItching;
    }

    public void setEyeItching(int eyeItching) {
        this.eyeItching = eyeItching;
    }

    public int getEyeForeignBody() {
        return eyeForeignBody;
    }

    public void setEyeForeignBody(int eyeForeignBody) {
        this.eyeForeignBody = eyeForeignBody;
    }

    public int getEyeRedness() {
        return eyeRedness;
    }

    public void setEyeRedness(int eyeRedness) {
        this.eyeRedness = eyeRedness;
    }

    public int getEyeWatering() {
        return eyeWatering;
    }

    public void setEyeWatering(int eyeWatering) {
        this.eyeWatering = eyeWatering;
    }

    public int getNoseProblems() {
        return noseProblems;
    }

    public void setNoseProblems(int noseProblems) {
        this.noseProblems = noseProblems;
    }

    public int getNoseItching() {
        return noseItching;
    }

    public void setNoseItching(int noseItching) {
        this.noseItching = noseItching;
    }

    public int getNoseSneezing() {
        return noseSneezing;
    }

    public void setNoseSneezing(int noseSneezing) {
        this.noseSneezing = noseSneezing;
    }

    public int getNoseRunning() {
        return noseRunning;
    }

    public void setNoseRunning(int noseRunning) {
        this.noseRunning = noseRunning;
    }

    public int getNoseBlocked() {
        return noseBlocked;
    }

    public void setNoseBlocked(int noseBlocked) {
        this.noseBlocked = noseBlocked;
    }

    public int getLungProblems() {
        return lungProblems;
    }

    public void setLungProblems(int lungProblems) {
        this.lungProblems = lungProblems;
    }

    public int getLungWheezing() {
        return lungWheezing;
    }

    public void setLungWheezing(int lungWheezing) {
        this.lungWheezing = lungWheezing;
    }

    public int getLungShortnessOfBreath() {
        return lungShortnessOfBreath;
    }

    public void setLungShortnessOfBreath(int lungShortnessOfBreath) {
        this.lungShortnessOfBreath = lungShortnessOfBreath;
    }

    public int getLungCough() {
        return lungCough;
    }

    public void setLungCough(int lungCough) {
        this.lungCough = lungCough;
    }

    public int getLungAsthma() {
        return lungAsthma;
    }

    public void setLungAsthma(int lungAsthma) {
        this.lungAsthma = lungAsthma;
    }

    public int getMedicineEyeDrops() {
        return medicineEyeDrops;
    }

    public void setMedicineEyeDrops(int medicineEyeDrops) {
        this.medicineEyeDrops = medicineEyeDrops;
    }

    public int getMedicineNoseDrops() {
        return medicineNoseDrops;
    }

    public void setMedicineNoseDrops(int medicineNoseDrops) {
        this.medicineNoseDrops = medicineNoseDrops;
    }

    public int getMedicineTablets() {
        return medicineTablets;
    }

    public void setMedicineTablets(int medicineTablets) {
        this.medicineTablets = medicineTablets;
    }

    public int getMedicineHomeopathic() {
        return medicineHomeopathic;
    }

    public void setMedicineHomeopathic(int medicineHomeopathic) {
        this.medicineHomeopathic = medicineHomeopathic;
    }

    public int getMedicineOther() {
        return medicineOther;
    }

    public void setMedicineOther(int medicineOther) {
        this.medicineOther = medicineOther;
    }

    /**
     * This explicit no-argument constructor is required. Declaring the copy constructor removes
     * the implicit default, and Realm needs a public no-argument constructor to create instances.
     */
    public Symptoms() {
    }

    /**
     * Reads the source through its getters, not its fields, because a managed source's Java fields
     * stay unset while the proxy's getters return the stored data. The result is unmanaged, so it
     * can be changed outside a write transaction, and those changes do not touch the source's
     * stored record until it is written back to Realm. A null argument throws NullPointerException
     * on the first getter call.
     */
    public Symptoms(Symptoms symptoms) {
        // Every field, down to medicineOther, must be copied here. A field added to the class but
        // not to this list would be left at its default (0, or null for location) in every copy.
        this.sendStatusInt = symptoms.getSendStatusInt();
        // The id is copied unchanged, so writing the copy back to Realm yields a second object
        // with the same symptomsId. Nothing in this class marks symptomsId as a primary key.
        this.symptomsId = symptoms.getSymptomsId();
        this.logTime = symptoms.getLogTime();
        // The String reference is shared, which is harmless because Java strings cannot be
        // changed.
        this.location = symptoms.getLocation();
        this.var = symptoms.getVar();
        this.eyeProblems = symptoms.getEyeProblems();
        this.eyeItching = symptoms.getEyeItching();
        this.eyeForeignBody = symptoms.getEyeForeignBody();
        this.eyeRedness = symptoms.getEyeRedness();
        this.eyeWatering = symptoms.getEyeWatering();
        this.noseProblems = symptoms.getNoseProblems();
        this.noseItching = symptoms.getNoseItching();
        this.noseSneezing = symptoms.getNoseSneezing();
        this.noseRunning = symptoms.getNoseRunning();
        this.noseBlocked = symptoms.getNoseBlocked();
        this.lungProblems = symptoms.getLungProblems();
        this.lungWheezing = symptoms.getLungWheezing();
        this.lungShortnessOfBreath = symptoms.getLungShortnessOfBreath();
        this.lungCough = symptoms.getLungCough();
        this.lungAsthma = symptoms.getLungAsthma();
        this.medicineEyeDrops = symptoms.getMedicineEyeDrops();
        this.medicineNoseDrops = symptoms.getMedicineNoseDrops();
        this.medicineTablets = symptoms.getMedicineTablets();
        this.medicineHomeopathic = symptoms.getMedicineHomeopathic();
        this.medicineOther = symptoms.getMedicineOther();
    }
}
