/*
 * Realm record for a location described by a code, a name, an alternative name and a type, all
 * required non-null strings, plus a selection flag. The COL_ constants name these fields for
 * queries.
 */
package de.tk.apps.android.husteblume.legacydatabase.model.locations;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.RealmClass;
import io.realm.annotations.Required;

@RealmClass
public class ManualLocation extends RealmObject {
    /**
     * Realm ignores these constants; each string must match the field it refers to exactly, or
     * queries built from it fail.
     */
    @Ignore
    public static final String COL_CODE = "code";
    @Ignore
    public static final String COL_NAME = "name";
    @Ignore
    public static final String COL_NAMEALTERNATIVE = "nameAlternative";
    @Ignore
    public static final String COL_TYPE = "type";
    @Ignore
    public static final String COL_ISSELCTED = "isSelected";


    @Required
    private String code;
    @Required
    private String name;
    @Required
    private String type;
    @Required
    private String nameAlternative;
    /**
     * Not marked required, since a primitive boolean cannot be null; it is false until set.
     */
    private boolean isSelected;

    public String getNameAlternative() {
        return nameAlternative;
    }

    public void setNameAlternative(final String nameAlternative) {
        this.nameAlternative = nameAlternative;
    }

    public String getCode() {
        return code;
    }

    public void setCode(final String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(final String type) {
        this.type = type;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(final boolean selected) {
        isSelected = selected;
    }
}
