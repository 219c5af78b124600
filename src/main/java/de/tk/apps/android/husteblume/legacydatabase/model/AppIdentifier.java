/*
 * Realm-stored record that pairs an app identifier with a password; both are marked required, so
 * Realm rejects null for either.
 */
package de.tk.apps.android.husteblume.legacydatabase.model;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.RealmClass;
import io.realm.annotations.Required;

@RealmClass
public class AppIdentifier extends RealmObject {
	/**
	 * Ignored by Realm; holds the field name for use in queries.
	 */
	@Ignore
	public static final String COL_APPID = "appId";

	@Required
	private String appId;
	@Required
	private String password;

	public String getPassword() {
		return password;
	}

	public void setPassword(final String password) {
		this.password = password;
	}

	public String getAppId() {
		return this.appId;
	}

	public void setAppId(String appID) {
		this.appId = appID;
	}
}
