/*
 * Deprecated Realm record storing a station's location together with a separate display form of
 * it, both required non-null strings.
 */
package de.tk.apps.android.husteblume.legacydatabase.model.pollen;

import io.realm.RealmObject;
import io.realm.annotations.RealmClass;
import io.realm.annotations.Required;

@RealmClass
@Deprecated
public class PollenStation extends RealmObject {
    @Required
    private String displayLocation;

    @Required
    private String location;

    public String getDisplayLocation(){
        return displayLocation;
    }

    public String getLocation(){
        return location;
    }

    public void setDisplayLocation(String displayLocation){
        this.displayLocation = displayLocation;
    }

    public void setLocation(String location){
        this.location = location;
    }
}
