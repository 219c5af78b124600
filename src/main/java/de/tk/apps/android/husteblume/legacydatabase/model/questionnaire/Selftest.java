/*
 * Persists one self-test questionnaire record as a Realm object whose whole state is held in plain
 * int fields: an id, a finished value, a send status, the answers and two result values. Each
 * field has a getter and setter pair that passes the value through unchanged, with no range
 * checks. For stored instances Realm generates a proxy subclass, so on a managed object the
 * accessors, not the fields, read and write the database. The three COL_ constants hold the id,
 * finished and sendStatusInt field names as strings.
 */
package de.tk.apps.android.husteblume.legacydatabase.model.questionnaire;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.RealmClass;

/**
 * No constructor is declared, so the implicit public no-argument constructor exists, and Realm
 * needs it to create instances.
 */
@RealmClass
public class Selftest extends RealmObject {
    @Ignore
    public static final String COL_ID = "id";
    @Ignore
    public static final String COL_FINISHED = "finished";
    @Ignore
    public static final String COL_SEND_STATUS_INT = "sendStatusInt";

    /**
     * Every field is an int, so an answer that was never set reads back as 0.
     */
    private int id;
    private int sendStatusInt;
    /**
     * finished is stored as an int, not a boolean, and this class gives its values no meaning.
     */
    private int finished;
    private int springOrSummer;
    private int nearPlants;
    private int nearAnimals;
    private int inBed;
    private int inRooms;
    private int whenEating;
    private int howSick;
    private int diagnosedPollen;
    private int diagnosedMite;
    private int diagnosedAnimal;
    private int diagnosedFood;
    private int diagnosedOther;
    private int howSickResult;
    private int result;
    private int noseItching;
    private int noseSneezing;
    private int noseRunning;
    private int noseBlocked;
    private int eyeProblems;

    /**
     * On a managed instance the Realm proxy overrides this getter to read the stored column, so
     * other code should go through the accessors and not the fields.
     */
    public int getId() {
        return id;
    }

    /**
     * On a managed instance this setter, like every other one here, must run inside a Realm write
     * transaction or Realm throws. On an unmanaged instance it only sets the field.
     */
    public void setId(int id) {
        this.id = id;
    }

    public int getSendStatusInt() {
        return sendStatusInt;
    }

    public void setSendStatusInt(int sendStatusInt) {
        this.sendStatusInt = sendStatusInt;
    }

    public int getFinished() {
        return finished;
    }

    public void setFinished(int finished) {
        this.finished = finished;
    }

    /**
     * howSickResult and result are stored next to the raw answers, but nothing in this class
     * derives them from the answers, so callers must set them explicitly.
     */
    public int getHowSickResult() {
        return howSickResult;
    }

    public void setHowSickResult(int howSickResult) {
        this.howSickResult = howSickResult;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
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

    public int getEyeProblems() {
        return eyeProblems;
    }

    public void setEyeProblems(int eyeProblems) {
        this.eyeProblems = eyeProblems;
    }

    public int getSpringOrSummer() {
        return springOrSummer;
    }

    public void setSpringOrSummer(int springOrSummer) {
        this.springOrSummer = springOrSummer;
    }

    public int getNearPlants() {
        return nearPlants;
    }

    public void setNearPlants(int nearPlants) {
        this.nearPlants = nearPlants;
    }

    public int getNearAnimals() {
        return nearAnimals;
    }

    public void setNearAnimals(int nearAnimals) {
        this.nearAnimals = nearAnimals;
    }

    public int getInBed() {
        return inBed;
    }

    public void setInBed(int inBed) {
        this.inBed = inBed;
    }

    public int getInRooms() {
        return inRooms;
    }

    public void setInRooms(int inRooms) {
        this.inRooms = inRooms;
    }

    public int getWhenEating() {
        return whenEating;
    }

    public void setWhenEating(int whenEating) {
        this.whenEating = whenEating;
    }

    public int getHowSick() {
        return howSick;
    }

    public void setHowSick(int howSick) {
        this.howSick = howSick;
    }

    /**
     * The diagnosed accessors, like all the others, accept and return any int unchanged.
     */
    public int getDiagnosedPollen() {
        return diagnosedPollen;
    }

    public void setDiagnosedPollen(int diagnosedPollen) {
        this.diagnosedPollen = diagnosedPollen;
    }

    public int getDiagnosedMite() {
        return diagnosedMite;
    }

    public void setDiagnosedMite(int diagnosedMite) {
        this.diagnosedMite = diagnosedMite;
    }

    public int getDiagnosedAnimal() {
        return diagnosedAnimal;
    }

    public void setDiagnosedAnimal(int diagnosedAnimal) {
        this.diagnosedAnimal = diagnosedAnimal;
    }

    public int getDiagnosedFood() {
        return diagnosedFood;
    }

    public void setDiagnosedFood(int diagnosedFood) {
        this.diagnosedFood = diagnosedFood;
    }

    public int getDiagnosedOther() {
        return diagnosedOther;
    }

    public void setDiagnosedOther(int diagnosedOther) {
        this.diagnosedOther = diagnosedOther;
    }
}
