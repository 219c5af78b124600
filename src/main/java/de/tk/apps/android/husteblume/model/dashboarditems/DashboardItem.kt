/*
 * Open base for dashboard entries, each tagged with a settings Names value.
 */
package de.tk.apps.android.husteblume.model.dashboarditems

open class DashboardItem(val name: DashboardSettingsItem.Names)
{

}
