/*
 * Deprecated Realm record for a pollen type: a required id and name plus a selection flag, without
 * the day values or other flags that PollenForecast carries.
 */
package de.tk.apps.android.husteblume.legacydatabase.model.pollen;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.RealmClass;
import io.realm.annotations.Required;

@RealmClass
@Deprecated
public class PollenR extends RealmObject {
    /**
     * These strings equal the matching constants in PollenForecast, so queries written with either
     * set name the same fields.
     */
    @Ignore
    public static final String COL_NAME = "pollenName";
    @Ignore
    public static final String COL_ID = "pollenID";
    @Ignore
    public static final String COL_ISSELECTED = "isSelected";


    @Required
    private String pollenID;

    @Required
    private String pollenName;
    /**
     * False until setSelected is called.
     */
    private boolean isSelected;

    public String getPollenID() {
        return this.pollenID;
    }

    public void setPollenID(final String pollenID) {
        this.pollenID = pollenID;
    }

    public String getPollenName() {
        return this.pollenName;
    }

    public void setPollenName(final String PollenName) {
        this.pollenName = PollenName;
    }

    public boolean isSelected() {
        return this.isSelected;
    }

    public void setSelected(final boolean selected) {
        this.isSelected = selected;
    }
}
