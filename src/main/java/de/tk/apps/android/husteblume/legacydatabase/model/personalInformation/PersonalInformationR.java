/*
 * Realm record holding personal details as plain int codes: a send status, gender, age group and
 * birth month. The COL_ constants give the stored field names for Realm queries.
 */
package de.tk.apps.android.husteblume.legacydatabase.model.personalInformation;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.RealmClass;

@RealmClass
public class PersonalInformationR extends RealmObject {
    @Ignore
    public static final String COL_SEND_STATUS_INT = "sendStatusInt";
    /**
     * The constant names drop the Int suffix, but their values keep it to match the actual field
     * names.
     */
    @Ignore
    public static final String COL_GENDER = "genderInt";
    @Ignore
    public static final String COL_AGEGROUP = "ageGroupInt";
    @Ignore
    public static final String COL_BIRTHMONTH = "birthMonth";

    /**
     * Primitive ints default to 0 when unset, so a zero cannot be told apart from a value never
     * written.
     */
    private int sendStatusInt;
    private int genderInt;
    private int ageGroupInt;
    private int birthMonth;

    public int getSendStatusInt() {
        return this.sendStatusInt;
    }

    public void setSendStatusInt(final int sendStatus) {
        this.sendStatusInt = sendStatus;
    }

    public int getGenderInt() {
        return this.genderInt;
    }

    public void setGenderInt(final int gender) {
        this.genderInt = gender;
    }

    public int getAgeGroupInt() {
        return this.ageGroupInt;
    }

    public void setAgeGroupInt(final int ageGroup) {
        this.ageGroupInt = ageGroup;
    }

    public int getBirthMonth() {
        return this.birthMonth;
    }

    public void setBirthMonth(final int birthMonth) {
        this.birthMonth = birthMonth;

    }
}
