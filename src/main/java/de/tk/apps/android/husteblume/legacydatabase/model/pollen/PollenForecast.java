/*
 * Realm record for one pollen type: a required id and name, three int values day0 to day2, flags
 * for individual, selected and selected-for-analysis, and a last sync time. Both constructors
 * start the day values at -1, and the copy constructor then overwrites every field except lastSync
 * from its source.
 */
package de.tk.apps.android.husteblume.legacydatabase.model.pollen;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.RealmClass;
import io.realm.annotations.Required;

@RealmClass
public class PollenForecast extends RealmObject {
	/**
	 * Ignored by Realm and must match field names; COL_ISSELECTEDANALYSIS refers to
	 * isSelectedForAnalysis.
	 */
	@Ignore
	public static final String COL_NAME = "pollenName";
	@Ignore
	public static final String COL_ISINDIVIDUAL = "isIndividual";
	@Ignore
	public static final String COL_ID = "pollenID";
	@Ignore
	public static final String COL_ISSELECTED = "isSelected";
	@Ignore
	public static final String COL_ISSELECTEDANALYSIS = "isSelectedForAnalysis";

	@Required
	private String pollenID;

	@Required
	private String pollenName;

	/**
	 * Either constructor sets these to -1 before any other value is written.
	 */
	private int day0;
	private int day1;
	private int day2;

	private boolean isIndividual;
	private boolean isSelected;

	/**
	 * The copy constructor does not copy this, so a copy keeps lastSync at 0.
	 */
	private long lastSync;

	/**
	 * The -1 writes are replaced at once by the source's day values. A null source throws
	 * NullPointerException at the first getter.
	 */
	public PollenForecast(PollenForecast pollenForecastR) {
		setDay0(-1);
		setDay1(-1);
		setDay2(-1);
		setPollenID(pollenForecastR.getPollenID());
		setPollenName(pollenForecastR.getPollenName());
		setDay0(pollenForecastR.getDay0());
		setDay1(pollenForecastR.getDay1());
		setDay2(pollenForecastR.getDay2());
		setIndividual(pollenForecastR.isIndividual());
		setSelected(pollenForecastR.isSelected());
		setSelectedForAnalysis(pollenForecastR.isSelectedForAnalysis());
	}

	private boolean isSelectedForAnalysis;

	/**
	 * Realm needs a public no-argument constructor; this one leaves each day at -1 until a setter
	 * is called.
	 */
	public PollenForecast(){
		setDay0(-1);
		setDay1(-1);
		setDay2(-1);
	}

	public String getPollenID() {
		return pollenID;
	}

	public void setPollenID(final String pollenID) {
		this.pollenID = pollenID;
	}

	public String getPollenName() {
		return pollenName;
	}

	public void setPollenName(final String pollenName) {
		this.pollenName = pollenName;
	}

	public int getDay0() {
		return day0;
	}

	public void setDay0(final int day0) {
		this.day0 = day0;
	}

	public int getDay1() {
		return day1;
	}

	public void setDay1(final int day1) {
		this.day1 = day1;
	}

	public int getDay2() {
		return day2;
	}

	public void setDay2(final int day2) {
		this.day2 = day2;
	}

	public boolean isIndividual() {
		return isIndividual;
	}

	public void setIndividual(final boolean individual) {
		isIndividual = individual;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(final boolean selected) {
		isSelected = selected;
	}

	public boolean isSelectedForAnalysis() {
		return isSelectedForAnalysis;
	}

	public void setSelectedForAnalysis(final boolean selectedForAnalysis) {
		isSelectedForAnalysis = selectedForAnalysis;
	}

	public long getLastSync() {
		return lastSync;
	}

	public void setLastSync(final long lastSync){
		this.lastSync = lastSync;
	}
}
