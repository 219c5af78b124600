package de.tk.apps.android.husteblume.database.model

import io.realm.RealmObject

/**
 * Model for persisting the results of a selftest to the database.
 */
open class SelftestDB : RealmObject() {

    public var diagnosedAnimal: Boolean = false // defaults to false

    public var diagnosedFood: Boolean = false // defaults to false

    public var diagnosedMite: Boolean = false // defaults to false

    public var diagnosedOther: Boolean = false // defaults to false

    public var diagnosedPollen: Boolean = false // defaults to false

    public var eyeProblems: Boolean = false // defaults to false

    /**
     * Not nullable and starts at 0, so a stored 0 may also mean the value was never set.
     */
    public var howSick: Int = 0 // defaults to 0

    public var inBed: Boolean = false // defaults to false

    public var inRooms: Boolean = false // defaults to false

    public var nearAnimals: Boolean = false // defaults to false

    public var nearPlants: Boolean = false // defaults to false

    public var noseBlocked: Boolean = false // defaults to false

    public var noseItching: Boolean = false // defaults to false

    public var noseRunning: Boolean = false // defaults to false

    public var noseSneezing: Boolean = false // defaults to false

    /**
     * Also starts at 0 and cannot be null; only sendStatus can record that no value exists.
     */
    public var result: Int = 0

    public var sendStatus: Int? = null

    public var springOrSummer: Boolean = false // defaults to false

    public var whenEating: Boolean = false // defaults to false
}
